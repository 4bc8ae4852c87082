/*
 * Turns configured ad units into AdAgent pools and routes load, show and close requests to them
 * through one process-wide instance. Units come from '|'-separated remote config keys, from JSON,
 * or from explicit keys. initPool turns them into agents grouped by ad scene in three maps: main,
 * splash and extra banner. Each list is sorted, and most calls expect the order init, initAdProp,
 * initPool, then loads and shows. Loads either start every agent of a type at once or run a
 * counted chain that loads one agent after another. Shows take the best-ECPM ready agent per
 * network, then a network forced by settings or by a random draw, else the best overall.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umcrash.UMCrash;
import com.yb.adsdk.agent.AdAgentSimpleFactory;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.listener.BannerCloseListener;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.Action;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PolyManager {
    private String TAG = "PolyManager";
    private static PolyManager mInstance = null;
    /**
     * Shared by every agent built after it is set and used to post work to the UI thread; initPool
     * and setActivity overwrite it, and the show, close and native-load methods dereference it
     * without a null check.
     */
    private static Activity mActivity = null;
    private static Activity unityActivity = null;
    /**
     * Application context used for analytics error reports, crash logs and toasts.
     */
    private static Context mContext = null;

    public String app_name;
    public boolean logEnable = false;//控制log开关

    private boolean isNeedShowSplash = true;
    /**
     * Set true once any initPool call finishes its loop and sort without an exception, whichever
     * of the three maps it built.
     */
    private boolean isWaterFallInit = false;

    public String app_channel = "default";

    /**
     * Units for the main pool. initAdProp appends to it across networks, init and
     * resetWaterFallAndPool replace it, and parseJson falls back to it.
     */
    private List<AdUnitProp> defaultList;
    private List<AdUnitProp> splashList;
    /**
     * Units for the extra banner pool; initAdProp fills it only from the extra banner key, tagged
     * as Banner.
     */
    private List<AdUnitProp> exList;

    /**
     * Splash agents by scene, built by initSplashPool and used by loadSplash, showSplash and
     * isSplashReady.
     */
    private EnumMap<EnumUtil.AdType, List<AdAgent>> mSplashManagerMap = new EnumMap<>(EnumUtil.AdType.class);

    /**
     * Extra banner agents, kept apart from the main pool's Banner list so both banners can be
     * loaded, shown and closed on their own.
     */
    private EnumMap<EnumUtil.AdType, List<AdAgent>> mExManagerMap = new EnumMap<>(EnumUtil.AdType.class);

    /**
     * Main pool keyed by the unit's adScene. Each list is sorted by AdAgent's natural order, and
     * the sequential chain and getCurrAgent read only this map.
     */
    private EnumMap<EnumUtil.AdType, List<AdAgent>> mManagerMap = new EnumMap<>(EnumUtil.AdType.class);
    /**
     * One listener per type. It is attached to an agent just before it loads or shows, and it is
     * null when none has been registered for that type.
     */
    private EnumMap<EnumUtil.AdType, ChannelSDKListener> mListenerMap = new EnumMap<>(EnumUtil.AdType.class);
    /**
     * The agent each pool list last showed through showAdSingle, the one its close takes down.
     */
    private final Map<List<AdAgent>, AdAgent> mShownAgents = new IdentityHashMap<>();


    /**
     * Layout for the no-argument loadNativeAd, set by settingNativeAdConfig; the sized overload
     * builds its own params and leaves this field unchanged.
     */
    private FrameLayout.LayoutParams infoFlowConfig;

    private android.app.Activity splashActivity;

    private FrameLayout splashContainer;

    /**
     * Per-type count of load chains in progress; getCurrAgent starts extra loads only while the
     * count for that type is below MAX_LOADING_NUMS.
     */
    private int[] mLoadingNum = new int[9];
    private final int MAX_LOADING_NUMS = 2;

    public BannerCloseListener bannerCloseListener;

    /**
     * Lazily creates the single instance; synchronized so concurrent first callers get the same
     * object.
     */
    public static synchronized PolyManager Instance() {
        if (mInstance == null) {
            mInstance = new PolyManager();
        }
        return mInstance;
    }


    /**
     * Builds an agent through the reflection factory and gives it its unit, index, ECPM and the
     * activities current at this moment, so mActivity must already be set. Returns null and dumps
     * the unit when the factory yields nothing.
     */
    private AdAgent createAdAgent(AdUnitProp unit) {
        AdAgent adAgent = AdAgentSimpleFactory.createReflectAgent(unit);
        if (adAgent == null) {
            Log.e(TAG, "AdAgent is null");
            unit.dump(TAG);
            return null;
        }
        adAgent.index = unit.index;
        // Tag combines class name, unit index and identity hash, e.g. index 3 gives the class
        // name, then "3|", then the hash, which tells apart agents of one class.
        adAgent.TAG = adAgent.getClass().getName() + unit.index + "|" + adAgent.hashCode();
        adAgent.mAdUnitProp = unit;
        adAgent.setAdsActivity(mActivity);
        adAgent.setUnityActivity(unityActivity);
        adAgent.mContext = mActivity;
        adAgent.ECPM = unit.ECPM;
        // Fires after every load attempt, whether it succeeded or failed. It continues the chain
        // in mManagerMap under unit.adScene, the key the agent is stored and counted under,
        // starting at list position unit.index.
        adAgent.onLoadEnd = new Action<Boolean>() {
            @Override
            public void invoke(Boolean isSuccess) {
                loadNextVideo(unit.index, unit.adScene);
            }
        };
        return adAgent;
    }

    /**
     * Converts dp to pixels with the system display density, e.g. density 2.75 and 100 dp gives
     * Math.round(275.0) = 275 px.
     */
    private int dpToPx2(float dp) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }


    /**
     * Keeps the application context rather than the one passed. Replaces defaultList with an empty
     * list, so units from an earlier initAdProp are dropped; call this before initAdProp.
     */
    public void init(Context context, String app_name, String app_channel) {
        mContext = context.getApplicationContext();
        this.app_name = app_name;
        this.app_channel = app_channel;

        defaultList = new ArrayList<AdUnitProp>();
    }


    /**
     * 注册开关
     */
    public void register() {
        // Only the first call while InitManager's flag is set logs and clears that flag; later
        // calls do nothing.
        if (InitManager.isFirstBlood()) {
            InitManager.lostFirstBlood();
            Log.d("MainActivity", "register!!");
        }
    }


    /**
     * Each '|'-separated network name is paired with the same-position segment of every
     * RemoteConfig key string. For example, "topon|tobid" makes two calls, the second using
     * segment 1 of each key. Nothing happens when RemoteConfig.NAK is empty.
     */
    public void initAdProp(String config) {
        if (RemoteConfig.NAK.isEmpty()) {
            Log.e("PolyManager", "RemoteConfig not init");
            return;
        }
        // The pipe is escaped because split takes a regex, where a bare "|" matches the empty
        // string and would split between every character.
        String[] netWorks = config.split("\\" + "|");//分割为多个渠道
        for (int i = 0; i < netWorks.length; i++) {//循环各个渠道控制路线
            initAdProp(netWorks[i],
                    StringUtils.getSplitKey(RemoteConfig.NAK, i),
                    StringUtils.getSplitKey(RemoteConfig.IVK, i),
                    StringUtils.getSplitKey(RemoteConfig.RVK, i),
                    StringUtils.getSplitKey(RemoteConfig.BK, i),
                    StringUtils.getSplitKey(RemoteConfig.BSK, i),
                    StringUtils.getSplitKey(RemoteConfig.SK, i),
                    StringUtils.getSplitKey(RemoteConfig.NK, i),
                    StringUtils.getSplitKey(RemoteConfig.IMK, i),
                    StringUtils.getSplitKey(RemoteConfig.DNK, i),
                    StringUtils.getSplitKey(RemoteConfig.BNK, i));

        }
    }

    /**
     * Appends one unit per non-empty key, with adScene equal to adType. netWork must equal an
     * EnumUtil.NetWork constant name, or valueOf throws IllegalArgumentException, and each key
     * must be non-null for equals. Extra banner and splash keys go to their own lists.
     */
    public void initAdProp(String netWork, String appKey, String interV_adKey, String rewardV_adKey, String banner_adKey, String exBanner_adKey, String splash_adKey, String native_adKey, String interImage_adKey, String drawNative_adKey, String bannerNative_adKey) {//配置当前的网络场景
        if (defaultList == null) {
            defaultList = new ArrayList<AdUnitProp>();
        }
        if (!interV_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, interV_adKey, EnumUtil.AdType.InterVideo, EnumUtil.AdType.InterVideo));
        }
        if (!rewardV_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, rewardV_adKey, EnumUtil.AdType.RewardVideo, EnumUtil.AdType.RewardVideo));
        }
        if (!banner_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, banner_adKey, EnumUtil.AdType.Banner, EnumUtil.AdType.Banner));
        }
        if (!native_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, native_adKey, EnumUtil.AdType.Native, EnumUtil.AdType.Native));
        }
        if (!interImage_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, interImage_adKey, EnumUtil.AdType.InterImage, EnumUtil.AdType.InterImage));
        }
        if (!drawNative_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, drawNative_adKey, EnumUtil.AdType.DrawNative, EnumUtil.AdType.DrawNative));
        }
        if (!bannerNative_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, bannerNative_adKey, EnumUtil.AdType.BannerNative, EnumUtil.AdType.BannerNative));
        }


        if (exList == null) {
            exList = new ArrayList<AdUnitProp>();
        }
        if (!exBanner_adKey.equals("")) {
            exList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, exBanner_adKey, EnumUtil.AdType.Banner, EnumUtil.AdType.Banner));
        }

        if (splashList == null) {
            splashList = new ArrayList<AdUnitProp>();
        }
        if (!splash_adKey.equals("")) {
            splashList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, splash_adKey, EnumUtil.AdType.Splash, EnumUtil.AdType.Splash));

        }
    }


    public void initPool(Activity activity) {
        initPool(activity, mManagerMap, defaultList);

    }

    public void initPool(Activity activity, List<AdUnitProp> unitProp) {
        initPool(activity, mManagerMap, unitProp);

    }

    /**
     * Builds splash agents from splashList into the splash map, separate from the main pool.
     */
    public void initSplashPool(Activity activity) {
        initPool(activity, mSplashManagerMap, splashList);

    }

    /**
     * Builds extra banner agents from exList into their own map.
     */
    public void initExPool(Activity activity) {
        initPool(activity, mExManagerMap, exList);
    }


    /**
     * Appends agents to the map's existing lists without clearing them, so a second call with the
     * same units adds duplicates. Agents that the factory cannot build are skipped. Any exception,
     * including a null unit list, stops the build and is only reported to analytics.
     */
    public void initPool(Activity activity, EnumMap<EnumUtil.AdType, List<AdAgent>> managerMap, List<AdUnitProp> unitProp) {
        try{
            mActivity = activity;
            //开启所有要用的广告平台
            for (int i = 0; i < unitProp.size(); i++) {
                AdUnitProp unit = unitProp.get(i);
                List<AdAgent> adAgentList = managerMap.get(unit.adScene);
                if (adAgentList == null) {
                    adAgentList = new ArrayList<>();
                    managerMap.put(unit.adScene, adAgentList);
                }
                AdAgent adAgent = createAdAgent(unit);
                if (adAgent != null) {
                    // Each agent is initialised with the activity before it joins the pool, so
                    // pooled agents have all had init called.
                    adAgent.init(mActivity);
                    adAgentList.add(adAgent);
                }
            }
            //将所有广告单位排序
            for (Map.Entry<EnumUtil.AdType, List<AdAgent>> eList: managerMap.entrySet()) {
                // Re-sorts every list in the map, including lists built by earlier calls, so
                // positions can shift after agents are created with their indexes.
                Collections.sort(eList.getValue());
            }
            isWaterFallInit = true;
        }catch (Exception e){
            MobclickAgent.reportError(mContext,e);
        }

    }


    /**
     * Starts every splash agent loading at once rather than one after another.
     */
    public void loadSplash() {
        loadAdSingle(mSplashManagerMap, EnumUtil.AdType.Splash);
    }

    public void loadBanner() {
        loadAdSingle(EnumUtil.AdType.Banner);
    }

    /**
     * 原生广告
     */
    public void loadNativeAd(int widthdp, int heightdp) {
        // Builds centered params in pixels from the dp size; this local value shadows the field
        // and is not stored.
        FrameLayout.LayoutParams infoFlowConfig = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoFlowConfig.gravity = Gravity.CENTER;
        infoFlowConfig.width = dpToPx2(widthdp);
        infoFlowConfig.height = dpToPx2(heightdp);

        mActivity.runOnUiThread(()->{
            loadAdSingle(EnumUtil.AdType.Native, infoFlowConfig);
        });
    }

    /**
     * 原生广告
     */
    public void loadNativeAd() {
        // Needs settingNativeAdConfig to have been called; otherwise it logs and returns without
        // loading.
        if (infoFlowConfig == null) {
            Log.e("NativeAdagent", "infoFlowConfig is null");
            return;
        }
        mActivity.runOnUiThread(()-> {
            loadAdSingle(EnumUtil.AdType.Native, infoFlowConfig);
        });
    }

    public void loadExBanner() {
        loadAdSingle(mExManagerMap, EnumUtil.AdType.Banner);
    }

    public void loadExBanner(FrameLayout.LayoutParams layoutParams) {
        loadAdSingle(mExManagerMap, EnumUtil.AdType.Banner, layoutParams);
    }

    /**
     * Builds a standalone splash agent outside every pool, so show, close and readiness methods
     * never see it. splashListener must be non-null because toString is called on it.
     */
    public void loadFirstSplash(AdUnitPropS adUnit, ChannelSDKListener splashListener) {//Adagent初始化后加载广告
        AdAgent adAgent = createAdAgent(adUnit);
        if (adAgent == null) {
            Log.e("AdAgent", "loadFirstSplash error");
            return;
        } else {
            Log.d("AdAgent", splashListener.toString());
        }
        adAgent.init(mActivity);
        adAgent.setChannelSDKListener(splashListener);
        adAgent.firstLoadAd();

    }

    public void loadBanner(FrameLayout.LayoutParams layoutParams) {
        loadAdSingle(EnumUtil.AdType.Banner, layoutParams);
    }

    public void loadInterVideo() {
        log("loadInterVideo");
        // Loads nothing directly: getCurrAgent starts loads for idle agents while the per-type
        // count allows, and its return value is discarded here.
        getCurrAgent(EnumUtil.AdType.InterVideo);
    }

    public void loadInterImage() {
        log("loadInterImage");
        getCurrAgent(EnumUtil.AdType.InterImage);
    }


    /**
     * 可提前加载视频广告
     */
    public void loadRewardVideo() {
        log("loadRewardVideo");
        getCurrAgent(EnumUtil.AdType.RewardVideo);
    }

    public void loadDrawNativeAd() {
        mActivity.runOnUiThread(()-> {
            // Null params make loadAdSingle call each agent's no-argument loadAd.
            loadAdSingle(EnumUtil.AdType.DrawNative, null);
        });
    }

    /**
     * 加载视频广告
     */
    public void startLoadVideo(EnumUtil.AdType adType) {
        // Chain: loadNextVideo loads the first agent that needs it, and that agent's onLoadEnd
        // continues from its own unit index. The count drops only when no agent is left to load.
        log("startLoadVideo");
        // Starts the chain at list position 0, counted as one load until the chain ends.
        threadStart(adType);
        loadNextVideo(0, adType);
    }

    public void delayStartLoadVideo(EnumUtil.AdType adType) {//设置延时加载广告
        // Runs on a background thread for a 5000 ms delay. An interrupt is only printed and the
        // chain starts early; loadNextVideo posts its work to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                log("delayStartLoadVideo");
                threadStart(adType);
                loadNextVideo(0, adType);
            }
        }).start();
    }

    public synchronized void threadComplete(EnumUtil.AdType adType) {
        // Counters are indexed by ordinal, so every AdType ordinal must stay below the array
        // length. They change from several threads under this object's lock, as getCurrAgent
        // reads them.
        mLoadingNum[adType.ordinal()]--;
    }

    public synchronized void threadStart(EnumUtil.AdType adType) {
        // The increment is matched by the threadComplete that loadNextVideo makes once the chain
        // walks past the last agent needing a load.
        mLoadingNum[adType.ordinal()]++;
    }


    public void loadBannerNativeAd() {
        mActivity.runOnUiThread(()-> {
            loadAdSingle(EnumUtil.AdType.BannerNative, null);
        });
    }


    public void loadAdSingle(EnumUtil.AdType adType) {
        loadAdSingle(mManagerMap, adType, null);
    }

    public void loadAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> managerMap, EnumUtil.AdType adType) {
        loadAdSingle(managerMap, adType, null);
    }

    public void loadAdSingle(EnumUtil.AdType adType, FrameLayout.LayoutParams layoutParams) {
        loadAdSingle(mManagerMap, adType, layoutParams);
    }


    /**
     * Loads every agent of the type at once, uncounted, on the UI thread. Each agent gets the
     * current listener for the type, which may be null, and null params select loadAd with no
     * arguments. Returns silently when no activity is set.
     */
    public void loadAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> managerMap, EnumUtil.AdType adType, FrameLayout.LayoutParams layoutParams) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(()-> {
            List<AdAgent> list = managerMap.get(adType);
            if (list != null && list.size() > 0) {
                log("load " + adType);
                for (AdAgent adAgent : list) {
                    adAgent.setChannelSDKListener(mListenerMap.get(adType));
                    if (layoutParams != null) {
                        adAgent.loadAd(layoutParams);
                    } else {
                        adAgent.loadAd();
                    }
                }
            } else {
                Log.e(TAG, adType + " List is null");
            }
        });
    }


    public void showAdSingle(EnumUtil.AdType adType) {
        showAdSingle(mManagerMap, adType);
    }

    public void showBanner() {
        showAdSingle(EnumUtil.AdType.Banner);
    }

    public void showExBanner() {
        showAdSingle(mExManagerMap, EnumUtil.AdType.Banner);
    }

    public void showBannerNativeAd() {
        mActivity.runOnUiThread(()-> {
            showAdSingle(EnumUtil.AdType.BannerNative);
        });
    }

    /**
     * Picks among ready agents only. Per network it keeps the higher getTopEcpm, with ties keeping
     * the earlier agent in the sorted list, then uses showNetwork's network if it has a ready
     * agent, else the highest ECPM overall. For example, topon 5.0 and 8.0 with tobid 6.0 keeps
     * topon 8.0 and tobid 6.0, then shows topon 8.0.
     */
    public void showAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> managerMap, EnumUtil.AdType adType) {
        mActivity.runOnUiThread(()-> {
            List<AdAgent> list = managerMap.get(adType);
            AdAgent adAgent = null;
            Map<EnumUtil.NetWork, AdAgent> listMap = null;

            if (list != null && list.size() > 0) {
                for (AdAgent agent : list) {
                    if (agent != null && agent.isReady()) {
                        if (listMap == null) {
                            listMap = new HashMap<>();
                        }
                        if (!listMap.containsKey(agent.mAdUnitProp.netWork)) {
                            listMap.put(agent.mAdUnitProp.netWork, agent);
                        } else {
                            if (agent.getTopEcpm() > listMap.get(agent.mAdUnitProp.netWork).getTopEcpm()) {
                                listMap.put(agent.mAdUnitProp.netWork, agent);
                            }
                        }

                    }
                }
            }

            if (listMap != null && listMap.size() > 0) {
                EnumUtil.NetWork mNetwork = showNetwork(adType);
                if (mNetwork != null && listMap.containsKey(mNetwork)) {
                    LogUtil.d("h--展示广告的基本信息", "播放特定广告平台：" + mNetwork);
                    adAgent = listMap.get(mNetwork);
                }

                if (adAgent == null) {
                    // The strict comparison means an ECPM tie across networks goes to whichever
                    // network the HashMap iterates first.
                    for (EnumUtil.NetWork net : listMap.keySet()) {
                        LogUtil.d("h--展示广告的基本信息-询价获取ecpm最高的广告", "广告场景：" + adType + "|聚合平台：" + listMap.get(net).mAdUnitProp.netWork + "|广告类型：" + listMap.get(net).mAdUnitProp.adType + "|calECPM：" + listMap.get(net).getTopEcpm());
                        if (adAgent == null) {
                            adAgent = listMap.get(net);
                        } else {
                            if (adAgent.getTopEcpm() < listMap.get(net).getTopEcpm()) {
                                adAgent = listMap.get(net);
                            }
                        }
                    }
                }
            }
            if (adAgent != null) {
                log("show " + adType);
                adAgent.setChannelSDKListener(mListenerMap.get(adType));
                adAgent.showAd();
                // Keyed by the list instance, so the main and extra Banner lists, both under
                // Banner, are recorded apart. Nothing is recorded when no agent was ready.
                mShownAgents.put(list, adAgent);
            }
        });

    }

    public void closeAdSingle(EnumUtil.AdType adType) {
        closeAdSingle(mManagerMap, adType);
    }

    public void closeBanner() {
        closeAdSingle(EnumUtil.AdType.Banner);
    }

    public void closeNativeAd() {
        closeAdSingle(EnumUtil.AdType.Native);
    }

    public void closeExBanner() {
        closeAdSingle(mExManagerMap, EnumUtil.AdType.Banner);
    }

    /**
     * Runs on the UI thread and needs mActivity set; it closes one agent of the list per call.
     */
    public void closeAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> managerMap, EnumUtil.AdType adType) {
        mActivity.runOnUiThread(()-> {
            List<AdAgent> list = managerMap.get(adType);
            if (list != null && list.size() > 0) {
                log("close " + adType);
                // The agent this list last showed is closed; before any show, the first in the
                // sorted list.
                AdAgent shown = mShownAgents.remove(list);
                (shown != null ? shown : list.get(0)).closeAd();
            } else {
                Log.e(TAG, adType + " List is null");
            }
        });
    }

    public void showSplash() {
        showAdSingle(mSplashManagerMap, EnumUtil.AdType.Splash);
    }

    public void showInterVideo() {
        // getCurrAgent can return the first agent even when none is ready, so readiness is checked
        // again. For an InterVideo unit startAdActivity only clears the pause flag.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("showInterVideo");
                AdAgent adAgent = getCurrAgent(EnumUtil.AdType.InterVideo);
                if (adAgent == null) {
                    UMCrash.generateCustomLog("Inter AdAgent is null", "Inter AdAgent is null");
                    Log.e(TAG, "Inter AdAgent is null");
                    LogUtil.showToast(mContext, "Inter AdAgent is null");
                    return;
                }
                if (adAgent.isReady()) {
                    startAdActivity(adAgent);
                    adAgent.showAd();
                } else {
                    log("我还没有准备好");
                }
            }
        });
    }

    public void showInterImage() {
        // Same flow as showInterVideo. For an InterImage unit with PAUSE_SWITCH on,
        // startAdActivity opens the pause activity before showAd.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("showInterImage");
                AdAgent adAgent = getCurrAgent(EnumUtil.AdType.InterImage);
                if (adAgent == null) {
                    UMCrash.generateCustomLog("InterImage AdAgent is null", "InterImage AdAgent is null");
                    Log.e(TAG, "InterImage AdAgent is null");
                    LogUtil.showToast(mContext, "InterImage AdAgent is null");
                    return;
                }
                if (adAgent.isReady()) {
                    startAdActivity(adAgent);
                    adAgent.showAd();
                } else {
                    log("我还没有准备好");
                }
            }
        });
    }

    public void showRewardVideo() {
        // Skips startAdActivity and shows a toast to the user when the chosen agent is not ready.
        mActivity.runOnUiThread(()-> {
            log("showRewardVideo");
            AdAgent adAgent = getCurrAgent(EnumUtil.AdType.RewardVideo);
            if (adAgent == null) {
                UMCrash.generateCustomLog("Reward AdAgent is null", "Reward AdAgent is null");
                LogUtil.showToast(mContext, "Reward AdAgent is null");
                Log.e(TAG, "Reward AdAgent is null");
                return;
            }
            if (adAgent.isReady()) {
                adAgent.showAd();
            } else {
                Toast.makeText(mContext, "广告未加载完成", Toast.LENGTH_SHORT).show();
                log("我还没有准备好");
            }
        });
    }

    public void showNativeAd() {
        mActivity.runOnUiThread(()-> {
            showAdSingle(EnumUtil.AdType.Native);
        });
    }

    public void showDrawNativeAd() {
        mActivity.runOnUiThread(()-> {
            showAdSingle(EnumUtil.AdType.DrawNative);
        });
    }

    /**
     * Reports a reward straight to the RewardVideo listener without asking any agent; nothing
     * happens but a log when no listener is registered.
     */
    public void getReward() {
        ChannelSDKListener l = mListenerMap.get(EnumUtil.AdType.RewardVideo);
        if (l != null) {
            LogUtil.d("开始获取奖励");
            l.onChannelRewarded(true);
        } else {
            LogUtil.d("获取失败,listener为空");

        }
    }

    /**
     * True as soon as any splash agent reports ready; false when the splash pool was never built
     * or is empty.
     */
    public boolean isSplashReady() {
        List<AdAgent> list = mSplashManagerMap.get(EnumUtil.AdType.Splash);
        if (list != null && list.size() != 0) {
            for (AdAgent adAgent : list) {
                if (adAgent.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSplashAdAgetCount() {
        if (mSplashManagerMap.get(EnumUtil.AdType.Splash) == null) {
            return 0;
        }
        return mSplashManagerMap.get(EnumUtil.AdType.Splash).size();
    }

    public boolean isWaterFallInit() {
        return isWaterFallInit;
    }

    public boolean isInterVideoReady() {
        // Has the side effects of getCurrAgent: it may start loads, attaches the listener, and
        // shows a toast when the pool is empty. It reports the readiness of the best ready agent
        // or of the first agent.
        AdAgent adAgent = getCurrAgent(EnumUtil.AdType.InterVideo);
        if (adAgent == null) {
            Log.e("AdAgent", "isInterVideoReady currAdAgent is null");
            return false;
        } else {
            log("isInterVideoReady:" + adAgent.isReady());
            return adAgent.isReady();
        }
    }

    public boolean isInterImageReady() {
        AdAgent adAgent = getCurrAgent(EnumUtil.AdType.InterImage);
        if (adAgent == null) {
            Log.e("AdAgent", "isInterImageReady currAdAgent is null");
            return false;
        } else {
            log("isInterImageReady:" + adAgent.isReady());
            return adAgent.isReady();
        }
    }

    public boolean isRewardVideoReady() {
        AdAgent adAgent = getCurrAgent(EnumUtil.AdType.RewardVideo);
        if (adAgent == null) {
            Log.e("AdAgent", "isRewardVideoReady currAdAgent is null");
            return false;
        } else {
            log("isRewardVideoReady:" + adAgent.isReady());
            return adAgent.isReady();
        }
    }

    public boolean isDrawNativeAdIsReady() {
        AdAgent adAgent = getCurrAgent(EnumUtil.AdType.DrawNative);
        if (adAgent == null) {
            Log.e("AdAgent", "isDrawNativeAdIsReady currAdAgent is null");
            return false;
        } else {
            log("isDrawNativeAdIsReady:" + adAgent.isReady());
            return adAgent.isReady();
        }
    }

    public boolean isBannerNativeAdIsReady() {
        AdAgent adAgent = getCurrAgent(EnumUtil.AdType.BannerNative);
        if (adAgent == null) {
            Log.e("AdAgent", "isNativeAdIsReady currAdAgent is null");
            return false;
        } else {
            log("isNativeAdIsReady:" + adAgent.isReady());
            return adAgent.isReady();
        }
    }

    public boolean isNativeAdIsReady() {
        AdAgent adAgent = getCurrAgent(EnumUtil.AdType.Native);
        if (adAgent == null) {
            Log.e("AdAgent", "isNativeAdIsReady currAdAgent is null");
            return false;
        } else {
            log("isNativeAdIsReady:" + adAgent.isReady());
            return adAgent.isReady();
        }
    }


    /**
     * Holds this object's lock, the same one threadStart and threadComplete take, which is
     * reentrant here. Ready agents become candidates, and each idle agent starts a counted load
     * while the count stays below 2. For example, with a count of 0 and three idle agents, the
     * first two start and the third waits.
     */
    private synchronized AdAgent getCurrAgent(EnumUtil.AdType adType) {//获取要播放的广告
        List<AdAgent> list = mManagerMap.get(adType);
        if (list == null || list.size() == 0) {
            String msg = "广告场景：" + adType+" mManagerList is empty";
            Log.e(TAG, msg);
            UMCrash.generateCustomLog(msg,msg);
            LogUtil.showToast(mContext, msg);
            return null;
        }
        AdAgent adAgent = null;
        Map<EnumUtil.NetWork, AdAgent> listMap = null;
        for (AdAgent agent : list) {
            if (agent != null && agent.isReady()) {
                if (listMap == null) {
                    listMap = new HashMap<>();
                }
                if (!listMap.containsKey(agent.mAdUnitProp.netWork)) {
                    listMap.put(agent.mAdUnitProp.netWork, agent);
                } else {
                    if (agent.getTopEcpm() > listMap.get(agent.mAdUnitProp.netWork).getTopEcpm()) {
                        listMap.put(agent.mAdUnitProp.netWork, agent);
                    }
                }

            } else if (!agent.isLoading() && (!agent.isReady() || !agent.isCached()) && mLoadingNum[adType.ordinal()] < MAX_LOADING_NUMS) {
                log("refreshCurrAgent adagent load:" + agent.mAdUnitProp.dump());
                threadStart(adType);
                mActivity.runOnUiThread(()-> {
                    agent.loadAd();
                });
            }
        }

        if (listMap != null && listMap.size() > 0) {
            EnumUtil.NetWork mNetwork = showNetwork(adType);
            if (mNetwork != null && listMap.containsKey(mNetwork)) {
                LogUtil.d("h--展示广告的基本信息", "播放特定广告平台：" + mNetwork);
                adAgent = listMap.get(mNetwork);
            }

            if (adAgent == null) {
                for (EnumUtil.NetWork net : listMap.keySet()) {
                    LogUtil.d("h--展示广告的基本信息-询价获取ecpm最高的广告", "广告场景：" + adType + "|聚合平台：" + listMap.get(net).mAdUnitProp.netWork + "|广告类型：" + listMap.get(net).mAdUnitProp.adType + "|calECPM：" + listMap.get(net).getTopEcpm());
                    if (adAgent == null) {
                        adAgent = listMap.get(net);
                    } else {
                        if (adAgent.getTopEcpm() < listMap.get(net).getTopEcpm()) {
                            adAgent = listMap.get(net);
                        }
                    }
                }
            }
        }

        // Falls back to the first agent in sorted order, possibly not ready, so callers must check
        // isReady before showing.
        if (adAgent == null) {
            adAgent = list.get(0);
        }
        LogUtil.d("h--展示广告的基本信息", "广告场景：" + adType + "|聚合平台：" + adAgent.mAdUnitProp.netWork + "|广告类型：" + adAgent.mAdUnitProp.adType + "|calECPM：" + adAgent.getTopEcpm());

        // The listener is chosen by the agent's adScene, the same key the pool uses.
        setAdListener(adAgent);
        return adAgent;
    }

    // 从 index 开始加载第一个未在加载且未就绪（或未缓存）的广告，全部不需要加载时结束计数
    private void loadNextVideo(int index, EnumUtil.AdType agentType) {
        mActivity.runOnUiThread(()-> {
            log("AdAgent.loadNextVideo:" + index + "|" + agentType);
            List<AdAgent> subAdAgentList = mManagerMap.get(agentType);
            if (subAdAgentList == null || subAdAgentList.size() == 0) {
                return;
            }

            // Starts at index, which in a chain continued from onLoadEnd is the finished agent's
            // unit index. It stops at the first agent not loading and not both ready and cached,
            // and the chain then waits for that agent's onLoadEnd.
            for (int i = index; i < subAdAgentList.size(); i++) {
                AdAgent mAdAgent = subAdAgentList.get(i);
                log("isLoading:" + mAdAgent.isLoading() + " isReady:" + mAdAgent.isReady() + " isCached:" + mAdAgent.isCached());
                if (!mAdAgent.isLoading() && (!mAdAgent.isReady() || !mAdAgent.isCached())) {
                    mAdAgent.loadAd();
                    return;
                }
            }
            // Reached only when every agent from index onward is loading, or is ready and cached,
            // which ends the chain and frees one slot of the count.
            threadComplete(agentType);
        });
    }


    public static Activity getActivity() {
        return mActivity;
    }

    private void setAdListener(AdAgent adAgent) {
        adAgent.setChannelSDKListener(mListenerMap.get(adAgent.mAdUnitProp.adScene));
    }

    /**
     * Replaces any listener for the type; agents pick it up at their next load, show or
     * getCurrAgent selection.
     */
    public void setChannelSDKListener(ChannelSDKListener l, EnumUtil.AdType adType) {
        mListenerMap.put(adType, l);
    }


    private void log(String msg) {
        Log.d(TAG, msg);
    }


    /**
     * Agents created from now on get this activity; existing agents keep the one they were given.
     */
    public static void setUnityActivit(Activity activity) {
        unityActivity = activity;
    }

    public static Activity getUnityActivit() {
        return unityActivity;
    }

    public void setNeedShowSplash(boolean needShowSplash) {
        isNeedShowSplash = needShowSplash;
    }

    public boolean isNeedShowSplash() {

        return isNeedShowSplash;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /**
     * Changes the activity used for UI-thread posting and for agents created later; existing
     * agents keep theirs.
     */
    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context mContext) {
        PolyManager.mContext = mContext;
    }

    public void setUnityPlayerActivity(Activity activity) {
        unityActivity = activity;
    }

    public Activity getSplashActivity() {
        return splashActivity;
    }

    public void setSplashActivity(Activity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public FrameLayout getSplashContainer() {
        return splashContainer;
    }

    public void setSplashContainer(FrameLayout splashContainer) {
        this.splashContainer = splashContainer;
    }

    public void settingNativeAdConfig(FrameLayout.LayoutParams infoFlowConfig) {
        this.infoFlowConfig = infoFlowConfig;
    }

    public FrameLayout.LayoutParams getNativeAdConfig() {
        return infoFlowConfig;
    }

    /**
     * Only InterVideo, RewardVideo, InterImage and Splash have slots 0 to 3 in AD_SHOW_TOPON;
     * other types return null. A named AD_SHOW_NETWORK overrides the draw. Otherwise the slot
     * value is a fraction of draws that pick topon, and a non-numeric value makes parseFloat
     * throw.
     */
    private EnumUtil.NetWork showNetwork(EnumUtil.AdType adType) {//判断播放平台
        String show_topon = SettingManager.instance().getSettings().AD_SHOW_TOPON;

        int index = -1;
        if (adType == EnumUtil.AdType.InterVideo) {
            index = 0;
        } else if (adType == EnumUtil.AdType.RewardVideo) {
            index = 1;
        } else if (adType == EnumUtil.AdType.InterImage) {
            index = 2;
        } else if (adType == EnumUtil.AdType.Splash) {
            index = 3;
        }

        if (index == -1) {//若未配置 初始为-1 直接返回null 按照看到的广告展示
            return null;
        }


        EnumUtil.NetWork mNetwork = settingNetwork();

        if (mNetwork != null) {
            return mNetwork;
        }


        String show_net = StringUtils.getSplitKey(show_topon, index);
        // Draw is a whole number from 1 to 100. With "0.3" the bound is 30, so draws 1 to 30
        // return topon and 31 to 100 return null, about 30% topon.
        if (show_net.equals("") || show_net.equals("0") || (int) (Math.random() * 100 + 1) > (Float.parseFloat(show_net) * 100)) {//若开关不开启 或者随机数比设置的大 按照看到的广告展示
            return null;
        }
        return EnumUtil.NetWork.topon;
    }

    /**
     * Matches exact lowercase names only, and anything else gives null. A null setting throws
     * NullPointerException at the string switch.
     */
    private EnumUtil.NetWork settingNetwork() {//判断开关介质
        String network = SettingManager.instance().getSettings().AD_SHOW_NETWORK;
        switch (network) {
            case "topon":
                return EnumUtil.NetWork.topon;
            case "tobid":
                return EnumUtil.NetWork.tobid;
            case "mobrain":
                return EnumUtil.NetWork.mobrain;
            default:
                return null;
        }
    }

    /**
     * Returns two entries, device id then MAC. Entries stay null when context is null, or from the
     * failing lookup onward, because exceptions are swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                //    获取设备ID
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    /**
     * Clears the pause flag first, so it stays false unless the pause screen opens. It returns
     * when PAUSE_SWITCH is off or the unit is RewardVideo or InterVideo. Otherwise it sets the
     * flag and opens AdPauseActivity from the bridge's Unity activity with no transition
     * animation.
     */
    public void startAdActivity(AdAgent adAgent) {
        InitManager.pauseSwitch = false;
        if (!SettingManager.instance().getSettings().PAUSE_SWITCH) {
            return;
        }

        if (adAgent.mAdUnitProp.adType == EnumUtil.AdType.RewardVideo || adAgent.mAdUnitProp.adType == EnumUtil.AdType.InterVideo) {
            return;
        }

        LogUtil.d("全屏插屏暂停游戏");
        InitManager.pauseSwitch = true;

        SDKBridge.getUnityPlayerActivity().startActivity(new Intent(SDKBridge.getUnityPlayerActivity(), AdPauseActivity.class));
        SDKBridge.getUnityPlayerActivity().overridePendingTransition(0, 0);

    }

    //广告配置
    private List<AdUnitProp> parseJson(String json) {
        try {
            Gson gson = new Gson();
            List<AdUnitProp> list = gson.fromJson(json, new TypeToken<List<AdUnitProp>>() {
            }.getType());
            if (list.size() == 0) {
                list = defaultList;
                MobclickAgent.reportError(mContext, "parseJson failed , is null !!!!!|" + json);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("\"h--initWaterFall,json化初始失败，使用默认初始");
            MobclickAgent.reportError(mContext, "parseJson failed, error !!!!!|" + json);
            return defaultList;
        }
    }

    /**
     * Parsed units are appended to the main pool like any other unit list.
     */
    public void initPool(Activity activity, String json) {
        initPool(activity, parseJson(json));
    }

    public void resetWaterFallAndPool(String netWork, String appKey, String interV_adKey, String rewardV_adKey
            , String banner_adKey, String splash_adKey, String natvieKey) {

        // Blank arguments are filled from the configured units: slot 0 of defaultList supplies the
        // network and app id, and each ad key comes from the first unit of its type (splash from
        // splashList), or stays empty when there is none. defaultList must not be empty.
        if (netWork == null || netWork.equals("")) {
            // valueOf below must accept the string this toString gives back.
            netWork = defaultList.get(0).netWork.toString();
        }
        if (appKey == null || appKey.equals("")) {
            appKey = defaultList.get(0).appId;
        }
        if (interV_adKey == null || interV_adKey.equals("")) {
            interV_adKey = defaultKey(defaultList, EnumUtil.AdType.InterVideo);
        }
        if (rewardV_adKey == null || rewardV_adKey.equals("")) {
            rewardV_adKey = defaultKey(defaultList, EnumUtil.AdType.RewardVideo);
        }
        if (banner_adKey == null || banner_adKey.equals("")) {
            banner_adKey = defaultKey(defaultList, EnumUtil.AdType.Banner);
        }
        if (splash_adKey == null || splash_adKey.equals("")) {
            splash_adKey = defaultKey(splashList, EnumUtil.AdType.Splash);
        }
        if (natvieKey == null || natvieKey.equals("")) {
            natvieKey = defaultKey(defaultList, EnumUtil.AdType.Native);
        }

        // defaultList is replaced, and the main pool is rebuilt from these units alone.
        defaultList = new ArrayList<>();
        if (!interV_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, interV_adKey, EnumUtil.AdType.InterVideo, EnumUtil.AdType.InterVideo));
        }
        if (!rewardV_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, rewardV_adKey, EnumUtil.AdType.RewardVideo, EnumUtil.AdType.RewardVideo));
        }
        if (!banner_adKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, banner_adKey, EnumUtil.AdType.Banner, EnumUtil.AdType.Banner));
        }
        if (!splash_adKey.equals("")) {
            // This splash unit lands in the main pool under Splash, not in the splash map, so
            // showSplash and isSplashReady do not see it.
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, splash_adKey, EnumUtil.AdType.Splash, EnumUtil.AdType.Splash));
        }
        if (!natvieKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0f, EnumUtil.NetWork.valueOf(netWork), appKey, natvieKey, EnumUtil.AdType.Native, EnumUtil.AdType.Native));
        }
        // Clearing first keeps initPool from appending to old lists; the rebuild uses the current
        // mActivity.
        mManagerMap.clear();
        initPool(mActivity, defaultList);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /** The key of the first unit of the given type in units, or "" when there is none. */
    private static String defaultKey(List<AdUnitProp> units, EnumUtil.AdType adType) {
        for (AdUnitProp unit : units) {
            if (unit.adType == adType) {
                return unit.adKey;
            }
        }
        return "";
    }
}
