/*
 * Builds GET-style ad request URLs by joining URL-encoded query parameters onto a base URL that
 * always ends in, or already contains, a question mark.
 */
package ybad;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

class QueryRequest extends BaseUrlBuilder {
  @Override
  public List<String> getUrls(AdRequest request, AdData data) {
    Map<String, Object> params = buildParams(request, data);
    // When no parameters are produced, the method returns null rather than an empty list.
    if (params == null || params.isEmpty()) {
      return null;
    }
    return buildUrls(request, data, params);
  }

  @Override
  String getBaseUrl() {
    String url = TextUtils.isEmpty(baseUrl) ? Config.getUrl() : baseUrl;
    // A base ending in /track becomes /track?, while one already containing ? is kept as it is.
    if (!url.contains("?")) {
      return url + "?";
    } else {
      return url;
    }
  }

  @Override
  String encode(String value) {
    return UrlEncoder.encode(value);
  }
}
