// Stand-in for the AnyThink mediation SDK (not on any registry): the state of an ad placement (ready or not, and the ad it would show).
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    /** The ad a show would play, or null when none is ready. */
    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
