/*
 * Holds the current Settings in one shared instance, in a volatile field so readers on any thread
 * see each whole replacement. downloadSettingFile first applies the copy InitManager saved
 * earlier. It then starts a background thread that GETs the server URL built from the package and
 * AB value, parses the body, swaps it in and saves the raw JSON. If the request or the parse
 * fails, the previous settings stay. Until one of the two sources succeeds, getSettings returns
 * the defaults.
 */
package com.yb.adsdk.core;

import android.net.Uri;

import com.google.gson.Gson;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the settings for the main package and AB value from the settings server
 * (InitManager.SETTING_URL) off the main thread, and keeps the last ones it got, across starts.
 */
public class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();
    private volatile Settings settings = new Settings();

    public static SettingManager instance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public void downloadSettingFile(String mainPackageName, String abValue) {
        // Adds a "settings" path segment to the base URL, plus package and ab query parameters
        // that Uri encodes.
        String url = Uri.parse(InitManager.SETTING_URL).buildUpon().appendPath("settings")
                .appendQueryParameter("package", mainPackageName)
                .appendQueryParameter("ab", abValue).build().toString();
        String saved = InitManager.savedSettings();
        if (saved != null) {
            // The saved copy takes effect at once, before the download finishes. A saved copy that
            // fails to parse throws here, on the caller's thread.
            settings = parse(saved);
        }
        new Thread(() -> {
            try {
                String json = fetch(url);
                // Parsing comes before saving, so a body that is not valid settings JSON never
                // overwrites the saved copy.
                settings = parse(json);
                InitManager.saveSettings(json);
                LogUtil.d("settings loaded from " + url);
            } catch (IOException | RuntimeException e) {
                LogUtil.e("settings download failed: " + url, e);
            }
        }, "yb-settings").start();
    }

    static Settings parse(String json) {
        Settings parsed = new Gson().fromJson(json, Settings.class);
        // Gson returns null for empty input; throwing sends that case down the same failure path
        // as bad JSON.
        if (parsed == null) {
            throw new IllegalArgumentException("empty settings");
        }
        return parsed;
    }

    /** The body of a GET that answered 200. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 5 s, so a stalled server ends the attempt instead
        // of holding the thread.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any response code other than 200 counts as a failure.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // Reads the whole body and decodes it as UTF-8.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, whether the request succeeds or fails.
            connection.disconnect();
        }
    }
}
