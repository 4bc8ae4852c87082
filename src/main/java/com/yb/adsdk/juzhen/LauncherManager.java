/*
 * Takes the main app's launch intent for the package name derived from InitManager.packageName.
 * Only if there is one, it disables the given launcher component of this app and starts the main
 * app in a new task.
 */
package com.yb.adsdk.juzhen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;

/** Hands launching over to the installed main app: opens it and hides this app's launcher. */
public class LauncherManager {

    public static void switchLauncher(Context context, Class<?> launcher) {
        String mainPackage = StringUtils.getMainPackageName(InitManager.packageName);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(mainPackage);
        // When the main app is absent or has no launcher activity, nothing changes and this app
        // stays launchable.
        if (intent == null) {
            LogUtil.e("main app has no launcher: " + mainPackage);
            return;
        }
        // DONT_KILL_APP keeps the current process alive, so the startActivity below still runs.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, launcher),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
