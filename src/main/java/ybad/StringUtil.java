/*
 * Static string helpers plus two APK actions: one launches the app an APK belongs to, the other
 * opens the system installer on it. Both actions return false on failure instead of throwing.
 */
package ybad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class StringUtil {

  private StringUtil() {
  }

  public static boolean isEmpty(String text) {
    return TextUtils.isEmpty(text);
  }

  public static boolean isBlank(String text) {
    // Unlike isEmpty, whitespace alone counts here: "  " is blank but not empty.
    return text == null || text.trim().isEmpty();
  }

  /** Starts the installed app, named or read from the APK; false when it is not installed. */
  public static boolean openApp(Context context, String packageName, String apkPath) {
    // A given package name wins, and the APK is parsed only when none is passed. An unreadable
    // archive leaves the name null, so the next check returns false.
    if (isEmpty(packageName) && !isEmpty(apkPath)) {
      PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
      packageName = info != null ? info.packageName : null;
    }
    if (isEmpty(packageName)) {
      return false;
    }
    // This is null when the package is not installed or has no launchable activity.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent == null) {
      return false;
    }
    // The flag is needed because the context passed in may not be an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }

  /** Opens the package installer on the downloaded APK; false when it cannot. */
  public static boolean installApk(Context context, String apkPath) {
    if (isEmpty(apkPath) || !new File(apkPath).exists()) {
      return false;
    }
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      // Any failure to start the installer is logged and reported as false, for example when no
      // app handles the archive type.
      Logger.d("ssp_sdk", "installApk", e);
      return false;
    }
  }
}
