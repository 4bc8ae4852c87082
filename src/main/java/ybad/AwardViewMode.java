package ybad;

/** The reward screen's styles: video orientation IN screen orientation, or over a fixed card. */
public enum AwardViewMode {
  QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT,
  QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT,
  QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE,
  QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE,
  QY_AWARDVIEW_LANDSCAPE_IN_FIXCARD,
  QY_AWARDVIEW_PORTRAIT_IN_FIXCARD
}
