/*
 * Builds the leave-before-reward dialog in code: a message above a row of two equal-width buttons,
 * with no layout resource. The continue button cancels the dialog. The exit button dismisses it
 * and then calls the exit listener, if one is set. Setters change the title, the message, the exit
 * button's color and the listener after construction.
 */
package com.norvabex.sspsdk.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ybad.AdData;

/**
 * Asks whether to leave the ad before the reward: "继续观看" cancels, "关闭广告" tells the exit
 * listener. The exit flag draws the exit choice highlighted.
 */
public class QYExitDialog extends Dialog {
    /**
     * Kept as fields so that setMessage and setExitFlag can change them later.
     */
    private final TextView messageView;
    private final TextView exitButton;
    private OnExitListener onExitListener;

    public interface OnExitListener {
        void onExit();
    }

    public QYExitDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.BLACK);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("观看完整视频才能获得奖励，确定离开吗？");
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        // The order of these calls sets the order in the row: continue on the left, exit on the
        // right.
        TextView continueButton = button(activity, "继续观看", buttons);
        exitButton = button(activity, "关闭广告", buttons);
        root.addView(buttons);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener set on the Dialog runs
                // and the exit listener does not.
                cancel();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closing when the exit listener
                // runs.
                dismiss();
                if (onExitListener != null) {
                    onExitListener.onExit();
                }
            }
        });
        setContentView(root);
    }

    private static TextView button(Activity activity, String text, LinearLayout parent) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.DKGRAY);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 splits the row's width equally, so each of the two buttons takes
        // half.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** The ad's title goes in the dialog's title. */
    public void setAdData(AdData adData) {
        // adData must be non-null.
        setTitle(adData.getTitle());
    }

    public void setExitFlag(boolean exitFlag) {
        // Only the color changes. Both buttons act the same whatever the flag is.
        exitButton.setTextColor(exitFlag ? Color.RED : Color.DKGRAY);
    }

    /** An empty message keeps the default one. */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }
}
