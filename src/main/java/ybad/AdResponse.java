/*
 * Parses the ad server's JSON body into AdData objects and sorts them with AdOrderComparator.
 */
package ybad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad server's answer: {"ads": [ad, ...]}, its ads ordered by their order value. */
public class AdResponse {

  private final List<AdData> ads = new ArrayList<>();

  @SuppressWarnings("unchecked")
  AdResponse(String body) throws JSONException {
    // A malformed body, or an ads entry that is not an object, throws JSONException out of the
    // constructor; a missing ads array leaves the list empty.
    JSONArray array = new JSONObject(body).optJSONArray("ads");
    for (int i = 0; array != null && i < array.length(); i++) {
      ads.add(new AdData(array.getJSONObject(i)));
    }
    Collections.sort(ads, new AdOrderComparator(this));
  }

  public List<AdData> getAds() {
    return ads;
  }
}
