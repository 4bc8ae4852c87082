/*
 * Static facade through which the game's Unity side and the app's Application class drive ad
 * loading and display, analytics, third-party SDK setup, payment screens and startup sequencing.
 * Most methods forward straight to PolyManager, ExShowManager, ThirdSDKManager, AnalysisManager or
 * InitManager. Before delegating, ad load and show calls check the master isShowAd switch and a
 * per-format switch from SettingManager's settings, and return silently when the check fails. The
 * class shares static state across calls: a pending draw view, the guidance button, a privacy flag
 * and two cid-keyed maps that wutongGromoreMsg fills and wutongGetMsg reads. attachBaseContext is
 * meant to run first, because it loads InitManager data and starts the settings download. Several
 * later steps poll with CountDownTimer until a setting or flag written elsewhere appears.
 */
package com.yb.adsdk.polybridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;
import com.yb.adsdk.R;
import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.core.ABTestManager;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.core.ThirdSDKManager;
import com.yb.adsdk.dragview.SonnyJackDragView;
import com.yb.adsdk.juzhen.LauncherManager;
import com.yb.adsdk.listener.BannerCloseListener;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.pkgupdate.UpdateManager;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polyutils.BaiduZixunRenderType;
import com.yb.adsdk.polyutils.BaiduziXunViewID;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.FileUtils;
import com.yb.adsdk.polyutils.ListenerUtils;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.ProcessUtil;
import com.yb.adsdk.polyutils.StringUtils;
import com.yb.adsdk.polyutils.Utils;
import com.yb.adsdk.push.UMPushConfig;
import com.yb.pay.listener.PayListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ybad.CustomerServiceLauncher;
import ybad.PayActivityLauncher;
import ybad.AppInstallChecker;
import ybad.NoviceGuidanceManager;

@Keep
public class SDKBridge {
    /**
     * Public and never assigned in this class; closeAdPauseActivity only calls finish on it and
     * leaves the reference in place.
     */
    public static Activity mAdActivity;
    static final String TAG = SDKBridge.class.getSimpleName();
    /**
     * Starts true and changes only through setNeedShowPrivacyPolicy; isNeedShowPrivacyPolicy just
     * reports it.
     */
    private static boolean needShowPrivacyPolicy = true;
    /**
     * Holds the image created by createGuidanceBtn so that deleteGuidanceBtn can blank it later;
     * it is never reset to null.
     */
    private static ImageView guidanceView;
    /**
     * One-shot slot: setDrawView stores a view, and showDrawNative attaches it once to the Unity
     * activity and then clears it.
     */
    private static View mDrawView;
    /**
     * Keyed by cid; each value holds exactly the keys ecpm, networkPlacementId and adPlatform,
     * written by wutongGromoreMsg with type 0.
     */
    private static Map<String, Map<String, String>> wutongGromoreShowMap = new HashMap<>();
    /**
     * Same layout as the show map, but filled by wutongGromoreMsg with type 1; both are plain
     * HashMaps with no synchronisation.
     */
    private static Map<String, Map<String, String>> wutongGromoreClickMap = new HashMap<>();

    //百度资讯样式id
    public static View LoadBaiduZixunOneView(Activity activity,BaiduZixunRenderType renderType, BaiduziXunViewID id){
        // Builds the page object by reflection, calls loadBaiduzixun(false, id.value) on it and
        // returns the resulting View; if the class, constructor or method is absent, or the call
        // throws, it logs and returns null.
        try {
            String classname = "NativeBaiduInformationActivity";
            // TemplateRender selects com.yb.adsdk.topon.BaiduInformationActivity; every other
            // render type keeps NativeBaiduInformationActivity.
            switch (renderType){
                case TemplateRender:
                    classname = "BaiduInformationActivity";
                    break;
                default:break;
            }
            Class<?> cls = Class.forName("com.yb.adsdk.topon." + classname);
            // The target class must expose a public constructor that takes a single Activity, or
            // NoSuchMethodException sends control to the catch below.
            Object page = cls.getConstructor(Activity.class).newInstance(activity);
            //开始设置
            Method method = cls.getMethod("loadBaiduzixun",boolean.class,int.class);
            LogUtil.d("h--反射百度资讯页 loadBaiduzixun");
            // If loadBaiduzixun returns something other than a View, the cast throws
            // ClassCastException, which this catch list does not cover.
            return (View)method.invoke(page,false,id.value);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            LogUtil.d("h--反射百度资讯页错误");
            e.printStackTrace();
        }
        return null;
    }


