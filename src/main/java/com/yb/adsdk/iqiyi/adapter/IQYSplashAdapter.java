/*
 * Connects a splash-ad SDK to the AnyThink mediation splash adapter. Loading goes through the same
 * checks, the shared IQYInitManager initialization and a UI-thread startLoad as the other
 * adapters. The class registers itself as the SDK's splash listener, so onSplashAdLoad, onError
 * and onTimeout are the three possible load outcomes. On load it stores the splash, reports the
 * bid, and maps click, show, time-over and skip onto splash impression events. show then puts the
 * splash view into the caller's container, filling it.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.anythink.core.api.ATAdapterLogUtil;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QySdk;
import com.yb.adsdk.iqiyi.IQYHelper;

import java.util.Map;

@Keep
public class IQYSplashAdapter extends CustomSplashAdapter implements IQYNative.SplashAdListener {

    private final String TAG = getClass().getSimpleName();

    private Context mActivity;
    private String slotId = "";
    /**
     * Assigned only in onSplashAdLoad; show reads its view, so show depends on a load having
     * completed.
     */
    private IQySplash iQySplash;
    private IQYNative adNative;
    /**
     * Backs isAdReady. It is set on load and cleared by a new request, a load error, a timeout, a
     * time-over or a skip.
     */
    private boolean isReady = false;

    @Override
    public boolean isAdReady() {
        return isReady;
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // A missing key becomes null and is rejected by isEmpty; slotId is overwritten before this
        // check.
        String appId = (String) serverExtras.get("app_id");
        slotId = (String) serverExtras.get("slot_id");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "app_id or slot_id is empty!");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }
        // The success callback casts mActivity to Activity to post startLoad, so only Activity
        // contexts get past this point.
        if (!(context instanceof Activity)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "Context must be activity.");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;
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
     * Existing children are removed first so the splash view is the container's only child, and
     * MATCH_PARENT in both directions makes it fill the container.
     */
    @Override
    public void show(Activity activity, ViewGroup container) {
        container.removeAllViews();
        container.addView(iQySplash.getSplashView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener atBiddingListener) {
        mBiddingListener = atBiddingListener;
            loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    @Override
    public void destory() {

    }

    /**
     * Readiness is cleared before a new request. The slot enables pre-request, passes 3000 as its
     * timeout, and hands this adapter to the SDK as the listener.
     */
    private void startLoad(Context context, Map<String, Object> localExtras) {
        isReady = false;

        adNative = QySdk.getAdClient().createAdNative(context);

        QyAdSlot adSlot = QyAdSlot.newQySplashAdSlot()
                .supportPreRequest(true)
                .codeId(slotId)
                .timeout(3000)
                .build();

        adNative.loadSplashAd(adSlot, this);
    }

    /**
     * The splash is marked ready and stored before the bid is reported, and its interaction
     * listener is attached before onAdCacheLoaded, so a show started from that callback finds
     * everything in place.
     */
    @Override
    public void onSplashAdLoad(IQySplash iqySplash) {
        this.isReady = true;
        this.iQySplash = iqySplash;
        IQYHelper.onAdLoadSuccessCheckBiddingResult(mBiddingListener, iqySplash.getAdExtra());

        iQySplash.setSplashInteractionListener(new IQySplash.IAdInteractionListener() {
            @Override
            public void onAdClick() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            // Time-over and skip both end the splash the same way: readiness is cleared and the
            // impression listener gets onSplashAdDismiss.
            @Override
            public void onAdTimeOver() {
                isReady = false;
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdSkip() {
                isReady = false;
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        });

        if (mLoadListener != null) {
            mLoadListener.onAdCacheLoaded();
        }

    }

    /**
     * The load listener gets the SDK's code as a string; the bidding helper only receives a fixed
     * message.
     */
    @Override
    public void onError(int code, String message) {
        isReady = false;
        IQYHelper.onBiddingResultFail(mBiddingListener, "ad load fail");
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code + "", message);
        }
    }

    /**
     * A timeout is reported separately from errors: the bidding helper gets its own message, and
     * the load listener gets an empty code with the text onTimeout.
     */
    @Override
    public void onTimeout() {
        isReady = false;
        IQYHelper.onBiddingResultFail(mBiddingListener, "ad load timeout");
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError("", "onTimeout");
        }
    }

}
