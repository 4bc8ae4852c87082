package ybad;

/** The SDK's internal log; hands on to Logger. */
final class SdkLogger {

  private static final String TAG = "QySdk";

  private SdkLogger() {
  }

  static void log(Throwable t) {
    Logger.d(TAG, String.valueOf(t), t);
  }

  static void log(String message) {
    Logger.d(TAG, message, null);
  }
}
