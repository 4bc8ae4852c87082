package com.norvabex.sspsdk.trueview;

import android.app.Activity;

import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

/**
 * Leaving from the exit dialog ends the ad without the reward and closes the screen.
 */
class ExitDialogListener implements QYExitDialog.OnExitListener {
    private final TrueViewAdLayout layout;
    private final Activity activity;

    ExitDialogListener(TrueViewAdLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onExit() {
        layout.onAdEnded();
        if (layout.host != null) {
            ((QyTrueViewActivity) layout.host).finishAd();
        } else {
            activity.finish();
        }
    }
}
