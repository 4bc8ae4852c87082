package ybad;

import java.util.Map;

/** One ad action to handle: the ad, its extras, and the action type its handler stamps on it. */
public class ActionInfo {

  private final AdData ad;
  private final Map<?, ?> extra;
  private int actionType = -1;

  public ActionInfo(AdData ad, Map<?, ?> extra) {
    this.ad = ad;
    this.extra = extra;
  }

  public AdData getAd() {
    return ad;
  }

  public Map<?, ?> getExtra() {
    return extra;
  }

  public int getActionType() {
    return actionType;
  }

  public void setActionType(int actionType) {
    this.actionType = actionType;
  }
}
