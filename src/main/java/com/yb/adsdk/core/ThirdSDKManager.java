/*
 * Records, per network or platform name, the strings passed at set-up in one insertion-ordered
 * map, so a later call can read them back or change the channel. init stores the Application,
 * which this class uses only in its log line, so init should run first or the log shows null.
 */
package com.yb.adsdk.core;

import android.app.Application;

import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps which network and platform SDKs were initialised, with the ids and channel given. The
 * networks' own SDKs are reached through the mediation layer.
 */
public class ThirdSDKManager {
    private static final ThirdSDKManager INSTANCE = new ThirdSDKManager();
    private Application application;
    private final Map<String, String[]> initialised = new LinkedHashMap<>();

    public static ThirdSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void initSubSDK(EnumUtil.NetWork netWork, boolean logEnable, String id, String key, String channel) {
        initSubSDK(netWork.name(), logEnable, id, key, channel);
    }

    public void initSubSDK(String netName, boolean logEnable, String id, String key, String channel) {
        // A second call for the same name replaces the earlier entry; slot 2 holds the channel,
        // which resetSubSDKChannel relies on.
        initialised.put(netName, new String[]{id, key, channel});
        LogUtil.d("ThirdSDKManager", "init " + netName + " id=" + id + " channel=" + channel + " app=" + application);
    }

    public void initSubPlatform(EnumUtil.Platform platform, boolean logEnable, String id, String token, String publicKey, String appName) {
        // Platforms share the map with networks, keyed by enum name; here slot 2 is the app name,
        // not a channel.
        initialised.put(platform.name(), new String[]{id, token, appName});
        LogUtil.d("ThirdSDKManager", "init platform " + platform + " id=" + id);
    }

    public void resetSubSDKChannel(EnumUtil.NetWork netWork, String channel) {
        String[] values = initialised.get(netWork.name());
        // A network that was never initialised is left alone and no entry is created for it.
        if (values != null) {
            values[2] = channel;
        }
    }
}
