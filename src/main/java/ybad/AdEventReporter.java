package ybad;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends an ad's tracking request for an event: the tracking URL (Config.getUrl()) with the common
 * parameters, the ad's id, the event and its extras.
 */
public class AdEventReporter {

  private static final AdEventReporter INSTANCE = new AdEventReporter();

  /** The last progress quarter reported per ad id. */
  private final Map<Integer, Integer> quarters = new HashMap<>();

  public static AdEventReporter getInstance() {
    return INSTANCE;
  }

  /** The extras' keys and values are sent as text (an enum by its lower-case name). */
  public void report(AdData ad, AdEventType type, Map<?, ?> extra) {
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("e", type.name().toLowerCase());
    if (extra != null) {
      for (Map.Entry<?, ?> entry : extra.entrySet()) {
        params.put(text(entry.getKey()), text(entry.getValue()));
      }
    }
    send(ad, params);
  }

  /** Reports each quarter of the video (25, 50, 75, 100) once per ad as playback passes it. */
  public void reportProgress(AdData ad, int posMs) {
    if (ad == null || ad.getDuration() <= 0) {
      return;
    }
    int quarter = Math.min(4, posMs * 4 / ad.getDuration());
    synchronized (quarters) {
      Integer last = quarters.get(ad.getAdId());
      if (quarter <= (last == null ? 0 : last)) {
        return;
      }
      quarters.put(ad.getAdId(), quarter);
    }
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("e", "progress");
    params.put("q", quarter * 25);
    send(ad, params);
  }

  private static void send(AdData ad, Map<String, Object> params) {
    List<String> urls = new QueryRequest().getUrls(new AdRequest(String.valueOf(params.get("e")), params), ad);
    if (urls == null) {
      SdkLogger.log("not tracked, the SDK is not initialised: " + params);
      return;
    }
    new NetRequest(urls).enqueue(new ResponseCallback<String>() {
      @Override
      public void onResponse(String response) {
      }

      @Override
      public void onFailure(Exception e) {
        SdkLogger.log(e);
      }
    });
  }

  private static String text(Object value) {
    if (value instanceof AdElementType) {
      return ((AdElementType) value).getName();
    }
    return value instanceof Enum ? ((Enum<?>) value).name().toLowerCase() : String.valueOf(value);
  }
}
