/*
 * Adapts the ad network's full-screen ad to the mediation framework's custom interstitial slot. A
 * load first checks app_id and slot_id and requires an Activity context. After the shared init
 * succeeds, it builds a full-screen slot on the UI thread and loads it. On load the adapter stores
 * the ad, marks it ready, settles the bid from the ad's price and signals a cached load. It then
 * forwards show, click, close, play-error and video-end events. The isAdReady flag tracks whether
 * the stored ad may still be shown.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.anythink.core.api.ATAdapterLogUtil;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QySdk;
import com.yb.adsdk.iqiyi.IQYHelper;

import java.util.Map;

@Keep
public class IQYInterstitialAdapter extends CustomInterstitialAdapter {
    private final String TAG = getClass().getSimpleName();
    private IQYNative adNative;
    private String slotId = "";
    private boolean isMute = true;
    /**
     * True only between a successful load and the ad's close, play error or video end. It is
     * reported to the framework through isAdReady.
     */
    private boolean isAdReady = false;
    private IQyFullScreenAd iQyFullScreenAd;
    /**
     * Stored only after the Activity check in loadCustomNetworkAd, so the cast in the init
     * callback holds.
     */
    private Context mActivity;

    private void startLoad(Context context, Map<String, Object> localExtras) {
        // Cleared first so that isAdReady reports false while a new load is in flight.
        isAdReady = false;
        QyAdSlot qyAdSlot = QyAdSlot.newQyAdSlot().codeId(slotId)
                //静音播放
                .isMute(IQYInitManager.getInstance().isMute)
                .build();
        adNative = QySdk.getAdClient().createAdNative(context);
        // Unlike the banner adapter's shared listener field, each load creates its own listener.
        adNative.loadFullScreenAd(qyAdSlot, new IQYNative.FullScreenAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                isAdReady = false;
                // A load error fails the bid with a fixed message, while the load listener gets
                // the network's own code as a string and its message.
                IQYHelper.onBiddingResultFail(mBiddingListener, "ad load fail");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + errorCode, errorMsg);
                }
            }

            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd fullScreenAd) {
                iQyFullScreenAd = fullScreenAd;
                isAdReady = true;

                // The bid is settled before the cache-loaded signal. An empty price fails the bid,
                // yet the ad is still reported as loaded and ready.
                IQYHelper.onAdLoadSuccessCheckBiddingResult(mBiddingListener, iQyFullScreenAd.getAdExtra());

                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }

                // Attached after the load has been reported, to the same stored ad that show later
                // displays.
                iQyFullScreenAd.setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
                    @Override
                    public void onAdClick() {
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        isAdReady = false;
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdClose();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // A single show event is reported to the framework both as an impression
                        // and as a video start.
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdShow();
                            mImpressListener.onInterstitialAdVideoStart();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Play errors, like close and video end, clear readiness, so the framework
                        // is not offered this ad again.
                        isAdReady = false;
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdVideoError("" + errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        isAdReady = false;
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdVideoEnd();
                        }
                    }


                });
            }

        });
    }

    @Override
    public void destory() {
        if (iQyFullScreenAd != null) {
            iQyFullScreenAd.destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public boolean isAdReady() {
        return isAdReady;
    }

    /**
     * Shows the stored ad on the given activity. When no ad was ever loaded, it clears readiness
     * and reports a video error instead.
     */
    @Override
    public void show(Activity activity) {
        if (iQyFullScreenAd != null) {
            iQyFullScreenAd.showAd(activity);
        } else {
            isAdReady = false;
            mImpressListener.onInterstitialAdVideoError("", "iQyFullScreenAd is null");
        }
    }

    @Override
    public String getNetworkName() {
        return IQYInitManager.getInstance().getNetworkName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        String appId = (String) serviceExtras.get("app_id");
        slotId = (String) serviceExtras.get("slot_id");
        // Both values must be non-empty strings. A value of another type would fail the String
        // cast with a ClassCastException.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "app_id or slot_id is empty!");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }

        // An Activity is required because the init success callback casts the stored context and
        // posts startLoad through runOnUiThread.
        if (!(context instanceof Activity)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "Context must be activity.");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;
        // When the SDK is already initialised, onSuccess runs at once. Otherwise it waits for the
        // shared init, and an init failure is reported to both listeners.
        IQYInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                ATAdapterLogUtil.d(TAG, "IQYInitManager onSuccess ");
                ((Activity) mActivity).runOnUiThread(() -> startLoad(context, localExtras));
            }

            @Override
            public void onFail(String message) {
                IQYHelper.onBiddingResultFail(mBiddingListener, message);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener mBiddingListener) {
        // The listener is stored before loading so that every load outcome also settles this bid.
        this.mBiddingListener = mBiddingListener;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
        return true;
    }

    @Override
    public String getNetworkSDKVersion() {
        return IQYInitManager.getInstance().getNetworkVersion();
    }
}
