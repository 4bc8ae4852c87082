/*
 * Defines int codes as base values 1 to 9 shifted left, plus empty annotation types named for a
 * type and several subtypes. Nothing here checks or converts codes; they are plain compile-time
 * constants.
 */
package com.yb.ysdk.api;

/**
 * Each code is a base value shifted left; codes sharing a base form one group.
 */
public interface IApiType {
    /**
     * Group 1 is single bits, from 1 up to 128.
     */
    int GROUP1_SHIFT0 = 1 << 0;
    int GROUP1_SHIFT1 = 1 << 1;
    int GROUP1_SHIFT2 = 1 << 2;
    int GROUP1_SHIFT3 = 1 << 3;
    int GROUP1_SHIFT4 = 1 << 4;
    int GROUP1_SHIFT5 = 1 << 5;
    int GROUP1_SHIFT6 = 1 << 6;
    int GROUP1_SHIFT7 = 1 << 7;

    /**
     * Values repeat across groups: GROUP2_SHIFT0 equals GROUP1_SHIFT1 (2), and GROUP4_SHIFT0,
     * GROUP2_SHIFT1 and GROUP1_SHIFT2 are all 4. A value alone therefore does not tell which group
     * it came from.
     */
    int GROUP2_SHIFT0 = 2 << 0;
    int GROUP2_SHIFT1 = 2 << 1;
    int GROUP2_SHIFT2 = 2 << 2;
    int GROUP2_SHIFT3 = 2 << 3;
    int GROUP2_SHIFT4 = 2 << 4;
    int GROUP2_SHIFT5 = 2 << 5;
    int GROUP2_SHIFT6 = 2 << 6;

    /**
     * Base 3 sets two bits, so these codes are not powers of two: 3, 6, 12, 24, 48.
     */
    int GROUP3_SHIFT0 = 3 << 0;
    int GROUP3_SHIFT1 = 3 << 1;
    int GROUP3_SHIFT2 = 3 << 2;
    int GROUP3_SHIFT3 = 3 << 3;
    int GROUP3_SHIFT4 = 3 << 4;

    int GROUP4_SHIFT0 = 4 << 0;
    int GROUP4_SHIFT1 = 4 << 1;
    int GROUP4_SHIFT2 = 4 << 2;
    int GROUP4_SHIFT3 = 4 << 3;

    int GROUP5_SHIFT0 = 5 << 0;
    int GROUP5_SHIFT1 = 5 << 1;
    int GROUP5_SHIFT2 = 5 << 2;
    int GROUP5_SHIFT3 = 5 << 3;
    int GROUP5_SHIFT4 = 5 << 4;
    int GROUP5_SHIFT5 = 5 << 5;
    int GROUP5_SHIFT6 = 5 << 6;
    int GROUP5_SHIFT7 = 5 << 7;
    int GROUP5_SHIFT8 = 5 << 8;
    int GROUP5_SHIFT9 = 5 << 9;
    int GROUP5_SHIFT10 = 5 << 10;
    int GROUP5_SHIFT11 = 5 << 11;
    int GROUP5_SHIFT12 = 5 << 12;
    int GROUP5_SHIFT13 = 5 << 13;
    int GROUP5_SHIFT14 = 5 << 14;

    int GROUP6_SHIFT0 = 6 << 0;
    int GROUP6_SHIFT1 = 6 << 1;
    int GROUP6_SHIFT2 = 6 << 2;
    int GROUP6_SHIFT3 = 6 << 3;
    int GROUP6_SHIFT4 = 6 << 4;
    int GROUP6_SHIFT5 = 6 << 5;
    int GROUP6_SHIFT6 = 6 << 6;
    int GROUP6_SHIFT7 = 6 << 7;
    int GROUP6_SHIFT8 = 6 << 8;
    int GROUP6_SHIFT9 = 6 << 9;
    int GROUP6_SHIFT10 = 6 << 10;
    int GROUP6_SHIFT11 = 6 << 11;
    int GROUP6_SHIFT12 = 6 << 12;
    int GROUP6_SHIFT13 = 6 << 13;
    int GROUP6_SHIFT14 = 6 << 14;
    /**
     * The largest code here is 6 << 15, which is 196608, and it still fits well within an int.
     */
    int GROUP6_SHIFT15 = 6 << 15;

    int GROUP7_SHIFT0 = 7 << 0;
    int GROUP7_SHIFT1 = 7 << 1;
    int GROUP7_SHIFT2 = 7 << 2;
    int GROUP7_SHIFT3 = 7 << 3;
    int GROUP7_SHIFT4 = 7 << 4;
    int GROUP7_SHIFT5 = 7 << 5;
    int GROUP7_SHIFT6 = 7 << 6;

    int GROUP8_SHIFT0 = 8 << 0;
    int GROUP8_SHIFT1 = 8 << 1;

    int GROUP9_SHIFT0 = 9 << 0;
    int GROUP9_SHIFT1 = 9 << 1;
    int GROUP9_SHIFT2 = 9 << 2;

    @interface TYPE {
    }

    @interface SubTypeUser {
    }

    @interface SubTypeLaunchGift {
    }

    @interface SubTypePay {
    }

    @interface SubTypeShare {
    }

    @interface SubTypeInnerTest {
    }

    @interface SubTypeIcon {
    }

    @interface SubTypeModuleInvoke {
    }

    @interface SubTypeOthers {
    }
}
