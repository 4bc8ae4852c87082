// Stand-in for the AnyThink mediation SDK (not on any registry): a load or show error.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** Returns the error as text (it prints nothing). */
    public String printStackTrace() {
        return "code[ " + code + " ], desc[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return printStackTrace();
    }
}