    //反射百度资讯页。
    public static View LoadBaiduZixunView(Activity activity,BaiduZixunRenderType renderType){
        // Same reflective path as LoadBaiduZixunOneView, except the call always passes true and
        // the fixed BaiduziXunViewID.play value instead of a caller-chosen id.
        try {
            String classname = "NativeBaiduInformationActivity";
            switch (renderType){
                case TemplateRender:
                    classname = "BaiduInformationActivity";
                    break;
                default:break;
            }
            Class<?> cls = Class.forName("com.yb.adsdk.topon." + classname);
            Object page = cls.getConstructor(Activity.class).newInstance(activity);
            //开始设置
            Method method = cls.getMethod("loadBaiduzixun",boolean.class,int.class);
            LogUtil.d("h--反射百度资讯页 loadBaiduzixun");
            return (View)method.invoke(page,true, BaiduziXunViewID.play.value);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            LogUtil.d("h--反射百度资讯页错误");
            e.printStackTrace();
        }
        return null;
    }

    public static void checkAppInstalledOnStart() {
        AppInstallChecker.checkInstalledOnStart();
    }

    //关闭广告暂停页activity
    public static void closeAdPauseActivity() {
        // Does nothing when no ad-pause activity has been stored.
        if (mAdActivity != null)
            mAdActivity.finish();
    }

    //关闭banner
    public static void closeBanner() {
        ExShowManager.closeBanner();
    }

    //关闭自渲染广告
    public static void closeExBanner() {
        ExShowManager.closeExBanner();
    }

    //隐藏自渲染广告
    public static void closeNative() {
        PolyManager.Instance().closeNativeAd();
    }

