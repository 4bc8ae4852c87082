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

  /** Seconds of play that earn the reward. */
  public int getRewardSeconds() {
    return json.optInt("rewardSeconds", 15);
  }

  /** Ms of play before the close action is offered; negative means not before the reward. */
  public int getSkipTime() {
    return json.optInt("skipTime", -1);
  }

  /** The card's display type by name; DEFAULT when absent or unknown. */
  public DisplayType getDisplayType() {
    try {
      return DisplayType.valueOf(json.optString("displayType", "DEFAULT"));
    } catch (IllegalArgumentException e) {
      return DisplayType.DEFAULT;
    }
  }

  /** 1 puts the portrait-style card on a landscape video shown in portrait. */
  public int getCardMode() {
    return json.optInt("cardMode");
  }

  /** Text after the countdown seconds; empty gives the screen's own. */
  public String getCountdownText() {
    return json.optString("countdownText");
  }

  /** Put in front of the ad badge; null when absent. */
  public String getBadgePrefix() {
    return json.optString("badgePrefix", null);
  }

  /** Message of the exit dialog; empty gives the dialog's own. */
  public String getExitMessage() {
    return json.optString("exitMessage");
  }

  public String getCardDetail() {
    return json.optString("cardDetail");
  }

  /** The card's look, e.g. buttonColor; null when absent. */
  public JSONObject getCardConfig() {
    return json.optJSONObject("cardConfig");
  }

  /** 1 reports the incentive task incentiveOffset ms before the reward point. */
  public int getIncentiveType() {
    return json.optInt("incentiveType");
  }

  public int getIncentiveOffset() {
    return json.optInt("incentiveOffset");
  }

  /** Shown in the countdown once the reward is reached; empty shows only the close label. */
  public String getCompletedText() {
    return json.optString("completedText");
  }

  /** DisplayPolicy's guide bits. */
  public int getGuideFlags() {
    return json.optInt("guideFlags");
  }

  /** The reward screen starts muted. */
  public boolean isMuted() {
    return json.optBoolean("muted");
  }
}
