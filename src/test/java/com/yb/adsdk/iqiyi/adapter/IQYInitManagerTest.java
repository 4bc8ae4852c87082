/*
 * Exercises the IQYInitManager singleton. Several initSDK calls made before the main looper runs
 * share one pending init, every queued callback is answered when it ends, and a call after success
 * is answered at once on the caller's thread. A failed init answers all waiting callers with the
 * failure and leaves the manager able to try again on the next call. IqyTestSupport.fresh runs
 * before each test, since both tests use the same manager instance.
 */
package com.yb.adsdk.iqiyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.api.MediationInitCallback;
import com.norvabex.sspsdk.QySdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQYInitManagerTest {

    /**
     * Callbacks log here as the name plus "ok" or "fail" and the message, so the order and count
     * of answers can be compared.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        IqyTestSupport.fresh();
    }

    private MediationInitCallback callback(String name) {
        return new MediationInitCallback() {
            @Override
            public void onSuccess() {
                answers.add(name + " ok");
            }

            @Override
            public void onFail(String message) {
                // The message is appended right after "fail", so " | bad id" reads "a fail | bad
                // id".
                answers.add(name + " fail" + message);
            }
        };
    }

    @Test
    public void callersDuringAnInitAreQueuedAndAllAnsweredThenLaterOnesAtOnce() {
        IQYInitManager manager = IQYInitManager.getInstance();
        manager.initSDK(RuntimeEnvironment.getApplication(), IqyTestSupport.serverExtras("app1", "s"), callback("a"));
        manager.initSDK(RuntimeEnvironment.getApplication(), IqyTestSupport.serverExtras("app1", "s"), callback("b"));
        // Neither call is answered before the main looper runs, so the init ends through a posted
        // task.
        assertTrue(answers.isEmpty());

        // Running the looper finishes the init, and a and b are answered in the order they called.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a ok", "b ok"), answers);
        assertNotNull(QySdk.getAdClient());

        manager.initSDK(RuntimeEnvironment.getApplication(), IqyTestSupport.serverExtras("app1", "s"), callback("c"));
        // With the SDK already up, c is answered inside initSDK itself, before any looper run.
        assertEquals("answered on the caller's thread", List.of("a ok", "b ok", "c ok"), answers);
    }

    @Test
    public void aFailedInitAnswersEveryQueuedCallerAndTheNextCallRetries() {
        IQYInitManager manager = IQYInitManager.getInstance();
        // An empty app id makes the init fail with " | bad id".
        manager.initSDK(RuntimeEnvironment.getApplication(), IqyTestSupport.serverExtras("", "s"), callback("a"));
        manager.initSDK(RuntimeEnvironment.getApplication(), IqyTestSupport.serverExtras("", "s"), callback("b"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a fail | bad id", "b fail | bad id"), answers);

        // After the failure, a valid id starts a new init that succeeds; its answer is the third
        // in the list.
        manager.initSDK(RuntimeEnvironment.getApplication(), IqyTestSupport.serverExtras("app1", "s"), callback("c"));
        ShadowLooper.idleMainLooper();
        assertEquals("c ok", answers.get(2));
    }
}
