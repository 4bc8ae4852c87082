/*
 * Opens the key-set picker and checks its version label and three radio buttons, with the first
 * set checked. It then switches sets and reads RemoteConfig to see which keys each set installs.
 * Last, OK must open the launcher and finish the picker.
 */
package com.hf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polysdk.PolyReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The key-set picker: one radio button a set, the chosen set's keys, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OptActivityTest {

    @Before
    public void fresh() throws Exception {
        PolyReset.reset();
    }

    @Test
    public void choosingASetPutsItsKeysAndOkOpensTheLauncher() {
        OptActivity opt = Robolectric.buildActivity(OptActivity.class).setup().get();
        // The version label shows the network name "topon".
        assertEquals("topon", ((TextView) opt.findViewById(R.id.app_version)).getText().toString());
        RadioGroup group = opt.findViewById(R.id.optWay);
        assertEquals(3, group.getChildCount());
        assertEquals("占位", ((RadioButton) group.getChildAt(0)).getText().toString());
        // The checked id is 0, the first button's id; check(2) and check(0) below pick buttons by
        // such ids.
        assertEquals(0, group.getCheckedRadioButtonId());

        group.check(2);
        assertEquals("a_topon_test_b", RemoteConfig.NAK);
        assertEquals("rv_test_b", RemoteConfig.RVK);
        assertEquals("sk_test_b", RemoteConfig.SK);

        // Returning to the first set restores its keys, including an empty BSK.
        group.check(0);
        assertEquals("YOUR_NAK", RemoteConfig.NAK);
        assertEquals("", RemoteConfig.BSK);

        opt.findViewById(R.id.but_ok).performClick();
        // OK must start StartActivity and finish the picker.
        assertEquals(StartActivity.class.getName(), shadowOf(opt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opt.isFinishing());
    }
}