    public static void createGuidanceBtn() {
        // Once the guidance is marked as permanently closed, no button is built at all.
        if (InitManager.noviceGuidanceIsForeverClose()) return;
        // The Unity player activity serves both as the view's context and as the host for the drag
        // view, so it must already be set through setUnitPlayerActivity.
        ImageView iv = new ImageView(getUnityPlayerActivity());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(R.drawable.guidance);
        // A tap always opens the guidance at page 0.
        iv.setOnClickListener(v -> showNoviceGuidance(0));
        // AGREEMENT_BTN_PIXEL serves both as the right-side default and as the button size; the
        // top offset is fixed at 80, and edge snapping is turned off.
        new SonnyJackDragView.Builder()
                .setActivity(getUnityPlayerActivity())
                .setDefaultRight(InitManager.AGREEMENT_BTN_PIXEL)
                .setDefaultTop(80f)
                .setNeedNearEdge(false)
                .setSize(InitManager.AGREEMENT_BTN_PIXEL)
                .setView(iv)
                .build();
        guidanceView = iv;
        // GUIDANCE_DESTROY_TIME is read in seconds; for example, 30 gives a 30000 ms timer below.
        int destroy_t = SettingManager.instance().getSettings().GUIDANCE_DESTROY_TIME;

        // A value of zero or less starts no timer, so the button stays until deleteGuidanceBtn is
        // called directly.
        if (destroy_t > 0) {
            // Multiplying by 1000L makes the product a long, so a large seconds value cannot
            // overflow int arithmetic.
            new CountDownTimer(destroy_t * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    deleteGuidanceBtn();
                }
            }.start();
        }
    }

    public static void customEvent(String eventData) {
        // The log line goes to the "Unity/d" tag with a TJCustomEvent prefix, and the event is
        // then forwarded with an empty value.
        handleLog("TJCustomEvent:" + eventData);
        AnalysisManager.customEvent(eventData, "");
    }

    public static void customEvent(String eventData, String eventValue) {
        // Identical to the single-argument form, but the value is joined to the data with a comma
        // in the log and passed through to analytics.
        handleLog("TJCustomEvent:" + eventData + "," + eventValue);
        AnalysisManager.customEvent(eventData, eventValue);
    }

    public static void delayLoadBanner(AdAgent adAgent, int delay) {
        ExShowManager.delayLoadBanner(adAgent, delay);
    }

    public static void delayWutongAttachBaseContext(final Application application, final String um_app_key, final String um_app_channel, final boolean debug) {
        // Polls every 100 ms with an effectively endless timer; if X1ID never becomes non-empty,
        // the timer keeps ticking and the attach never runs. CountDownTimer needs a thread with a
        // Looper, such as the main thread.
        new CountDownTimer(Long.MAX_VALUE, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Settings are re-read on every tick, so a settings download that finishes later
                // is still picked up.
                String X1ID = SettingManager.instance().getSettings().X1ID;
                if (X1ID != null && !X1ID.isEmpty()) {
                    // Once attached, cancel stops the polling, so the attach happens at most once
                    // per timer.
                    WutongAttachBaseContext(application, X1ID, um_app_key, um_app_channel, debug);
                    cancel();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public static void deleteGuidanceBtn() {
        // Blanks the image and disables clicks, but the view stays attached, so repeated calls are
        // harmless.
        if (guidanceView != null) {
            guidanceView.setImageDrawable(null);
            guidanceView.setClickable(false);
        }
    }

    public static void downloadWaterFallFile(Activity activity, String name_id, String file_name) {
        WaterFall.downloadWaterFallFile(activity, name_id, file_name);
    }

    public static void finishLevel(String level, String score) {
        // The score appears only in the log line; trackGame receives just the level.
        handleLog("TJCustomEvent:finishLevel:" + level + "," + score);
        AnalysisManager.trackGame("trackGameFinishLevel", level);
    }

    public static String getABGroupId(Context context, String abField) {
        return ABTestManager.getGroupId(context, abField);
    }

    public static Activity getActivity() {
        return PolyManager.getActivity();
    }

    public static BannerCloseListener getBannerCloseListener() {
        return PolyManager.Instance().bannerCloseListener;
    }
    public static String getChannel() {
        // Example: with channel "c1" and AB group "B", the result is "c1B"; when isLocalAB is
        // true, "c1" is returned unchanged. InitManager data must already be loaded for this to be
        // meaningful.
        String channel = InitManager.um_app_channel;

        // The group is looked up with an empty abField.
        if (!InitManager.isLocalAB)
            channel += getABGroupId(getContext(), "");
        return channel;
    }

    public static String getConfigValue(String key) {
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }

    public static Context getContext() {
        return PolyManager.getContext();
    }

    public static int getCountDown() {
        return SettingManager.instance().getSettings().COUNT_DOWN;
    }

    public static String getDeviceId() {
        // setUUID reuses this same device id as the user's unique id.
        return AppLog.getDid();
    }

    public static View getDrawView() {
        return mDrawView;
    }

    public static ChannelSDKListener getInterstitialListener() {
        return ListenerUtils.getInterstitialListner();
    }

    public static FrameLayout.LayoutParams getNativeConfig() {
        return PolyManager.Instance().getNativeAdConfig();
    }

    public static String getPhoneMsg() {
        // Returns the raw Build.BRAND string; isInPhoneList compares against it with exact,
        // case-sensitive equality.
        String brand = Build.BRAND;
        LogUtil.d("h--手机信息：" + brand);
        return brand;
    }

    public static ChannelSDKListener getRewardListener() {
        return ListenerUtils.getRewardListner();
    }
    public static long getSettingSetWjTrueTime() {
        return SettingManager.instance().getSettings().WJ_SET_TRUE_TIME;
    }

    public static Activity getSplashActivity() {
        return PolyManager.Instance().getSplashActivity();
    }

    public static int getSplashAdAgetCount() {
        return ExShowManager.getSplashAdAgetCount();
    }

    public static FrameLayout getSplashContainer() {
        return PolyManager.Instance().getSplashContainer();
    }

    public static PolyManager getSyncInstance() {
        return PolyManager.Instance();
    }

    public static Activity getUnityPlayerActivity() {
        return PolyManager.getUnityActivit();
    }

    public static void handleLog(String log) {
        // Every log routed through here uses the fixed tag "Unity/d" at debug level, regardless of
        // LogUtil's enable flag.
        Log.d("Unity/d", log);
    }

    public static void init233(String name_app_id) {
        // The single id is passed as both the id and the key; the log flag and app name come from
        // PolyManager.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.two, PolyManager.Instance().logEnable, name_app_id, name_app_id, PolyManager.Instance().app_name);
    }

    public static void initAnalysisManager(Application application, String channel, String um_xbase, String um_xchannel) {
        AnalysisManager.init(application, channel, um_xbase, um_xchannel);
    }

    public static void initGBAnalysis() {
        AnalysisManager.initGB();
    }

    public static void initMTGAd(String name_app_id, String name_app_key) {
        // Uses the same argument order as the other initSubSDK wrappers: network, log flag, id,
        // key, app name.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.mintegral, PolyManager.Instance().logEnable, name_app_id, name_app_key, PolyManager.Instance().app_name);
    }

    public static void initMobrain(String app_id) {
        // Only an id is given; the key argument is an empty string.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.mobrain, PolyManager.Instance().logEnable, app_id, "", PolyManager.Instance().app_name);
    }

    public static void initOppo(String appId) {
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.oppo, PolyManager.Instance().logEnable, appId, "", PolyManager.Instance().app_name);
    }

    public static void initOppoPlatform(String publickey) {
        // Platform initialisation passes the public key as the third string and leaves the id and
        // token empty.
        ThirdSDKManager.getInstance().initSubPlatform(EnumUtil.Platform.oppo, PolyManager.Instance().logEnable, "", "", publickey, PolyManager.Instance().app_name);
    }

    public static void initPolyAdProp(String media_id) {
        PolyManager.Instance().initAdProp(media_id);
    }

    public static void initPolySDK(Context ctx, String umKey, String umChannel) {
        PolyManager.Instance().init(ctx, umKey, umChannel);
    }

    public static void initReyunAnalysis(Application application, String key) {
        AnalysisManager.initReyun(application, key);
    }

    public static void initSDKManager(Application application) {
        ThirdSDKManager.getInstance().init(application);
    }

    public static void initSplashWaterFall(Activity activity) {
        PolyManager.Instance().initSplashPool(activity);
    }

    public static void initSubNetwork(String name, String id, String key) {
        // Generic form: the network is named by string rather than by an EnumUtil constant.
        ThirdSDKManager.getInstance().initSubSDK(name, PolyManager.Instance().logEnable, id, key, PolyManager.Instance().app_name);
    }

    public static void initTTAd(String name_app_id) {
        // As with init233, the id doubles as the key.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.bytedance, PolyManager.Instance().logEnable, name_app_id, name_app_id, PolyManager.Instance().app_name);
    }

    public static void initTTAnalysis(String userName) {
        AnalysisManager.initTT(userName);
    }

    public static void initTobid(String name_app_id, String name_app_key) {
        // Unlike the other SDK initialisers, the last argument is getChannel() rather than
        // app_name, so channel data must be ready before this runs.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.tobid, PolyManager.Instance().logEnable, name_app_id, name_app_key, getChannel());
    }

    public static void initTopon(String name_app_id, String name_app_key) {
        // Also passes getChannel(); resetToponChannel can push an updated channel to this network
        // later.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.topon, PolyManager.Instance().logEnable, name_app_id, name_app_key, getChannel());
    }

    public static void initUMAnalysis(String userName, String password) {
        AnalysisManager.initUM(userName, password);
    }

    public static void initUMPush() {
        AnalysisManager.initUMPush();
    }

    public static void initWaterFall(Activity activity) {
        // A null or empty BLEND_AD_SETTING falls back to the default pool; any other value is
        // treated as JSON for the pool.
        String setting = InitManager.BLEND_AD_SETTING;
        if (setting == null || setting.isEmpty() || setting == "") {
            //默认的简单数据
            LogUtil.d("h--initWaterFall,默认初始");
            PolyManager.Instance().initPool(activity);
        } else {
            //json化的广告数据
            LogUtil.d("h--initWaterFall,json化初始");
            // Delegates to the String overload below, which passes the JSON on to
            // PolyManager.initPool.
            initWaterFall(setting, activity);
        }
        //初始化自渲染广告
        PolyManager.Instance().initExPool(activity);
    }

    public static void initWaterFall(String json_str, Activity activity) {
        PolyManager.Instance().initPool(activity, json_str);
    }

    public static void initWaterFall(List<AdUnitProp> mPropList, Activity activity) {
        // Third way to fill the pool: from an already-built list of AdUnitProp instead of JSON.
        PolyManager.Instance().initPool(activity, mPropList);
    }

    public static void initxiaomi(String appId) {
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.xiaomi, PolyManager.Instance().logEnable, appId, appId, PolyManager.Instance().app_name);
    }

    public static void initxiaomiPlatform(String REDPACK_APP_ID, String REDPACK_APP_TOKEN) {
        // The xiaomi platform takes an id and a token and leaves the public-key slot empty, which
        // is the reverse of initOppoPlatform.
        ThirdSDKManager.getInstance().initSubPlatform(EnumUtil.Platform.xiaomi, PolyManager.Instance().logEnable, REDPACK_APP_ID, REDPACK_APP_TOKEN, "", PolyManager.Instance().app_name);
    }

    public static boolean isBannerNativeReady() {
        return ExShowManager.isBannerNativeReady();
    }

    public static boolean isDrawNativeReady() {
        return ExShowManager.isDrawNativeReady();
    }

    public static boolean isFirstBlood(Context context) {
        // The context argument is ignored; the answer comes entirely from InitManager.
        return InitManager.isFirstBlood();
    }

    //是否在关闭手机列表里面
    public static boolean isInPhoneList() {
        // Returns true only on an exact match between the brand and one "&"-separated entry. For
        // example, with PHONE_LIST "A&B", brand "B" matches, but "b" and "A&B" do not.
        String brand = getPhoneMsg();
        String phone_list = SettingManager.instance().getSettings().PHONE_LIST;
        // An empty PHONE_LIST splits into a single empty entry, which matches only an empty brand.
        String[] phonelist_arr = phone_list.split("&");
        LogUtil.d("h--手机信息phoneList：" + SettingManager.instance().getSettings().PHONE_LIST);
        for (String pm : phonelist_arr) {
            if (brand.equals(pm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInterImageReady() {
        return ExShowManager.isInterImageReady();
    }

    public static boolean isInterVideoReady() {
        return ExShowManager.isInterVideoReady();
    }

    public static boolean isMainAppDownloaded(Context context) {
        // A positive result is persisted once found, so later calls return early; a negative
        // result is not saved, and the installed-app check runs again on every call.
        boolean isDownload = InitManager.isMainAppDownLoad();
        if (isDownload) return true;
        isDownload = AppInstallChecker.isInstalled(context);
        if (isDownload) {
            InitManager.saveMainAppDownLoad();
        }
        return isDownload;
    }

    public static boolean isNativeReady() {
        return ExShowManager.isNativeReady();
    }

    public static boolean isNeedShowPrivacyPolicy() {
        return needShowPrivacyPolicy;
    }

    public static boolean isNeedShowSplash() {
        return PolyManager.Instance().isNeedShowSplash();
    }

    public static boolean isRewardVideoReady() {
        // This check differs from the load and show paths: it returns false only when both flags
        // are off, whereas loading requires both to be on.
        if (!(SettingManager.instance().getSettings().isShowAd || SettingManager.instance().getSettings().isShowRewardVideo))
            return false;
        return ExShowManager.isRewardVideoReady();
    }

    public static boolean isSplashReady() {
        return ExShowManager.isSplashReady();
    }

    public static boolean isVIPUser() {
        return InitManager.isVIPUser();
    }
    /**
     * Matches the device against the bundled ybwhitelist.json. OAID is compared first, then IMEI.
     * An empty or missing value on either side never matches. Only the inner "imei"/"oaid" fields of each
     * entry are compared; the outer keys are ignored.
     */
    public static boolean isWhiteUser() {
        String imei = InitManager.IMEI;
        String oaid = InitManager.OAID;
        if (oaid.equals("00000000-0000-0000-0000-000000000000")) oaid = "";
        LogUtil.d("imei:" + imei + "|oaid:" + oaid);
        // The whitelist is read from assets and parsed again on every call; nothing is cached.
        String json_str = FileUtils.loadFileFromAssets(getContext(), "ybwhitelist.json");
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the nested generic Map type, so Gson builds maps of string
        // maps rather than raw objects.
        Map<String, Map<String, String>> jsonMaps = gson.fromJson(json_str, new TypeToken<Map<String, Map<String, String>>>() {
        }.getType());
        // Entries are scanned in map iteration order, and the first entry that matches either
        // identifier ends the search.
        for (Map.Entry<String, Map<String, String>> entry : jsonMaps.entrySet()) {
            Map<String, String> map = entry.getValue();
            String entryImei = map.get("imei");
            String entryOaid = map.get("oaid");
            LogUtil.d("imei1:" + imei + "|oaid1:" + oaid);
            if (!oaid.equals("") && !StringUtils.isEmpty(entryOaid) && oaid.equals(entryOaid)) {
                LogUtil.d("白名单用户");
                return true;
            } else if (!imei.equals("") && !StringUtils.isEmpty(entryImei) && imei.equals(entryImei)) {
                LogUtil.d("白名单用户");
                return true;
            }
        }
        LogUtil.d("非白名单用户");
        return false;
    }

    public static boolean isWjFiltersPhone() {
        return Utils.isWjFiltersPhone();
    }

    //加载banner.
    public static void loadBanner() {
        // Both the master isShowAd switch and the banner switch must be on; otherwise the call
        // returns without reaching ExShowManager or any listener.
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowBanner)
            return;
        ExShowManager.loadBanner();
    }

    public static void loadBanner(FrameLayout.LayoutParams params) {
        // Same gate as the no-argument loadBanner; the layout params go to ExShowManager for
        // placement.
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowBanner)
            return;
        ExShowManager.loadBanner(params);
    }

    public static void loadBannerNative() {
        // Banner-native, draw-native and plain native all share the single isShowNative switch.
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowNative)
            return;
        ExShowManager.loadBannerNativeAd();
    }


    public static void loadDrawNative() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowNative)
            return;
        ExShowManager.loadDrawNativeAd();
    }

    //加载自渲染banner
    public static void loadExBanner() {
        // The self-rendered banner is gated by the same isShowBanner switch as the normal banner.
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowBanner)
            return;
        ExShowManager.loadExBanner();
    }

    public static void loadExBanner(FrameLayout.LayoutParams params) {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowBanner)
            return;
        ExShowManager.loadExBanner(params);
    }

    public static void loadInterImage() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowInterImage)
            return;
        ExShowManager.loadInterImage();
    }

    public static void loadInterVideo() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowInterVideo)
            return;
        ExShowManager.loadInterVideo();
    }

    public static void loadNative() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowNative)
            return;
        ExShowManager.loadNativeAd();
    }

    public static void loadNative(int gravity) {
        // Stores full-screen params with the requested gravity as the native config, then takes
        // the normal gated load path, so the config is saved even when the load is skipped.
        settingNativeConfig(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, gravity));
        loadNative();
    }

    public static void loadNative(int width, int height) {
        // Unlike the other native loaders, this size-based overload skips the isShowAd and
        // isShowNative checks.
        ExShowManager.loadNativeAd(width, height);
    }

    //加载激励广告.
    public static void loadRewardVideo() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowRewardVideo)
            return;
        ExShowManager.loadRewardVideo();
    }

    public static void loadSplash() {
        // Splash loading and showing are never gated by the settings switches.
        ExShowManager.loadSplash();
    }

    public static void openKFActivity() {
        CustomerServiceLauncher.launch(getUnityPlayerActivity());
    }

    public static void openPayActivity(PayListener listener) {
        PayActivityLauncher.launch(getUnityPlayerActivity(), listener);
    }

    public static void openPayActivity(PayListener listener, String unity_name, String pay_fail_meth, String pay_success_meth) {
        // The extra strings are handed to the launcher to name the Unity-side receiver and the
        // methods to call on failure and success.
        PayActivityLauncher.launchWithParams(getUnityPlayerActivity(), listener, unity_name, pay_fail_meth, pay_success_meth);
    }

    public static void openSplashActivity(Activity activity) {
        // Always passes false as the second argument.
        ExShowManager.openSplashActivity(activity, false);
    }

    public static void preloadAd(Activity activity) {
        WaterFall.preloadAd(activity);
    }

    public static void pushAgent_onAppStart(Context context) {
    }

    public static void regesiter() {
        PolyManager.Instance().register();
    }

    public static void resetToponChannel() {
        // Recomputes the channel, including any AB group suffix, and pushes it to the topon
        // sub-SDK after its initial setup.
        ThirdSDKManager.getInstance().resetSubSDKChannel(EnumUtil.NetWork.topon, getChannel());
    }

    public static void retention() {
        AnalysisManager.retention();
    }

    public static void setActivity(Activity activity) {
        LogUtil.d("setActivity" + activity);
        PolyManager.setActivity(activity);
    }

    public static void setAdListener(ChannelSDKListener listner, EnumUtil.AdType type) {
        PolyManager.Instance().setChannelSDKListener(listner, type);
    }

    public static void setBannerCloseListener(BannerCloseListener l) {
        PolyManager.Instance().bannerCloseListener = l;
    }

    public static void setContext(Context context) {
        LogUtil.d("setContext" + context);
        PolyManager.setContext(context);
    }

    public static void setDrawView(View drawView) {
        mDrawView = drawView;
    }

    public static void setInterAdListener(ChannelSDKListener channelSDKListener) {
        // The interstitial listener is registered only under the InterVideo ad type.
        setAdListener(channelSDKListener, EnumUtil.AdType.InterVideo);
    }

    public static void setLogEnable(boolean enable) {
        // One switch toggles logging in four places: PolyManager, LogUtil, the Umeng config and
        // the Reyun tracking debug mode.
        PolyManager.Instance().setLogEnable(enable);
        LogUtil.setLogEnable(enable);
        UMConfigure.setLogEnabled(enable);
        Tracking.setDebugMode(enable);
    }
    public static void setNeedShowPrivacyPolicy(boolean need) {
        needShowPrivacyPolicy = need;
    }

    public static void setPushConfig(UMPushConfig pushConfig) {
        AnalysisManager.setPushConfig(pushConfig);
    }

    public static void setRewardAdListener(ChannelSDKListener channelSDKListener) {
        // Registers the listener under the RewardVideo type through the shared setAdListener path.
        setAdListener(channelSDKListener, EnumUtil.AdType.RewardVideo);
    }

    public static void setSplashActivity(Activity activity) {
        PolyManager.Instance().setSplashActivity(activity);
    }

    public static void setSplashContainer(FrameLayout frameLayout) {
        PolyManager.Instance().setSplashContainer(frameLayout);
    }

    public static void setToastEnable(boolean enable) {
        LogUtil.setToastEnable(enable);
    }

    public static void setUUID() {
        AppLog.setUserUniqueID(AppLog.getDid());
    }

    public static void setUnitPlayerActivity(Activity activity) {
        PolyManager.setUnityActivit(activity);
    }

    public static void settingNativeConfig(FrameLayout.LayoutParams params) {
        PolyManager.Instance().settingNativeAdConfig(params);
    }

    //显示banner
    public static void showBanner() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowBanner)
            return;
        ExShowManager.showBanner();
    }

    //显示自渲染广告
    public static void showBannerNative() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowNative)
            return;
        ExShowManager.showBannerNativeAd();
    }

    public static void showDrawNative() {
        // The native draw ad is shown only when both switches are on and the draw ad reports
        // ready.
        if (SettingManager.instance().getSettings().isShowAd && SettingManager.instance().getSettings().isShowNative
                && SDKBridge.isDrawNativeReady())
            ExShowManager.showDrawNativeAd();
        //有的网络需要自己添加。
        if (mDrawView != null) {
            getUnityPlayerActivity().addContentView(mDrawView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Clearing the slot ensures the same view is added at most once.
            mDrawView = null;
        }
    }

    //显示自渲染banner
    public static void showExBanner() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowBanner)
            return;
        ExShowManager.showExBanner();
    }
    public static void showExRewardVideo() {
        // Uses the same isShowAd and isShowRewardVideo gate as showRewardVideo, but shows through
        // the ExShowManager path.
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowRewardVideo)
            return;
        ExShowManager.showExRewardVideo();
    }

    public static void showInterImage() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowInterImage)
            return;
        ExShowManager.showInterImage();
    }
    public static void showInterVideo() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowInterVideo)
            return;
        ExShowManager.showInterVideo();
    }

    public static void showNative() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowNative)
            return;
        ExShowManager.showNativeAd();
    }

    public static void showNoviceGuidance(int page) {
        NoviceGuidanceManager.get().showNoviceGuidance(page);
    }

    public static void showRewardVideo() {
        if (!SettingManager.instance().getSettings().isShowAd || !SettingManager.instance().getSettings().isShowRewardVideo)
            return;
        ExShowManager.showRewardVideo();
    }

    public static void showSplash() {
        ExShowManager.showSplash();
    }
    public static void showUpdateDialog(Context context) {
        // Any exception from the update dialog is caught and logged, so the caller never sees it.
        try {
            UpdateManager.instance().showUpdateDialog(context);
        } catch (Exception e) {
            LogUtil.e("包体更新出错:" + e.getMessage());
        }
    }

    public static void startGame(Object genderType) {
        // The argument is converted with String.valueOf, so null is sent as the text "null".
        AnalysisManager.trackGame("trackGameStartGame", String.valueOf(genderType));
    }

    public static void startLevel(String level) {
        handleLog("TJCustomEvent:startLevel:" + level);
        AnalysisManager.trackGame("trackGameStartLevel", level);
    }

    public static void stopBanner() {
        ExShowManager.stopBanner();
    }

    public static void stopExBanner() {
        ExShowManager.stopExBanner();
    }

    public static void switchLauncher(Context context, Class<?> cls) {
        LauncherManager.switchLauncher(context, cls);
    }

    public static void wjJuzhenOnCreate(Application application, final Class<?> mainClass, final String um_app_channel) {
        // Calls WJADSBridge.onCreate with an empty city, false flags, empty strings and zero times
        // instead of the values WjRun reads from settings.
        WJADSBridge.onCreate(application, mainClass, um_app_channel, "",false, false, "", "", 0L, 0L);
    }

    public static void wjJuzhenUMengInit(Context context) {
        // Uses the key and channel stored in InitManager, the phone device type and an empty push
        // secret.
        UMConfigure.init(context, InitManager.um_app_key, InitManager.um_app_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    static void wjOnInit(final Application application, final Class<?> mainClass, final String um_app_channel) {
        // WJ_ENABLE_TIME is compared with a millisecond counter, so it is treated as milliseconds.
        final int wjRunTime = SettingManager.instance().getSettings().WJ_ENABLE_TIME;
        LogUtil.d("h--", "无及延时启动时间" + wjRunTime);
        new CountDownTimer(Long.MAX_VALUE, 1000) {
            // the_time counts ticks multiplied by 1000 rather than measured time. For example,
            // with WJ_ENABLE_TIME 5000 and permissions already done, the fifth tick runs WjRun.
            long the_time = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                the_time += 1000;
                // The empty branch means "keep waiting": either permissions are not finished yet
                // or the delay has not been reached.
                if (!InitManager.permissions_end || the_time < wjRunTime) {
                } else {
                    LogUtil.d("h--wj启动");
                    WjRun(application, mainClass, um_app_channel);
                    // cancel stops the endless timer, so WjRun runs at most once per wjOnInit
                    // call.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public static void pay(String num, String unity_type, String price_name) {
    }

    public static void payAndBuy(String num, String unity_type, String price_name, String params, String gameid) {
    }

    static void WjRun(Application application, Class<?> mainClass, String um_app_channel) {
        //先初始化一些。
        if (InitManager.wj_first_run == 0)
            InitManager.saveWjFirstRun();
        boolean BAIDU_ENABLE = SettingManager.instance().getSettings().BAIDU_ENABLE;
        boolean wj_enable = SettingManager.instance().getSettings().wjEnable;
        // When wjEnable is off, only the first-run bookkeeping above takes effect.
        if (wj_enable) {
            boolean EXTRA_PACKAGE = SettingManager.instance().getSettings().EXTRA_PACKAGE;//是否要展示额外的包
            String EXTRA_PACKAGE_URL = SettingManager.instance().getSettings().EXTRA_PACKAGE_URL;
            String DIALOG_CONTENT = SettingManager.instance().getSettings().DIALOG_CONTENT;
            long WJ_SET_TRUE_TIME = SettingManager.instance().getSettings().WJ_SET_TRUE_TIME;
            // Without USE_MIME_CITY, an empty city string is passed; with it,
            // InitManager.SAFE_CITY chooses between two fixed city strings.
            if (!SettingManager.instance().getSettings().USE_MIME_CITY) {
                WJADSBridge.onCreate(application, mainClass, um_app_channel, "", BAIDU_ENABLE, EXTRA_PACKAGE, EXTRA_PACKAGE_URL, DIALOG_CONTENT,InitManager.wj_first_run,WJ_SET_TRUE_TIME);
            } else {
                if (InitManager.SAFE_CITY) {
                    WJADSBridge.onCreate(application, mainClass, um_app_channel, "郑州", BAIDU_ENABLE, EXTRA_PACKAGE, EXTRA_PACKAGE_URL, DIALOG_CONTENT,InitManager.wj_first_run,WJ_SET_TRUE_TIME);
                } else {
                    WJADSBridge.onCreate(application, mainClass, um_app_channel, "广州", BAIDU_ENABLE, EXTRA_PACKAGE, EXTRA_PACKAGE_URL, DIALOG_CONTENT,InitManager.wj_first_run,WJ_SET_TRUE_TIME);
                }

            }
        }
    }


    public static void wjOnCreate(Application application, Class<?> mainClass, String um_app_channel) {
        // After the first launch, WjRun runs immediately. On the first launch, a 7000 ms timer
        // starts wjOnInit, which then waits further for permissions and WJ_ENABLE_TIME.
        if (!InitManager.isFirstBlood()) {
            LogUtil.d("h--wj非首次初始化");
            WjRun(application, mainClass, um_app_channel);
        } else {
            new CountDownTimer(7000, 1000) {
                @Override
                public void onFinish() {
                    LogUtil.d("h--wj首次初始化");
                    wjOnInit(application, mainClass, um_app_channel);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }

    //type 0：展示信息，1：点击信息
    public static String wutongGetMsg(int type, String cid, String key) {
        // Type 0 reads the show map and type 1 the click map; any other type, or an unknown cid,
        // returns "".
        Map<String, String> msg = null;
        try {
            if (type == 0)
                msg = wutongGromoreShowMap.get(cid);
            else if (type == 1)
                msg = wutongGromoreClickMap.get(cid);
            if (msg == null) return "";
            // For a known cid with an unknown key, Map.get returns null, so the result can be null
            // rather than "".
            return msg.get(key);

        } catch (Exception e) {
            LogUtil.d("h--wutongGetMsg异常" + e.getMessage());
        }
        return "";
    }

    public static void WutongAttachBaseContext(final Application application, String X1ID, String um_app_key, String um_app_channel, boolean debug) {
        // The flag set after the bridge call is what WutongOncreate waits on, so creation never
        // runs before the attach.
        WuTongBridge.attachBaseContext(application, X1ID, um_app_key, um_app_channel, debug);
        InitManager.wutongAttached = true;
    }

    public static void WutongLowMemory(final Application application) {
        WuTongBridge.onApplicationLowMemory(application);
    }

    public static void WutongOncreate(final Application application) {
        // If the attach has already happened, creation runs at once; otherwise the timer below
        // polls every 100 ms until it does.
        if (InitManager.wutongAttached) {
            WuTongBridge.onApplicationCreate(application);
        } else {
            new CountDownTimer(Long.MAX_VALUE, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (InitManager.wutongAttached) {
                        WuTongBridge.onApplicationCreate(application);
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    public static void Vibrate(String vtime) {
        Vibrator vibrator = (Vibrator) getUnityPlayerActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // vtime is parsed as milliseconds; a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        vibrator.vibrate(Long.parseLong(vtime));
    }

    public static void wutongGromoreMsg(int type, String cid, String ecpm, String adPlatform, String networkPlacementId) {
        LogUtil.d("h--wutong", "type = " + type + " id = " + cid + " ecpm = " + ecpm + " netWorkPlacementId = " + networkPlacementId + " adPlatform = " + adPlatform);
        // A new map is built on each call, so a later message for the same cid and type replaces
        // the earlier one entirely.
        Map<String, String> msg = new HashMap<>();
        msg.put("ecpm", ecpm);
        msg.put("networkPlacementId", networkPlacementId);
        msg.put("adPlatform", adPlatform);
        // For a type other than 0 or 1, the map is built and then dropped without being stored.
        if (type == 0)
            wutongGromoreShowMap.put(cid, msg);
        else if (type == 1)
            wutongGromoreClickMap.put(cid, msg);
    }

    public static void attachBaseContext(Application application, String umKey, boolean isDebug) {
        // The setup below runs only in the main process, the one whose name equals the package
        // name; secondary processes skip it.
        String currentProcessName = ProcessUtil.getCurrentProcessName(application);
        String packageName = application.getPackageName();
        if (packageName.equals(currentProcessName)) {
            setContext(application);
            setLogEnable(isDebug);
            // Order matters here: InitManager must be initialised and its data loaded from
            // "<umKey>.json" (for example "abc.json" when umKey is "abc") before getChannel and
            // the settings download use that data.
            InitManager.init(application);
            InitManager.initData(application, umKey + ".json");

            String MainAppPackageName = StringUtils.getMainPackageName(InitManager.packageName);
            // The settings file is requested using the main app's package name and the channel
            // with GB_PLAN_ID appended.
            final String ABValue = SDKBridge.getChannel() + InitManager.GB_PLAN_ID;
            SettingManager.instance().downloadSettingFile(MainAppPackageName, ABValue);

            // If X1ID is already present in the settings at this point, the attach happens
            // immediately; otherwise the 100 ms poll in delayWutongAttachBaseContext waits for it.
            // The app key argument is null on both paths.
            String X1ID = SettingManager.instance().getSettings().X1ID;
            if (X1ID != null && !X1ID.isEmpty())
                WutongAttachBaseContext(application, X1ID, null, InitManager.um_app_channel, isDebug);
            else
                delayWutongAttachBaseContext(application, null, InitManager.um_app_channel, isDebug);


        }
        // This call sits outside the process check, so it runs in every process of the app.
        WJADSBridge.attachBaseContext(application, false);


    }
}
