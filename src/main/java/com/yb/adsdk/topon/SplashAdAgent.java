/*
 * Wraps one mediation splash ad in the shared agent model. init builds the ad and its listener,
 * loadAd starts a load, and showAd draws the ad into the splash activity's container. Every
 * listener callback is mapped to an AdStatus change. init must run before isReady, loadAd and
 * showAd, because each of them uses mSplashAd. Dismissal and a failed show both report the splash
 * as finished.
 */
package com.yb.adsdk.topon;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;

/**
 * Splash agent. It shows the loaded ad in the splash activity's container; when the ad ends
 * (dismissed, skipped or failed to show) it tells its listener onChannelShowSplashFinished.
 */
public class SplashAdAgent extends AdAgent {

    /**
     * Created in init and null until then.
     */
    ATSplashAd mSplashAd;

    @Override
    public void init(Activity cannelActivity) {
        // Built against the ads activity with this unit's key. The listener ties every load and
        // show event to the agent's status.
        mSplashAd = new ATSplashAd(getAdsActivity(), mAdUnitProp.adKey, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                setAdStatusChange(AdStatus.onLoadAdFinished);
            }

            @Override
            public void onNoAdError(AdError adError) {
                // The error's full text is passed along with the status, so the reason for a load
                // with no fill is kept.
                setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                ToponEnum.copyAdInfo(mAdUnitProp, atAdInfo);
                // Only a show records the eCPM; click and dismiss copy just the other ad fields
                // again.
                mAdUnitProp.adECPM = atAdInfo.getEcpm();
                setAdStatusChange(AdStatus.onShowAd);
            }

            @Override
            public void onAdShowFail(AdError adError) {
                setAdStatusChange(AdStatus.onShowAdError, adError.printStackTrace());
                // A failed show also counts as finished, so the listener hears of the end whether
                // or not the ad appeared.
                splashFinished();
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                ToponEnum.copyAdInfo(mAdUnitProp, atAdInfo);
                setAdStatusChange(AdStatus.onClickAd);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                ToponEnum.copyAdInfo(mAdUnitProp, atAdInfo);
                setAdStatusChange(AdStatus.onCloseAd);
                splashFinished();
            }
        });
    }

    /**
     * With no listener set, the end of the splash goes unreported.
     */
    private void splashFinished() {
        if (mChannelSDKListener != null) {
            mChannelSDKListener.onChannelShowSplashFinished();
        }
    }

    @Override
    public boolean isReady() {
        return mSplashAd.isAdReady();
    }

    @Override
    public void loadAd() {
        // A load already in progress is not restarted.
        if (isLoading()) {
            return;
        }
        setAdStatusChange(AdStatus.onLoadAdStart);
        mSplashAd.loadAd();
    }

    @Override
    public void showAd() {
        // Uses the splash activity and container held by SDKBridge, so both must be set before
        // showAd runs.
        mSplashAd.show(SDKBridge.getSplashActivity(), SDKBridge.getSplashContainer());
    }

    @Override
    public double getTopEcpm() {
        // The top cached ad's eCPM, or 0 before init or when nothing is cached.
        if (mSplashAd != null && mSplashAd.checkAdStatus().getATTopAdInfo() != null) {
            return mSplashAd.checkAdStatus().getATTopAdInfo().getEcpm();
        }
        return 0;
    }
}
