/*
 * Adapts the ad network's banner to the mediation framework's custom banner slot. A load first
 * checks app_id and slot_id and requires an Activity context. It then waits on the shared init
 * manager and, on the UI thread, builds a strip-style banner slot and loads it. The load listener
 * stores the banner, forwards its click, close and show events, settles the bid from the banner's
 * extra map and signals a cached load. getBannerView and destory then act on that stored banner.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdapterLogUtil;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.MediationInitCallback;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QySdk;
import com.yb.adsdk.iqiyi.IQYHelper;

import java.util.Map;

@Keep
public class IQYBannerAdapter extends CustomBannerAdapter {

    private final String TAG = getClass().getSimpleName();
    private IQYNative adNative;
    private String slotId = "";
    /**
     * Set only by a successful load, so getBannerView returns null and destory does nothing before
     * then.
     */
    private IQyBanner iQyBanner = null;
    /**
     * Stored only after loadCustomNetworkAd has checked that the context is an Activity, which the
     * init callback's cast relies on.
     */
    private Context mActivity;

    private QyBannerStyle[] mBannerStyleArrays = new QyBannerStyle[]{QyBannerStyle.QYBANNER_FULL, QyBannerStyle.QYBANNER_TITLEIN
            , QyBannerStyle.QYBANNER_TITLEBELOW, QyBannerStyle.QYBANNER_TITLEABOVE, QyBannerStyle.QYBANNER_STRIP};

    /**
     * Shared by every load of this adapter. Both callbacks settle the bid first and then notify
     * the load listener, so a bidding request and a plain load see the same outcome.
     */
    private IQYNative.BannerAdListener bannerAdListener = new IQYNative.BannerAdListener() {
        @Override
        public void onError(int code, String message) {
            // A load error always fails the bid with a fixed message. The network's own int code,
            // turned into a string by concatenation, and its message go only to the load listener.
            IQYHelper.onBiddingResultFail(mBiddingListener, "ad load fail");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("" + code, message);
            }
        }

        @Override
        public void onBannerAdLoad(IQyBanner banner) {
            // Kept so that getBannerView and destory can reach the banner later.
            iQyBanner = banner;
            // Only click, close and show reach the framework's impression listener. The playback
            // and render callbacks below are left empty.
            iQyBanner.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdClose();
                    }
                }

                @Override
                public void onAdShow() {
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onBannerAdShow();
                    }
                }

                @Override
                public void onAdStart() {

                }

                @Override
                public void onAdComplete() {

                }

                @Override
                public void onAdStop() {

                }

                @Override
                public void onAdPlayError() {

                }

                @Override
                public void onRenderSuccess() {

                }
            });

            // Passes no ad object, so the bid result is cached with a null ad. An empty price
            // fails the bid, but the load is still reported as cached below.
            IQYHelper.onAdLoadSuccessCheckBiddingResult(mBiddingListener, iQyBanner.getAdExtra());

            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded();
            }
        }
    };

    /**
     * Runs on the UI thread once init has succeeded. Every slot setting except the id and the
     * fixed strip style is read from the init manager's public fields at load time, so changing
     * those fields affects the next load.
     */
    private void startLoad(Context context, Map<String, Object> localExtras) {

        QyAdSlot qyAdSlot = QyAdSlot.newQyBannerAdSlot().codeId(slotId)
                //下载类型
                .setAutoDownloadInLandingPage(IQYInitManager.getInstance().autoDownload)
                //视频播放
                .setAutoPlayPolicy(IQYInitManager.getInstance().autoPlayPolicy)
                //静音播放
                .isMute(IQYInitManager.getInstance().isMute)
                //横幅样式样式
                .bannerStyle(QyBannerStyle.QYBANNER_STRIP)
                //是否支持负反馈
                .supportNegativeFeedback(IQYInitManager.getInstance().isSupportNegativeFeedback)
                .build();

        // A new native client is created for each load and replaces the one held before.
        adNative = QySdk.getAdClient().createAdNative(context);
        adNative.loadBannerAd(qyAdSlot, bannerAdListener);

    }

    @Override
    public void destory() {
        if (iQyBanner != null) {
            iQyBanner.destroy();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public View getBannerView() {
        // Sets the banner to the parent's full width and its own content height, then hands out
        // the SDK's same view object on each call.
        if (iQyBanner != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            iQyBanner.getBannerView().setLayoutParams(params);
            return iQyBanner.getBannerView();
        }
        return null;
    }

    @Override
    public String getNetworkName() {
        return IQYInitManager.getInstance().getNetworkName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // Both values must be non-empty strings. A value of another type would fail the String
        // cast with a ClassCastException.
        String appId = (String) serviceExtras.get("app_id");
        slotId = (String) serviceExtras.get("slot_id");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "app_id or slot_id is empty!");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }

        // An Activity is required because the init success callback casts the stored context to
        // Activity and posts startLoad through runOnUiThread.
        if (!(context instanceof Activity)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "Context must be activity.");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;
        // When the SDK is already initialised, onSuccess runs at once on the calling thread.
        // Otherwise it waits for the shared init, and an init failure reaches both listeners just
        // like a load error.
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
        // The listener is stored before loading so that every outcome of the load also settles
        // this bid.
        this.mBiddingListener = mBiddingListener;
        loadCustomNetworkAd(context, serviceExtras, localExtras);
        return true;
    }

    @Override
    public String getNetworkSDKVersion() {
        return IQYInitManager.getInstance().getNetworkVersion();
    }
}
