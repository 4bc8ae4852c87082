/*
 * Feeds SettingManager.parse a JSON string and checks the Settings it returns: given keys are read
 * and missing ones keep their defaults, while an empty string is rejected.
 */
package com.yb.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Settings from the server: given keys are read, missing ones keep the defaults that show ads. */
public class SettingsParseTest {

    @Test
    public void givenKeysReadMissingKeepDefaults() {
        // Only isShowBanner, X1ID and ANTI_ADDICT_LV are given; isShowAd and isShowRewardVideo
        // stay true, and PHONE_LIST stays the empty string.
        Settings settings = SettingManager.parse("{\"isShowBanner\": false, \"X1ID\": \"x\", \"ANTI_ADDICT_LV\": \"high\"}");
        assertFalse(settings.isShowBanner);
        assertTrue(settings.isShowAd);
        assertTrue(settings.isShowRewardVideo);
        assertEquals("x", settings.X1ID);
        // The lowercase string "high" maps to the AntiAddictLv constant of the same name.
        assertEquals(Settings.AntiAddictLv.high, settings.getAntiAddictLv());
        assertEquals("", settings.PHONE_LIST);
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyAnswerIsRejected() {
        // An empty answer throws IllegalArgumentException instead of yielding a Settings with
        // defaults.
        SettingManager.parse("");
    }
}
