package ybad;

/** The ad events that are tracked; each one sends the ad's tracking request for it. */
public enum AdEventType {
  AD_EVENT_LOADING,
  AD_EVENT_IMPRESSION,
  AD_EVENT_START,
  AD_EVENT_INCENTIVETASK,
  AD_EVENT_CLICK,
  AD_EVENT_COMPLETE,
  AD_EVENT_STOP,
  AD_EVENT_FAILURE_HTTP_ERROR,
  AD_EVENT_FAILURE_TIMEOUT
}
