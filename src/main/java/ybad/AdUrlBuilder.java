/*
 * Builds request URLs for an ad request from the base parameters plus the request id, appended to
 * a base URL that falls back to the configured default.
 */
package ybad;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * AdUrlBuilder用于构建服务端请求的URL。
 */
class AdUrlBuilder extends BaseUrlBuilder {

  @Override
  public List<String> buildUrls(AdRequest adRequest, AdData adData) {
    Map<String, Object> params = buildParams(adRequest, adData);
    // Missing or empty parameters give callers null rather than an empty list.
    if (params == null || params.isEmpty()) {
      return null;
    }
    return appendParams(adRequest, adData, params);
  }

  @Override
  String getBaseUrl() {
    String url;
    if (TextUtils.isEmpty(baseUrl)) {
      url = Config.getDefaultUrl();
    } else {
      url = baseUrl;
    }

    // An existing query string is kept as is; a URL without ? gets one appended before the
    // parameters follow.
    if (!url.contains("?")) {
      url += "?";
    }
    return url;
  }

  @Override
  String encode(String value) {
    return UrlEncoder.encode(value);
  }

  @Override
  Map<String, Object> buildParams(AdRequest adRequest, AdData adData) {
    Map<String, Object> params = super.getBaseParams(adRequest);
    if (params == null || params.isEmpty()) {
      return null;
    }
    // Adds the request id under key "a", replacing any base parameter with that key.
    params.put("a", adRequest.getId());

    return params;
  }

}
