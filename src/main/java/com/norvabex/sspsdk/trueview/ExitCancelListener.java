package com.norvabex.sspsdk.trueview;

import android.app.Activity;
import android.content.DialogInterface;

import ybad.DimenUtil;

/**
 * Staying from the exit dialog hides the system bars again; playback resumes with window focus.
 */
class ExitCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    ExitCancelListener(TrueViewAdLayout layout, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DimenUtil.hideSystemUi(activity);
    }
}
