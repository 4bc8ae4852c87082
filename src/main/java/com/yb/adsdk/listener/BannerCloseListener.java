package com.yb.adsdk.listener;

/** Set by the game to hear about banner closes; the manager only holds it. */
public interface BannerCloseListener {
}
