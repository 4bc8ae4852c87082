/*
 * Loads a native ad through an ATNative loader and shows it, either inside a container the caller
 * supplies or added straight onto an activity's content view. All load overloads end in the
 * private loadAd. It records the context, container and layout params, creates the loader once
 * with a listener that turns load results into status changes, and requests an ad as wide as the
 * screen. showAd inflates the ad layout on first use, swaps in the newest NativeAd and binds
 * self-rendered or template views before addAdView attaches them. closeAd destroys the ad and
 * detaches the views, and in the BannerNative scene impressions and closes schedule the next load.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.MetaValueUtils;

import java.util.HashMap;
import java.util.Map;

public class NativeAdAgent extends AdAgent {

    /**
     * Caller-supplied parent for the ad; the LayoutParams overload stores null here, which makes
     * addAdView use an activity's content view instead.
     */
    ViewGroup mContainer;
    ATNative atNative;
    NativeAd mNativeAd; //contains material && interaction logic
    Context mContext;

    /**
     * Params from the most recent load; loadAd() passes them on again, and the Native scene reads
     * their gravity when attaching.
     */
    FrameLayout.LayoutParams mLayoutParams;
    View adContainer;//原生整个自渲染容器

    /**
     * Stays null until the first showAd; it marks that the layout has been inflated, so later
     * shows reuse the same views.
     */
    ATNativeAdView mATNativeAdView;
    private View mSelfRenderView;
    /**
     * Static, so one flag covers every instance; when true, showAd makes the close view
     * unclickable.
     */
    public static boolean clickClose = false;

    /**
     * 原生正常展示容器
     */
    private void addAdView() {
        LogUtil.d("信息流 addAdView");
        // A View can have only one parent, and adding it while still attached throws
        // IllegalStateException, so any earlier placement is removed first.
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup)adContainer.getParent()).removeView(adContainer);
        }
        if (mContainer != null) {
            mContainer.addView(adContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            // The gravity comes from the last load's layout params, and is centred when that load
            // gave none.
            if (mAdUnitProp.adScene == EnumUtil.AdType.Native) {
                LogUtil.d("信息流展示在unity上");
                SDKBridge.getUnityPlayerActivity().addContentView(adContainer, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mLayoutParams != null ? mLayoutParams.gravity : Gravity.CENTER));

            } else if (mAdUnitProp.adScene == EnumUtil.AdType.BannerNative) {
                LogUtil.d("横幅信息流");
                // Banner placement defaults to the bottom and moves to the top only when the meta
                // value is exactly "TOP"; height is a fixed 80dp, converted to pixels.
                int gravity = Gravity.BOTTOM;
                String gravityKey = "sdk.banner.gravity";
                String gravityStr = MetaValueUtils.getMetaValue(SDKBridge.getUnityPlayerActivity(), gravityKey);
                if ("TOP".equals(gravityStr)) {
                    gravity = Gravity.TOP;
                }
                SDKBridge.getUnityPlayerActivity().addContentView(adContainer,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                SelfRenderViewUtil.dip2px(SDKBridge.getContext(), 80), gravity));
            } else {
                // Every scene other than Native and BannerNative is placed through notNativeShow.
                notNativeShow();
            }
        }
    }

    @Override
    public void init(Activity cannelActivity) {
        // Only the BannerNative scene registers with AdTimerManager at init; other scenes do
        // nothing here.
        if (mAdUnitProp.adScene == EnumUtil.AdType.BannerNative) {
            AdTimerManager.initOrigin(this);
        }
    }

    private void notNativeShow() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // With pauseSwitch off the view goes onto the Unity player activity at once; otherwise the
        // timer below polls for the ad activity.
        if (!InitManager.pauseSwitch) {
            SDKBridge.getUnityPlayerActivity().addContentView(adContainer, layoutParams);
        } else {
            // Wait up to one second for the ad activity before falling back to the Unity activity
            new CountDownTimer(1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks come every 100 ms; cancel() also stops onFinish, so the view is added
                    // only once.
                    if (SDKBridge.mAdActivity != null) {
                        cancel();
                        SDKBridge.mAdActivity.addContentView(adContainer, layoutParams);
                    }
                }
                @Override
                public void onFinish() {
                    // Last check at the one-second mark, after no tick found the ad activity.
                    if (SDKBridge.mAdActivity != null) {
                        SDKBridge.mAdActivity.addContentView(adContainer, layoutParams);
                    } else {
                        SDKBridge.getUnityPlayerActivity().addContentView(adContainer, layoutParams);
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean isReady() {
        // Any exception, such as atNative still being null before the first load, yields false.
        try {
            return atNative.checkAdStatus().isReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Both branches pass mLayoutParams, so the first call passes null and later calls reuse
        // the last load's params.
        if (mLayoutParams != null) {
            loadAd(mLayoutParams);
        } else {
            loadAd(null);
        }
    }

    /**
     * Defaults to full width and wrap-content height with no gravity set.
     */
    public void loadAd(Context context, ViewGroup group) {
        loadAd(context, group, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        // A null container makes addAdView attach the ad to an activity instead of a caller view.
        loadAd(SDKBridge.getUnityPlayerActivity(), null, layoutParams);
    }

    private void loadAd(Context activity, ViewGroup container, FrameLayout.LayoutParams params) {
        // While a load is in progress the call returns without touching the stored context,
        // container or params.
        if (isLoading()) {
            return;
        }
        mContext = activity;
        mContainer = container;
        // 如果是信息流 注意配置好容器的参数
        this.mLayoutParams = params;
        // The loader is built once from the first context and ad key; later loads reuse it and do
        // not hand it their new context.
        if (atNative == null) {
            // 第一个参数：当前的context上下文
            atNative = new ATNative(mContext, mAdUnitProp.adKey, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    setAdStatusChange(AdStatus.onLoadAdFinished);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
                }
            });
        }

        // Marks the load as started before the request goes out.
        setAdStatusChange(AdStatus.onLoadAdStart);
        final Map<String, Object> localMap = new HashMap<>();
        // Width is the full screen width in pixels, for example 1080 on a 1080-pixel-wide display,
        // sent with a height of 0 as local extras on each request.
        localMap.put("key_width", SDKBridge.getUnityPlayerActivity().getResources().getDisplayMetrics().widthPixels);
        localMap.put("key_height", 0);
        atNative.setLocalExtra(localMap);
        atNative.makeAdRequest();
    }

    @Override
    public void showAd() {
        // Returns silently when nothing was loaded or nothing is ready, so nothing is attached.
        if (atNative == null) {
            return;
        }

        if (!atNative.checkAdStatus().isReady()) {
            return;
        }

        // Inflates the layout once; the BannerNative scene also gives the self-render view a fixed
        // background colour.
        if (mATNativeAdView == null) {
            adContainer = LayoutInflater.from(SDKBridge.getUnityPlayerActivity()).inflate(R.layout.native_container, null);
        	mATNativeAdView = adContainer.findViewById(R.id.native_ad_view);
        	mSelfRenderView = adContainer.findViewById(R.id.native_selfrender_view);
            if (mAdUnitProp.adScene == EnumUtil.AdType.BannerNative) {
                mSelfRenderView.setBackgroundColor(Color.parseColor("#26000000"));
            }
        }

        // A null ad leaves the current ad and views unchanged.
        NativeAd natvieAd = atNative.getNativeAd();
        if (natvieAd != null) {
            // The previous ad is destroyed before its field is replaced by the new one.
            if (null != mNativeAd)  {
                mNativeAd.destory();
            }
            mNativeAd = natvieAd;

            // 设置广告事件监听
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                    // Impression details are copied into mAdUnitProp before the status change, so
                    // listeners see this ad's network, source, ECPM and ids; for FIRM_IQIYI the
                    // placement id comes from the "network_unit_id" ext-info entry.
                    mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                    mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                    mAdUnitProp.adECPM = atAdInfo.getEcpm();
                    if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                        mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                    } else {
                        mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                    }
                    mAdUnitProp.toponShowId = atAdInfo.getShowId();
                    setAdStatusChange(AdStatus.onShowAd);
                    // In the BannerNative scene each impression schedules the next banner load.
                    if (mAdUnitProp.adScene == EnumUtil.AdType.BannerNative) {
                        AdTimerManager.delayLoadBanner(NativeAdAgent.this);
                    }
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                    mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                    mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                    if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                        mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                    } else {
                        mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                    }
                    mAdUnitProp.toponShowId = atAdInfo.getShowId();
                    setAdStatusChange(AdStatus.onClickAd);
                    // A click reports onClickAd and then closes the ad, so one click ends the
                    // display.
                    closeAd();
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {

                }
            });

            // 若想要展示dislike按钮，则需要设置此回调方法
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                    LogUtil.d("信息流 正常关闭");
                    closeAd();
                }
            });

            // Clears the previous ad's content before the new one is rendered.
            mATNativeAdView.removeAllViews();
            ATNativePrepareInfo nativePrepareInfo = null;
            try{
                nativePrepareInfo = new ATNativePrepareExInfo();
                LogUtil.d("信息流 mNativeAd.getAdMaterial" + mNativeAd.getAdMaterial());
                // Self-rendered ads have their material bound into mSelfRenderView, which also
                // fills nativePrepareInfo; template ads render with no custom view.
                if (!mNativeAd.isNativeExpress()) {//自渲染
                    LogUtil.d("信息流自渲染");
                    SelfRenderViewUtil.bindSelfRenderView(mAdUnitProp.adScene, SDKBridge.getUnityPlayerActivity(), mNativeAd.getAdMaterial(), mSelfRenderView, nativePrepareInfo);
                    mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                }else {//模版渲染
                    LogUtil.d("信息流模板渲染");
                    mNativeAd.renderAdContainer(mATNativeAdView, null);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Registers the ad view with the prepare info so the ad can handle its interaction.
            mNativeAd.prepare(mATNativeAdView, nativePrepareInfo);
            mATNativeAdView.setVisibility(View.VISIBLE);
            // Any exception here, such as no close view in the prepare info, is logged and the ad
            // is still attached.
            try{
                if (clickClose) {
                    nativePrepareInfo.getCloseView().setClickable(false);
                } else {
                    nativePrepareInfo.getCloseView().setClickable(true);
                }
            }catch (Exception e){
                LogUtil.e("信息流设置关闭按钮是否有效出错");
            }
            // The view is attached only after rendering and prepare are done.
            addAdView();
        }
    }


    @Override
    public double getTopEcpm() {
        try {
            // Returns 0 on any failure, including no loader or no loaded ad.
            return atNative.checkAdStatus().getATTopAdInfo().getEcpm();
        } catch (Exception e) {
            LogUtil.e(TAG + "::getTopEcpm方法出错");
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void closeAd() {
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        // Also removes the caller's container from its own parent, not only the ad view.
        if (mContainer != null && mContainer.getParent() != null) {
            ((ViewGroup)mContainer.getParent()).removeView(mContainer);
        }
        if (adContainer != null && adContainer.getParent() != null) {
            ((ViewGroup)adContainer.getParent()).removeView(adContainer);
        }
        setAdStatusChange(AdStatus.onCloseAd);
        // Every close reports onChannelRewarded(true) to the channel listener when one is set.
        if (mChannelSDKListener != null) {
            mChannelSDKListener.onChannelRewarded(true);
        }
        // In the BannerNative scene a close schedules a new banner load, passing 10 to
        // delayLoadBanner.
        if (mAdUnitProp.adScene == EnumUtil.AdType.BannerNative) {
            AdTimerManager.delayLoadBanner(this, 10);
        }
    }

}
