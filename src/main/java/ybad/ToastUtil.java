/*
 * Shows a short toast built on the application context rather than the caller's context.
 */
package ybad;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

  private ToastUtil() {
  }

  public static void show(Context context, String message) {
    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
  }
}
