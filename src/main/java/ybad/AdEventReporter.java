package ybad;

import java.util.Map;

/**
 * TEMPORARY: the ad SDK's event reporter belongs to the ad SDK's branch and replaces this file at
 * merge. Here it only logs what it would send.
 */
public class AdEventReporter {

  private static final AdEventReporter INSTANCE = new AdEventReporter();

  public static AdEventReporter getInstance() {
    return INSTANCE;
  }

  public void report(AdData ad, AdEventType type, Map<?, ?> extra) {
    Logger.d("ssp_event", type + " " + extra, null);
  }

  public void reportProgress(AdData ad, int positionMs) {
    Logger.d("ssp_event", "progress " + positionMs, null);
  }
}
