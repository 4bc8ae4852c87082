/*
 * Resolves two demo panel ids by name in the com.hf.sdk package under a plain Application and pins
 * their numbers. A resource build that renumbers them fails here instead of silently breaking the
 * panel's click switch.
 */
package com.hf.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    /** MainActivity.onClick switches on these numbers: the built resources must keep them. */
    @Test
    public void demoPanelIdsKeepTheirNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for a missing name, so a removed id fails too.
        assertEquals(2131362362, context.getResources().getIdentifier("btn_info_template", "id", "com.hf.sdk"));
        assertEquals(2131362381, context.getResources().getIdentifier("btn_splash", "id", "com.hf.sdk"));
    }
}
