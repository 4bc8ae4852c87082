/*
 * Connects a native-ad SDK to the AnyThink mediation native adapter contract. A load, either
 * direct or through startBiddingRequest (which first stores the bidding listener), checks app_id
 * and slot_id from serverExtras and requires an Activity context, then asks the shared
 * IQYInitManager to initialize the SDK. Only when initialization succeeds is startLoad posted to
 * the Activity's UI thread, where the real request is made. Each returned ad is wrapped in an
 * IQYNativeAd and reported to the bidding helper, and the whole batch then goes to the load
 * listener in a single onAdCacheLoaded call. Each failure path reports through IQYHelper and, when
 * one is set, to the load listener.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.anythink.core.api.ATAdapterLogUtil;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QySdk;
import com.yb.adsdk.iqiyi.IQYHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class IQYNativeAdapter extends CustomNativeAdapter {

    private final String TAG = getClass().getSimpleName();

    /**
     * Typed as Context but only ever assigned after the instanceof Activity check, which lets
     * onSuccess cast it back to Activity to reach runOnUiThread.
     */
    private Context mActivity;
    /**
     * Reassigned from serverExtras on every load before validation, so after a rejected load
     * getNetworkPlacementId can return null or an empty string.
     */
    private String slotId = "";
    private IQYNative mQyAdNative;

    @Override
    public void destory() {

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

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Values are cast straight to String; a missing key gives null, which TextUtils.isEmpty
        // treats the same as an empty string, so both cases take this rejection path.
        String appId = (String) serverExtras.get("app_id");
        slotId = (String) serverExtras.get("slot_id");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "app_id or slot_id is empty!");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }
        // This check must pass before initialization because the success callback casts mActivity
        // to Activity; any other Context is rejected here.
        if (!(context instanceof Activity)) {
            IQYHelper.onBiddingResultFail(mBiddingListener, "Context must be activity.");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;
        // context and localExtras are captured by the callback; runOnUiThread posts startLoad to
        // the main thread, or runs it at once if the callback already arrives there.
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

    private void startLoad(Context context, Map<String, Object> localExtras) {

        // A new SDK loader is created for every load and replaces the one kept from the previous
        // request.
        mQyAdNative = QySdk.getAdClient().createAdNative(context);

        // The slot carries the placement id, adType 2, an ad count of 3 and the auto-download flag
        // read from the shared IQYInitManager.
        QyAdSlot adSlot = QyAdSlot.newQyNativeAdSlot().codeId(slotId)
                .adType(2)
                .autoDownloadInLandingPage(IQYInitManager.getInstance().autoDownload)
                .adCount(3)
                .build();

        mQyAdNative.loadNativeAd(adSlot, new IQYNative.QYNativeAdListener() {

            @Override
            public void onError(int code, String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(code), message);
                }
                // The load listener gets the SDK's numeric code as a string, while the bidding
                // helper only receives a fixed message.
                IQYHelper.onBiddingResultFail(mBiddingListener, "ad load fail");
            }

            @Override
            public void onNativeAdLoad(List<IQyNativeAd> list) {
                List<CustomNativeAd> customNativeAds = new ArrayList<>();

                // For a list of two ads, two wrappers are built and the bidding helper is called
                // twice, once per ad with that ad's extra, before one onAdCacheLoaded with a
                // two-element array. An empty list makes no bidding call and delivers an empty
                // array.
                for (IQyNativeAd iQyNativeAd : list) {
                    IQYNativeAd customNativeAd = new IQYNativeAd(context, slotId, iQyNativeAd);
                    customNativeAds.add(customNativeAd);
                    IQYHelper.onAdLoadSuccessCheckBiddingResult(mBiddingListener, iQyNativeAd.getAdExtra(), customNativeAd);
                }

                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(customNativeAds.toArray(new CustomNativeAd[customNativeAds.size()]));
                }
            }


        });
    }

    /**
     * The bidding listener must be stored before loading so every later success or failure path
     * can report the bid; true is returned whether or not the load later fails.
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener atBiddingListener) {
        mBiddingListener = atBiddingListener;
            loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

}
