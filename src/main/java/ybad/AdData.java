package ybad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One ad as the ad server sends it: a JSON object whose keys the getters read. The raw object stays
 * reachable through getJson(), where the reward screen reads background, appIcon, appName, title
 * and apkName.
 */
public class AdData {

  private final JSONObject json;

  public AdData(JSONObject json) {
    this.json = json;
  }

  public JSONObject getJson() {
    return json;
  }

  public int getAdId() {
    return json.optInt("id");
  }

  /** Position in the server's answer; the list is sorted by it, ascending. */
  public int getOrder() {
    return json.optInt("order");
  }

  public String getTitle() {
    return json.optString("title");
  }

  public String getSubtitle() {
    return json.optString("subtitle");
  }

  public String getButtonText() {
    return json.optString("buttonText");
  }

  public String getLandingUrl() {
    return json.optString("landingUrl");
  }

  public String getVideoUrl() {
    return json.optString("videoUrl");
  }

  public String getBackupVideoUrl() {
    return json.optString("backupVideoUrl");
  }

  /** Video length in ms. */
  public int getDuration() {
    return json.optInt("duration");
  }

  /** Time in ms that the ad goes on after its video ends. */
  public int getAdDuration() {
    return json.optInt("adDuration");
  }

  /** Time in ms allowed for each attempt to start the video, one entry an attempt. */
  public int[] getRetryTimeouts() {
    JSONArray array = json.optJSONArray("retryTimeouts");
    if (array == null) {
      return null;
    }
    int[] timeouts = new int[array.length()];
    for (int i = 0; i < timeouts.length; i++) {
      timeouts[i] = array.optInt(i);
    }
    return timeouts;
  }

  /** The ad's extras as strings; the adapters read "price" from here. */
  public Map<String, String> getAdExtra() {
    Map<String, String> extra = new HashMap<>();
    JSONObject object = json.optJSONObject("extra");
    if (object != null) {
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        extra.put(key, object.optString(key));
      }
    }
    return extra;
  }
}
