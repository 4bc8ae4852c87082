package com.norvabex.sspsdk;

import android.content.Context;
import android.text.TextUtils;

import ybad.Config;
import ybad.ContextHolder;
import ybad.QyAdNative;

/** The SDK's entry point: init once with a QySdkConfig, then take the ad client from getAdClient(). */
public final class QySdk {

    private static QySdk client;

    private QySdk() {
    }

    /** Throws IllegalArgumentException when the config has no app id. */
    public static void init(Context context, QySdkConfig config) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("bad id");
        }
        ContextHolder.init(context);
        Config.init(context, config.getAppId(), config.getAppName());
        client = new QySdk();
    }

    /** The ad client, or null before init. */
    public static QySdk getAdClient() {
        return client;
    }

    /** An ad loader for the given Activity. */
    public IQYNative createAdNative(Context context) {
        return new QyAdNative(context);
    }
}
