/*
 * Connects a reward-video SDK to the AnyThink mediation reward video adapter. Loading follows the
 * same path as the other adapters: app_id, slot_id and an Activity context are checked, the shared
 * IQYInitManager initializes the SDK, and startLoad is then posted to the UI thread. The loaded ad
 * is stored in a field, and a readiness flag tracks whether it can be played. The flag is set on a
 * successful load and cleared by a new request, a load error, a playback error, a close, or a
 * failed check in show. The ad's interaction callbacks are translated one-to-one into impression
 * listener events, including the reward.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.anythink.core.api.ATAdapterLogUtil;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QySdk;
import com.yb.adsdk.iqiyi.IQYHelper;

import java.util.HashMap;
import java.util.Map;

@Keep
public class IQYRewardVideoAdapter extends CustomRewardVideoAdapter {

    private final String TAG = getClass().getSimpleName();

    private Context mActivity;
    private String slotId = "";
    /**
     * Holds the ad from the most recent successful load; show plays it and destory releases it.
     */
    private IQyRewardVideoAd mIQyRewardVideoAd;
    /**
     * Read by isAdReady. It becomes true on load, stays true through playback start and
     * completion, and turns false on close, so after a normal playback the adapter reports not
     * ready until the next successful load.
     */
    private boolean isAdReady = false;

    /**
     * Releases the loaded SDK ad if there is one; the reference itself stays in the field.
     */
    @Override
    public void destory() {
        if (mIQyRewardVideoAd != null) {
            mIQyRewardVideoAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return isAdReady;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // A missing key casts to null and fails the isEmpty check. slotId is assigned before
        // validation, so it can hold null after a rejected load.
        String appId = (String) serverExtras.get("app_id");
        slotId = (String) serverExtras.get("slot_id");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "app_id or slot_id is empty!");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }
        // Required because onSuccess casts mActivity to Activity in order to post startLoad onto
        // the UI thread.
        if (!(context instanceof Activity)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "Context must be activity.");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;
        // Initialization failures are reported to the bidding helper and the load listener with
        // the SDK's message and an empty code.
        IQYInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onFail(String message) {
                IQYHelper.onBiddingResultFail(mBiddingListener, message);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }

            @Override
            public void onSuccess() {
                ATAdapterLogUtil.d(TAG, "IQYInitManager onSuccess ");

                ((Activity) mActivity).runOnUiThread(() -> startLoad(context, localExtras));
            }
        });

    }

    @Override
    public String getNetworkName() {
        return IQYInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return IQYInitManager.getInstance().getNetworkVersion();
    }

    /**
     * Two guards run before playback. A missing ad and an ad the SDK reports as not valid each
     * clear readiness and report a play failure with an empty code instead of showing. Once the ad
     * is shown, events arrive through the interaction listener attached at load.
     */
    @Override
    public void show(Activity activity) {
        if (mIQyRewardVideoAd == null) {
            isAdReady = false;
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "mIQyRewardVideoAd is null");
            }
            return;
        }
        if (!mIQyRewardVideoAd.isValid()) {
            isAdReady = false;
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("", "mIQyRewardVideoAd is not valid");
            }
            return;
        }
        mIQyRewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * The listener is stored first so the load path can report the bid; true is returned even when
     * the load later fails.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener atBiddingListener) {
        mBiddingListener = atBiddingListener;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }
    /**
     * Readiness is cleared up front so a stale true from an earlier ad is not reported while the
     * new request is in flight. The loader is created per call and not kept. The slot passes
     * orientation value 1 and the mute flag from IQYInitManager.
     */
    public void startLoad(Context context, Map<String, Object> localExtras) {
        isAdReady = false;
        QySdk.getAdClient().createAdNative(context)
                .loadRewardVideoAd(
                        QyAdSlot.newQyAwardAdSlot()
                                .codeId(slotId)
                                .rewardVideoAdOrientation(1)
                                .isMute(IQYInitManager.getInstance().isMute)
                                .build(),
                        new IQYNative.RewardVideoAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                isAdReady = false;
                                // The bidding helper gets a fixed message, while the load listener
                                // gets the SDK's code and message.
                                IQYHelper.onBiddingResultFail(mBiddingListener, "ad load fail");
                                if (mLoadListener != null) {
                                    mLoadListener.onAdLoadError(code + "", message);
                                }
                            }

                            @Override
                            public void onRewardVideoAdLoad(IQyRewardVideoAd iqyRewardVideoAd) {
                                // The ad is stored and marked ready before the bidding helper
                                // runs, and the interaction listener is attached before
                                // onAdCacheLoaded. As a result, a show started from the
                                // cache-loaded callback already finds a ready ad with its listener
                                // set.
                                mIQyRewardVideoAd = iqyRewardVideoAd;
                                isAdReady = true;
                                IQYHelper.onAdLoadSuccessCheckBiddingResult(mBiddingListener, mIQyRewardVideoAd.getAdExtra());

                                mIQyRewardVideoAd.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
                                    @Override
                                    public void onAdShow() {
                                        if (mImpressionListener != null) {
                                            mImpressionListener.onRewardedVideoAdPlayStart();
                                        }
                                    }

                                    @Override
                                    public void onVideoComplete() {
                                        if (mImpressionListener != null) {
                                            mImpressionListener.onRewardedVideoAdPlayEnd();
                                        }
                                    }

                                    // A playback error clears readiness, so isAdReady turns false
                                    // even though the stored ad is kept.
                                    @Override
                                    public void onVideoError(int code, String message) {
                                        isAdReady = false;
                                        if (mImpressionListener != null) {
                                            mImpressionListener.onRewardedVideoAdPlayFailed(code + "", message);
                                        }
                                    }

                                    // Closing ends this ad's use: readiness is cleared, and
                                    // mIQyRewardVideoAd still points to the played ad until the
                                    // next load replaces it.
                                    @Override
                                    public void onAdClose() {
                                        isAdReady = false;
                                        if (mImpressionListener != null) {
                                            mImpressionListener.onRewardedVideoAdClosed();
                                        }
                                    }

                                    @Override
                                    public void onAdNextShow() {

                                    }

                                    @Override
                                    public void onAdClick() {
                                        if (mImpressionListener != null) {
                                            mImpressionListener.onRewardedVideoAdPlayClicked();
                                        }
                                    }

                                    // The SDK's rewardInfo map is not forwarded; onReward fires
                                    // without arguments whenever the SDK verifies a reward.
                                    @Override
                                    public void onRewardVerify(HashMap<String, Object> rewardInfo) {
                                        if (mImpressionListener != null) {
                                            mImpressionListener.onReward();
                                        }
                                    }
                                });

                                // Unlike the native adapter, the cache-loaded callback carries no
                                // ad objects, because the ad is kept in this adapter and played
                                // through show.
                                if (mLoadListener != null) {
                                    mLoadListener.onAdCacheLoaded();
                                }
                            }
                        }
                );
    }
}
