package ybad;

import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the ad or tracking server: its id and its own query parameters. */
class AdRequest {

  private final String id;
  private final Map<String, Object> params;

  AdRequest(String id, Map<String, Object> params) {
    this.id = id;
    this.params = params == null ? new LinkedHashMap<>() : params;
  }

  String getId() {
    return id;
  }

  Map<String, Object> getParams() {
    return params;
  }
}
