package ybad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings. The ad server's URL and the tracking URL come from the app manifest's
 * meta-data (AD_URL_KEY, TRACK_URL_KEY); the app id from QySdk.init.
 */
public final class Config {

  static final String AD_URL_KEY = "com.norvabex.sspsdk.AD_URL";
  static final String TRACK_URL_KEY = "com.norvabex.sspsdk.TRACK_URL";

  private static String defaultUrl = "";
  private static String url = "";
  private static String appId;
  private static String appName;
  private static volatile String advertisingId;

  private Config() {
  }

  /**
   * Reads the URLs, keeps the app id, and starts the location look-up and, where Google Play is
   * installed, the advertising id look-up.
   */
  public static void init(Context context, String appId, String appName) {
    Bundle metaData = null;
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      metaData = info.metaData;
    } catch (PackageManager.NameNotFoundException e) {
      SdkLogger.log(e);
    }
    if (metaData != null) {
      defaultUrl = metaData.getString(AD_URL_KEY, "");
      url = metaData.getString(TRACK_URL_KEY, "");
    }
    Config.appId = appId;
    Config.appName = appName;
    LocationProvider.getInstance().requestLocation();
    AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher(context);
    if (!fetcher.isGooglePlayInstalled()) {
      return;
    }
    fetcher.fetchAdvertisingId(new AdvertisingIdCallback() {
      @Override
      public void onSuccess(String adId) {
        advertisingId = adId;
      }

      @Override
      public void onFailure(Exception e) {
        SdkLogger.log(e);
      }
    });
  }

  /** The ad server's URL. */
  static String getDefaultUrl() {
    return defaultUrl;
  }

  /** The tracking URL. */
  static String getUrl() {
    return url;
  }

  static String getAppId() {
    return appId;
  }

  static String getAppName() {
    return appName;
  }

  static String getAdvertisingId() {
    return advertisingId;
  }
}
