/*
 * Passes tag, message and optional throwable straight to Android's debug log.
 */
package ybad;

import android.util.Log;

/** The SDK's debug log. */
public final class Logger {

  private Logger() {
  }

  public static void d(String tag, String message, Throwable throwable) {
    Log.d(tag, message, throwable);
  }
}
