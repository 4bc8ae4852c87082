/*
 * A TextView download button whose label and fill follow the status code passed to setStatus; the
 * constructor starts it in the idle state. The percent appears only while downloading, and only
 * when setShowProgress(true) was called before that status update, because the text changes only
 * inside setStatus. The last non-null apk path is kept for getApkPath.
 */
package com.norvabex.sspsdk.view.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.norvabex.sspsdk.core.download.DownloadManager;

import ybad.DownloadStatusHandler;

/**
 * A download button that shows its download's status: 0 download, 1 downloading (with the percent
 * when progress is shown), 2 paused, 3 failed, 5 installed, 7 downloaded.
 */
public class DownloadButton extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private boolean showProgress;
    private int status;
    private String apkPath;
    private DownloadStatusHandler statusHandler;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackground(background);
        setStatus(DownloadManager.STATUS_IDLE, 0, null);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setBorderWidth(int width) {
        background.setStroke(width, Color.WHITE);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setStatusHandler(DownloadStatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }

    public void setStatus(int status, int progress, String apkPath) {
        this.status = status;
        // A null path keeps the earlier one, so status updates that carry no path do not lose it.
        if (apkPath != null) {
            this.apkPath = apkPath;
        }
        // Grey while downloading; every other status gets the default blue.
        background.setColor(status == DownloadManager.STATUS_DOWNLOADING ? Color.GRAY : Color.parseColor("#FF2D7CF6"));
        switch (status) {
            case DownloadManager.STATUS_DOWNLOADING:
                // For example, progress 42 with showProgress gives "下载中 42%". The value is shown
                // as given.
                setText(showProgress ? "下载中 " + progress + "%" : "下载中");
                break;
            case 2:
                setText("继续下载");
                break;
            case DownloadManager.STATUS_FAILED:
                setText("重新下载");
                break;
            case 5:
                setText("打开");
                break;
            case DownloadManager.STATUS_DOWNLOADED:
                setText("立即安装");
                break;
            // Any status not matched above shows the download label.
            default:
                setText("立即下载");
                break;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getApkPath() {
        return apkPath;
    }
}
