/*
 * Wraps an ATRewardVideoAd for one ad key. init must run before isReady, loadAd or showAd, since
 * it creates the ad object those methods use without a null check. Listener callbacks copy the
 * ad's network details into mAdUnitProp and turn each event into a status change, while onReward
 * forwards the reward to the channel listener. Logging is gated by LogUtil's enable flags.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polyutils.LogUtil;

public class RewardVideoAdAgent extends AdAgent {

    ATRewardVideoAd mRewardVideoAd;

    /**
     * Writes to logcat only when LogUtil enables logging.
     */
    private void log(String tag, String log) {
        if (LogUtil.isLogEnable()) {
            Log.d(tag, log);
        }
    }

    /**
     * Uses the inherited mContext and shows a toast only when LogUtil enables toasts.
     */
    private void makeText(String log) {
        if (LogUtil.isToastEnable()) {
            Toast.makeText(mContext, log, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init(Activity cannelActivity) {
        // The ad is created with getAdsActivity() rather than the activity passed to init.
        mRewardVideoAd = new ATRewardVideoAd(getAdsActivity(), mAdUnitProp.adKey);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                log(TAG, "onRewardedVideoAdLoaded");
                setAdStatusChange(AdStatus.onLoadAdFinished);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // The failure text from printStackTrace is logged and passed along with the error
                // status.
                log(TAG, "onRewardedVideoAdFailed error:" + adError.printStackTrace());
                setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Network, source, ECPM and show ids are stored before onShowAd so listeners read
                // this ad's values; FIRM_IQIYI takes its placement id from the "network_unit_id"
                // ext-info entry.
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                mAdUnitProp.adECPM = atAdInfo.getEcpm();
                if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                    mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                } else {
                    mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                }
                mAdUnitProp.toponShowId = atAdInfo.getShowId();
                log(TAG, "onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
                setAdStatusChange(AdStatus.onShowAd);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                    mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                } else {
                    mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                }
                mAdUnitProp.toponShowId = atAdInfo.getShowId();
                log(TAG, "onRewardedVideoAdPlayEnd:\n" + atAdInfo.toString());
                // Playback end reports onShowComplete; the reward arrives separately through
                // onReward.
                setAdStatusChange(AdStatus.onShowComplete);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // Playback failure keeps the ad's details and reports onShowAdError with the error
                // text.
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                    mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                } else {
                    mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                }
                mAdUnitProp.toponShowId = atAdInfo.getShowId();
                log(TAG, "onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
                setAdStatusChange(AdStatus.onShowAdError, adError.printStackTrace());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                    mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                } else {
                    mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                }
                mAdUnitProp.toponShowId = atAdInfo.getShowId();
                log(TAG, "onRewardedVideoAdPlayClicked:\n" + atAdInfo.toString());
                setAdStatusChange(AdStatus.onClickAd);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                    mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                } else {
                    mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                }
                mAdUnitProp.toponShowId = atAdInfo.getShowId();
                log(TAG, "onRewardedVideoAdClosed:\n" + atAdInfo.toString());
                // Closing reports onCloseAd after the ad's details are refreshed.
                setAdStatusChange(AdStatus.onCloseAd);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(atAdInfo.getNetworkFirmId());
                mAdUnitProp.adsourceId = atAdInfo.getAdsourceId();
                if (atAdInfo.getNetworkFirmId() == ToponEnum.FIRM_IQIYI) {
                    mAdUnitProp.adNetWorkPlacementId = (String) atAdInfo.getExtInfoMap().get("network_unit_id");
                } else {
                    mAdUnitProp.adNetWorkPlacementId = atAdInfo.getNetworkPlacementId();
                }
                mAdUnitProp.toponShowId = atAdInfo.getShowId();
                log(TAG, "onReward:\n" + atAdInfo.toString());
                // The reward changes no status; it is only forwarded, or logged as an error when
                // no channel listener is set.
                if (mChannelSDKListener != null) {
                    mChannelSDKListener.onChannelRewarded(true);
                } else {
                    Log.e(TAG, "mChannelSDKListener is null!!!");
                }
            }

        });
    }

    @Override
    public boolean isReady() {
        // Throws if init has not run, since mRewardVideoAd is still null then.
        return mRewardVideoAd.isAdReady();
    }

    @Override
    public void loadAd() {
        // A load already in progress makes this call a no-op.
        if (isLoading()) {
            return;
        }
        setAdStatusChange(AdStatus.onLoadAdStart);
        mRewardVideoAd.load();
    }

    @Override
    public void showAd() {
        // Shows on getAdsActivity() without checking readiness first.
        mRewardVideoAd.show(getAdsActivity());
    }

    @Override
    public double getTopEcpm() {
        // Each step is null-checked, so 0 is returned when there is no ad, no status or no top ad
        // info.
        if (mRewardVideoAd != null && mRewardVideoAd.checkAdStatus() != null
                && mRewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
            return mRewardVideoAd.checkAdStatus().getATTopAdInfo().getEcpm();
        }
        return 0;
    }
}
