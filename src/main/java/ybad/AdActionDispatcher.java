package ybad;

/** Dispatches a handled ad action to the event reporter; the action type is the AdEventType's ordinal. */
public final class AdActionDispatcher {

    private static final AdActionDispatcher INSTANCE = new AdActionDispatcher();

    private AdActionDispatcher() {
    }

    public static AdActionDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean dispatch(ActionInfo info) {
        AdEventType[] types = AdEventType.values();
        if (info.getActionType() < 0 || info.getActionType() >= types.length) {
            return false;
        }
        AdEventReporter.getInstance().report(info.getAd(), types[info.getActionType()], info.getExtra());
        return true;
    }
}
