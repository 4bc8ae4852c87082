package com.yb.adsdk.polyutils;

/** Feed ids of the info-feed view. */
public enum BaiduziXunViewID {
    play(1022);

    public final int value;

    BaiduziXunViewID(int value) {
        this.value = value;
    }
}
