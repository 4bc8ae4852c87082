package ybad;

/** The SDK's version and the device's User-Agent, sent with the video requests. */
public final class SdkInfo {

  private static final SdkInfo INSTANCE = new SdkInfo();
  private static final String VERSION = "1.0.0";

  private SdkInfo() {
  }

  public static SdkInfo getInstance() {
    return INSTANCE;
  }

  public String getUserAgent() {
    return System.getProperty("http.agent", "");
  }

  public String getVersion() {
    return VERSION;
  }
}
