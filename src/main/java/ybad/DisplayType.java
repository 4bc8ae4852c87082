package ybad;

/** How the ad card shows its text: DETAIL adds the detail line. */
public enum DisplayType {
  DEFAULT,
  DETAIL
}
