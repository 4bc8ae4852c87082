package com.yb.adsdk.polyutils;

public class EnumUtil {
    /** Ad types; PolyManager counts loads per type in an array of nine, indexed by ordinal. */
    public enum AdType {
        InterVideo, RewardVideo, Banner, Native, InterImage, DrawNative, BannerNative, Splash
    }

    /** Network names as the configuration writes them. */
    public enum NetWork {
        bytedance, qq, xiaomi, topon, tobid, mobrain, mintegral, oppo, two
    }

    public enum Platform {
        oppo, xiaomi
    }

    public enum PayType {
        AliPayH5, WeChatH5
    }
}
