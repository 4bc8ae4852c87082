// Stand-in for the UMeng remote-config service (a vendor service no registry serves): no remote
// values reach this machine, so every key reads null, as an unset key does.
package com.umeng.cconfig;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return null;
    }
}
