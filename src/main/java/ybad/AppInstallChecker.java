package ybad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.StringUtils;

/** Whether the main app of the matrix (InitManager.packageName) is installed. */
public class AppInstallChecker {

  public static boolean isInstalled(Context context) {
    String mainPackage = StringUtils.getMainPackageName(InitManager.packageName);
    if (StringUtils.isEmpty(mainPackage)) {
      return false;
    }
    try {
      context.getPackageManager().getPackageInfo(mainPackage, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** Checked at start so that a main app installed since the last run is remembered. */
  public static void checkInstalledOnStart() {
    SDKBridge.isMainAppDownloaded(SDKBridge.getContext());
  }
}
