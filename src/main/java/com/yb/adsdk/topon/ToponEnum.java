package com.yb.adsdk.topon;

import com.yb.adsdk.polyutils.EnumUtil;

/** Names the ad platform of a mediation network firm id, as the analytics report it. */
public class ToponEnum {
    static final int FIRM_QQ = 8;
    static final int FIRM_BYTEDANCE = 15;
    static final int FIRM_IQIYI = 100905;

    public static String GetReYunNetWorkEnum(int networkFirmId) {
        switch (networkFirmId) {
            case FIRM_QQ:
                return EnumUtil.NetWork.qq.name();
            case FIRM_BYTEDANCE:
                return EnumUtil.NetWork.bytedance.name();
            case FIRM_IQIYI:
                return "iqiyi";
            default:
                return EnumUtil.NetWork.topon.name();
        }
    }
}
