package com.yb.adsdk.push;

/** Push settings that the game hands to the analytics manager. */
public class UMPushConfig {
}
