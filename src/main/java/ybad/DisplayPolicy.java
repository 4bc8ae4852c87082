/*
 * Reads the ad's guide bits; each query tests one flag and ignores the mode passed in.
 */
package ybad;

/** Which click guides the reward screen shows, from the ad's guide bits. */
public class DisplayPolicy {
  public static final int CARD_GUIDE = 1;
  public static final int END_GUIDE = 2;
  public static final int MID_GUIDE = 4;
  public static final int NOTIFY_AT_GUIDE_TIME = 8;
  public static final int GUIDE_DISABLED = 16;

  /**
   * Flags combine by OR; 9 means the card guide plus notify at guide time, and nothing else.
   */
  private final int flags;

  public DisplayPolicy(int flags) {
    this.flags = flags;
  }

  public boolean showCardGuide(AwardViewMode mode) {
    return (flags & CARD_GUIDE) != 0;
  }

  public boolean showEndGuide(AwardViewMode mode) {
    return (flags & END_GUIDE) != 0;
  }

  public boolean showMidGuide(AwardViewMode mode) {
    return (flags & MID_GUIDE) != 0;
  }

  public boolean notifyAtGuideTime(AwardViewMode mode) {
    return (flags & NOTIFY_AT_GUIDE_TIME) != 0;
  }

  public boolean isGuideDisabled(AwardViewMode mode) {
    return (flags & GUIDE_DISABLED) != 0;
  }
}
