package com.yb.adsdk.core;

import android.content.Context;

import com.umeng.cconfig.UMRemoteConfig;

/** The user's AB group, as remote config names it for the field; "" when it names none. */
public class ABTestManager {

    public static String getGroupId(Context context, String abField) {
        String group = UMRemoteConfig.getInstance().getConfigValue(abField);
        return group == null ? "" : group;
    }
}
