// Stand-in for the AnyThink mediation SDK (not on any registry): its constants (the currency of a bid price).
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        RMB_CENT
    }
}
