/*
 * Turns an AdRequest and an optional AdData into one URL. getBaseParams gathers app, device,
 * advertising id and location values followed by the request's own parameters. buildParams then
 * adds the ad's id, and appendParams joins everything to the subclass's base URL, with values
 * passed through the subclass's encode. getUrls reaches this through buildUrls, and each step is
 * an overridable hook. The result is null when no parameters can be built, as before Config has an
 * app id.
 */
package ybad;

import android.os.Build;
import android.util.Pair;

import com.tapsdk.tapad.TapAdLocation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds the URL of a request: the server's base URL and the query of common and request parameters. */
abstract class BaseUrlBuilder {

  String baseUrl;

  public List<String> getUrls(AdRequest request, AdData data) {
    return buildUrls(request, data);
  }

  public List<String> buildUrls(AdRequest request, AdData data) {
    Map<String, Object> params = buildParams(request, data);
    // A null or empty map gives a null list, which AdEventReporter logs as not tracked.
    if (params == null || params.isEmpty()) {
      return null;
    }
    return buildUrls(request, data, params);
  }

  List<String> buildUrls(AdRequest request, AdData data, Map<String, Object> params) {
    return appendParams(request, data, params);
  }

  List<String> appendParams(AdRequest request, AdData data, Map<String, Object> params) {
    StringBuilder url = new StringBuilder(getBaseUrl());
    for (Map.Entry<String, Object> param : params.entrySet()) {
      // A separator is added only when the URL does not already end in ? or &, so a base ending in
      // ? starts the query directly.
      char last = url.charAt(url.length() - 1);
      if (last != '?' && last != '&') {
        url.append('&');
      }
      url.append(param.getKey()).append('=').append(encode(String.valueOf(param.getValue())));
    }
    return Collections.singletonList(url.toString());
  }

  abstract String getBaseUrl();

  abstract String encode(String value);

  /** The common and request parameters plus the ad's id; null before the SDK is initialised. */
  Map<String, Object> buildParams(AdRequest request, AdData data) {
    Map<String, Object> params = getBaseParams(request);
    // The ad id is put after the request's parameters, so it replaces any "ad" key the request
    // carried.
    if (params != null && data != null) {
      params.put("ad", data.getAdId());
    }
    return params;
  }

  /** App, device, advertising id and location, then the request's own parameters. */
  Map<String, Object> getBaseParams(AdRequest request) {
    if (Config.getAppId() == null) {
      return null;
    }
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("app", Config.getAppId());
    params.put("appname", Config.getAppName());
    params.put("os", "android");
    params.put("osv", Build.VERSION.SDK_INT);
    params.put("model", Build.MODEL);
    if (Config.getAdvertisingId() != null) {
      params.put("gaid", Config.getAdvertisingId());
    }
    // Location keys are sent only when a location is present; locms carries the pair's second
    // value.
    Pair<TapAdLocation, Long> location = LocationProvider.getInstance().getLocationAndDuration();
    if (location.first != null) {
      params.put("lat", location.first.getLatitude());
      params.put("lng", location.first.getLongitude());
      params.put("locms", location.second);
    }
    // Request parameters go last and replace a common key of the same name, such as "app".
    params.putAll(request.getParams());
    return params;
  }
}
