/*
 * Sets up one banner view in init and hooks its listener to the agent's status changes, copying
 * each impression's and click's source into the unit. Loads go through loadAd, which the loading
 * flag keeps to one at a time. showAd attaches the view to the Unity activity and closeAd detaches
 * it. Impressions hand the agent to AdTimerManager to schedule the next load.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;

/**
 * Banner agent. Its first load starts as it is created, so the first show finds an ad. The show
 * puts the banner view on the Unity activity's content with the params of the last load (at the
 * bottom when none were given); each impression times the next load, which refreshes a banner on
 * screen in place.
 */
public class BannerAdAgent extends AdAgent {

    /**
     * Created once in init; every method but getTopEcpm expects init to have run first.
     */
    ATBannerView mBannerView;
    /**
     * Kept across loads: a later plain loadAd() keeps the params given earlier.
     */
    FrameLayout.LayoutParams mLayoutParams;

    @Override
    public void init(Activity cannelActivity) {
        mBannerView = new ATBannerView(getAdsActivity());
        mBannerView.setPlacementId(mAdUnitProp.adKey);
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                setAdStatusChange(AdStatus.onLoadAdFinished);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                // The unit is filled before setAdStatusChange, so that call sees this impression's
                // source and eCPM.
                ToponEnum.copyAdInfo(mAdUnitProp, atAdInfo);
                mAdUnitProp.adECPM = atAdInfo.getEcpm();
                setAdStatusChange(AdStatus.onShowAd);
                AdTimerManager.delayLoadBanner(BannerAdAgent.this);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                ToponEnum.copyAdInfo(mAdUnitProp, atAdInfo);
                setAdStatusChange(AdStatus.onClickAd);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                ToponEnum.copyAdInfo(mAdUnitProp, atAdInfo);
                // A close from the banner itself takes the same path as a caller's close: the view
                // is removed and onCloseAd reported.
                closeAd();
            }
        });
        AdTimerManager.initOrigin(this);
        loadAd();
    }

    @Override
    public boolean isReady() {
        return mBannerView.checkAdStatus().isReady();
    }

    @Override
    public void loadAd() {
        // A load already in flight is not restarted, so onLoadAdStart is not reported twice.
        if (isLoading()) {
            return;
        }
        setAdStatusChange(AdStatus.onLoadAdStart);
        mBannerView.loadAd();
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        loadAd();
    }

    @Override
    public void showAd() {
        SDKBridge.getUnityPlayerActivity().addContentView(mBannerView, mLayoutParams != null ? mLayoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void closeAd() {
        // The parent is null when the banner is not on screen; closeAd then only reports the
        // close.
        if (mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        setAdStatusChange(AdStatus.onCloseAd);
    }

    @Override
    public double getTopEcpm() {
        // Gives 0 when no ad is cached, e.g. before the first load finishes.
        if (mBannerView != null && mBannerView.checkAdStatus().getATTopAdInfo() != null) {
            return mBannerView.checkAdStatus().getATTopAdInfo().getEcpm();
        }
        return 0;
    }
}
