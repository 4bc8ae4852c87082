/*
 * Holds a download's app name, URL and extra JSON parameters, all set through Builder, since the
 * constructor takes only a Builder. getRequestUrl merges the extras into the URL's query string.
 */
package ybad;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

/** One file to download: its URL, which names the download, the extra parameters and the app's name. */
public class DownloadRequest {
  private final String appName;
  private final String downloadUrl;
  private final JSONObject extraParams;

  DownloadRequest(Builder builder) {
    appName = builder.appName;
    downloadUrl = builder.downloadUrl;
    extraParams = builder.extraParams;
  }

  public String getAppName() {
    return appName;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  /** The URL fetched: the download URL with the extra parameters added. */
  public String getRequestUrl() {
    Uri.Builder url = Uri.parse(downloadUrl).buildUpon();
    if (extraParams != null) {
      for (Iterator<String> keys = extraParams.keys(); keys.hasNext(); ) {
        String key = keys.next();
        // optString turns non-string values into text, so a numeric 7 is sent as "7";
        // appendQueryParameter encodes each key and value.
        url.appendQueryParameter(key, extraParams.optString(key));
      }
    }
    // Without extras, the URL comes back as parsed and rebuilt.
    return url.build().toString();
  }

  public static class Builder {
    private String appName;
    private String downloadUrl;
    private JSONObject extraParams;

    public Builder setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public Builder setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
      return this;
    }

    public Builder setExtraParams(JSONObject extraParams) {
      this.extraParams = extraParams;
      return this;
    }

    public DownloadRequest build() {
      return new DownloadRequest(this);
    }
  }
}
