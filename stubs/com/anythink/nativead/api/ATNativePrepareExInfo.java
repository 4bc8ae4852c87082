// Stand-in for the AnyThink mediation SDK (not on any registry): the prepare info used for self-rendered ads.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
}
