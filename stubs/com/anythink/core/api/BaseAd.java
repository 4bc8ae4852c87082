// Stand-in for the AnyThink mediation SDK (not on any registry): an ad an adapter hands to the host.
package com.anythink.core.api;

public abstract class BaseAd {
}
