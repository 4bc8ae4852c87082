package com.norvabex.sspsdk.ad.button;

import android.content.Context;
import android.util.AttributeSet;

import com.norvabex.sspsdk.core.download.DownloadManager;

import ybad.ClickHandler;

/**
 * The download button of the roll-ad overlay: the same button, named by its state and the action a
 * click on it takes.
 */
public class DownloadButton extends com.norvabex.sspsdk.view.button.DownloadButton {

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickHandler(ClickHandler clickHandler) {
        setStatusHandler(clickHandler);
    }

    public int getState() {
        return getStatus();
    }

    /** "open" when installed, "install" when downloaded, otherwise "download". */
    public String getButtonAction() {
        switch (getStatus()) {
            case 5:
                return "open";
            case DownloadManager.STATUS_DOWNLOADED:
                return "install";
            default:
                return "download";
        }
    }
}
