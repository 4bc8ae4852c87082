package com.norvabex.sspsdk.component.webview;

import org.json.JSONObject;

import ybad.AdData;

/**
 * What a landing page shows for an ad: its landing URL and title, and the download and app-info
 * keys of the ad's JSON, each read by the getter of the same name.
 */
public class QyWebViewDataBean {
    private final AdData ad;
    private final JSONObject json;

    public QyWebViewDataBean(AdData ad) {
        this.ad = ad;
        this.json = ad.getJson();
    }

    public String getUrl() {
        return ad.getLandingUrl();
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getDownloadUrl() {
        return json.optString("downloadUrl");
    }

    public String getScriptUrl() {
        return json.optString("scriptUrl");
    }

    /** A JSON object as text: chooseDialog, landingPageBtn, appInfo, lpSdks, canDownloadApk. */
    public String getExtInfo() {
        return json.optString("extInfo");
    }

    /** Query parameters added to the download URL. */
    public JSONObject getDownloadParams() {
        return json.optJSONObject("downloadParams");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public boolean needUserTouchToJump() {
        return json.optBoolean("needUserTouchToJump");
    }

    public boolean isAutoDownload() {
        return json.optBoolean("autoDownload");
    }

    /** 1 downloads whatever the page offers, not only APKs. */
    public int getDownloadType() {
        return json.optInt("downloadType");
    }

    public boolean isShowAppInfo() {
        return json.optBoolean("showAppInfo");
    }

    public boolean isShowDownloadButton() {
        return json.optBoolean("showDownloadButton");
    }
}
