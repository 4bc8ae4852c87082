// Stand-in for the UMeng remote-config service (a vendor service no registry serves): the values come
// from the stub server's /remote_config route, fetched off the main thread on first use (and again on
// the next use after a failed fetch); until they arrive, and for an unset key, a value reads null.
package com.umeng.cconfig;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private volatile JsonObject values = new JsonObject();
    private boolean fetching;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        fetchOnce();
        return values.has(key) ? values.get(key).getAsString() : null;
    }

    private synchronized void fetchOnce() {
        if (fetching) {
            return;
        }
        fetching = true;
        new Thread(() -> {
            try (InputStream in = new URL(StubServer.BASE_URL + "/remote_config").openStream()) {
                values = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            } catch (Exception e) {
                Log.w("UMRemoteConfig", "fetch failed: " + e);
                synchronized (this) {
                    fetching = false;
                }
            }
        }, "um-remote-config").start();
    }
}
