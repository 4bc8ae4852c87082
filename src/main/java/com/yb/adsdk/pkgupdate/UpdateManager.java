/*
 * One shared instance shows a two-button dialog; only the positive button acts, opening this app's
 * page through a market: URI.
 */
package com.yb.adsdk.pkgupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Asks the user to update the app in the app market. */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager instance() {
        return INSTANCE;
    }

    public void showUpdateDialog(Context context) {
        // The context must be able to host a dialog, normally an Activity. NEW_TASK lets the
        // market intent start from any context. If no installed app handles market: URIs,
        // startActivity throws ActivityNotFoundException.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("请更新到最新版本")
                .setPositiveButton("更新", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton("取消", null)
                .show();
    }
}
