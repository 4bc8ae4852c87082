/*
 * Holds a unit's state and its two outward channels: the optional ChannelSDKListener for the game
 * and the onLoadEnd callback for the pool. Subclasses supply init, loadAd and showAd. The base
 * class derives readiness from the cached flag, which only a finished load sets; a show, a show
 * error, a failed load or a close clears it. Show and click events also report the unit's
 * last-shown fields to SDKBridge.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.Action;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * One ad unit of one network. PolyManager creates it from an AdUnitProp, keeps it in a pool
 * sorted by index, and chains loads through onLoadEnd. Subclasses report every state through
 * setAdStatusChange, which keeps isLoading and isCached true to the state and tells the listener.
 */
public abstract class AdAgent implements Comparable<AdAgent> {

    public enum AdStatus {
        /**
         * setAdStatusChange acts on every status here except onShowComplete, which is only logged.
         */
        onLoadAdStart, onLoadAdFinished, onLoadAdError, onShowAd, onShowComplete, onShowAdError, onClickAd, onCloseAd
    }

    /**
     * Position in the pool; compareTo sorts by it.
     */
    public int index;
    public String TAG = "AdAgent";
    public AdUnitProp mAdUnitProp;
    public Context mContext;
    /**
     * Returned by getTopEcpm.
     */
    public float ECPM;
    /** Called after every load attempt with its outcome. */
    public Action<Boolean> onLoadEnd;
    /**
     * May be null; every call through it is guarded.
     */
    protected ChannelSDKListener mChannelSDKListener;

    private Activity adsActivity;
    private Activity unityActivity;
    /**
     * loading and cached change only inside setAdStatusChange, so they mirror the last reported
     * status.
     */
    private boolean loading;
    private boolean cached;

    public void setAdsActivity(Activity activity) {
        adsActivity = activity;
    }

    public Activity getAdsActivity() {
        return adsActivity;
    }

    public void setUnityActivity(Activity activity) {
        unityActivity = activity;
    }

    public void setChannelSDKListener(ChannelSDKListener listener) {
        mChannelSDKListener = listener;
    }

    public abstract void init(Activity activity);

    public abstract void loadAd();

    /**
     * The layout params are dropped by default; a subclass that places its own view overrides
     * this.
     */
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        loadAd();
    }

    /** The first splash loads like any other load. */
    public void firstLoadAd() {
        loadAd();
    }

    public boolean isReady() {
        // Only a finished load that has not since been shown, failed or closed counts as ready;
        // loading alone does not.
        return cached;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isCached() {
        return cached;
    }

    public double getTopEcpm() {
        return ECPM;
    }

    public abstract void showAd();

    public void closeAd() {
        setAdStatusChange(AdStatus.onCloseAd);
    }

    public void setAdStatusChange(AdStatus status) {
        // Empty error text for statuses that carry none.
        setAdStatusChange(status, "");
    }

    public void setAdStatusChange(AdStatus status, String errMsg) {
        LogUtil.d(TAG, status + " " + errMsg);
        switch (status) {
            case onLoadAdStart:
                // Only marks the start; cached keeps its value, so an ad that is already cached
                // stays ready while a new load runs.
                loading = true;
                break;
            case onLoadAdFinished:
                loading = false;
                cached = true;
                // The listener hears of success before onLoadEnd, so the game is told before the
                // pool chains its next step.
                if (mChannelSDKListener != null) {
                    mChannelSDKListener.onChannelRequestVideoSuccess();
                }
                if (onLoadEnd != null) {
                    onLoadEnd.invoke(true);
                }
                break;
            case onLoadAdError:
                loading = false;
                cached = false;
                if (mChannelSDKListener != null) {
                    // Reads mAdUnitProp, as the show and click cases do, so mAdUnitProp must be
                    // set before any status that uses it.
                    mChannelSDKListener.onChannelRequestVideoFailure(mAdUnitProp.adKey, errMsg);
                }
                if (onLoadEnd != null) {
                    onLoadEnd.invoke(false);
                }
                break;
            case onShowAd:
                // A shown ad is used up, so it stops counting as ready at once rather than on
                // close.
                cached = false;
                // Sends code 0 for a show, and 1 for a click below, with the unit's last-shown
                // fields; adECPM is passed as text.
                SDKBridge.wutongGromoreMsg(0, mAdUnitProp.toponShowId, String.valueOf(mAdUnitProp.adECPM),
                        mAdUnitProp.adPlatform, mAdUnitProp.adNetWorkPlacementId);
                break;
            case onClickAd:
                SDKBridge.wutongGromoreMsg(1, mAdUnitProp.toponShowId, String.valueOf(mAdUnitProp.adECPM),
                        mAdUnitProp.adPlatform, mAdUnitProp.adNetWorkPlacementId);
                break;
            case onShowAdError:
                cached = false;
                break;
            case onCloseAd:
                cached = false;
                if (mChannelSDKListener != null) {
                    mChannelSDKListener.onAdClose();
                }
                // Only with pauseSwitch on does a close also tell SDKBridge to close the pause
                // activity.
                if (InitManager.pauseSwitch) {
                    SDKBridge.closeAdPauseActivity();
                }
                break;
            default:
                break;
        }
    }

    /** Ascending by index; equal indexes keep their order in a stable sort. */
    @Override
    public int compareTo(AdAgent other) {
        // Integer.compare avoids the overflow that subtracting indexes could give at extreme
        // values.
        return Integer.compare(index, other.index);
    }
}
