package ybad;

import android.content.Context;

/** The application context, kept when the SDK is initialised. */
public final class ContextHolder {

  private static Context context;

  private ContextHolder() {
  }

  public static void init(Context context) {
    ContextHolder.context = context.getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }
}
