package com.norvabex.sspsdk.e.k;

import ybad.ActionInfo;
import ybad.AdEventReporter;
import ybad.AdEventType;

/** Dispatches a handled ad action to the event reporter; the action type is the AdEventType's ordinal. */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 b() {
        return INSTANCE;
    }

    public boolean j(ActionInfo info) {
        AdEventType[] types = AdEventType.values();
        if (info.getActionType() < 0 || info.getActionType() >= types.length) {
            return false;
        }
        AdEventReporter.getInstance().report(info.getAd(), types[info.getActionType()], info.getExtra());
        return true;
    }
}
