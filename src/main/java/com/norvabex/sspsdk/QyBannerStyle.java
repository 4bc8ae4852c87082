package com.norvabex.sspsdk;

/** The layouts a banner ad can take. */
public enum QyBannerStyle {
    QYBANNER_FULL,
    QYBANNER_TITLEIN,
    QYBANNER_TITLEBELOW,
    QYBANNER_TITLEABOVE,
    QYBANNER_STRIP
}
