/*
 * Initialises the ad SDK for the whole process and fans the result out to every adapter waiting on
 * it. getInstance lazily creates one shared instance, and the adapters read its public mute,
 * download, play-policy and feedback fields when they build ad slots. initSDK succeeds at once
 * after a completed init and only queues the callback while an init is running. Otherwise it marks
 * an init as running, queues the callback and posts the real SDK init to the main looper.
 * callbackResult then notifies and clears the queue, which lets a later call try again after a
 * failure.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.QyVideoPlayOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class IQYInitManager extends ATInitMediation {
    private final String TAG = getClass().getSimpleName();
    private static IQYInitManager sInstance;

    /**
     * Passed as the app name in the SDK config rather than taken from serviceExtras.
     */
    private String appName = "爱奇艺Demo";
    public boolean isMute = true;
    public boolean autoDownload = true;
    public QyVideoPlayOption autoPlayPolicy = QyVideoPlayOption.ALWAYS;
    public boolean isSupportNegativeFeedback = true;

    /**
     * Set only after QySdk.init returns without throwing, so a failed init leaves later calls free
     * to try again.
     */
    private boolean mHasInit;
    private final Object mLock = new Object();
    /**
     * Callbacks waiting on the running init. The list is created on the first init attempt and is
     * only touched under mLock.
     */
    private List<MediationInitCallback> mListeners;
    private Handler mHandler;
    // if is initializing or not
    private AtomicBoolean mIsIniting;

    private IQYInitManager() {
        // Bound to the main looper, so the SDK init always runs on the main thread, whichever
        // thread calls initSDK.
        mHandler = new Handler(Looper.getMainLooper());
        mIsIniting = new AtomicBoolean(false);
    }

    public static synchronized IQYInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new IQYInitManager();
        }

        return sInstance;
    }

    public synchronized void initSDK(Context context, Map<String, Object> serviceExtras) {
        initSDK(context, serviceExtras, null);
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback) {
        // Checked outside the lock. Once it is set, callers get onSuccess synchronously on their
        // own thread.
        if (mHasInit) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (mLock) {
            // A caller that arrives during a running init only queues its callback, which the same
            // callbackResult pass then notifies.
            if (mIsIniting.get()) {
                // is initializing, add callback to pool
                if (callback != null) {
                    mListeners.add(callback);
                }
                return;
            }
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            // initialization is starting
            mIsIniting.set(true);
        }

        String appId = (String) serviceExtras.get("app_id");
        // The starting caller's callback is queued after mIsIniting was set, so it is notified in
        // the same pass as any callers that arrived in between.
        synchronized (mLock) {
            if (callback != null) {
                mListeners.add(callback);
            }
        }
        mHandler.post(() -> {
            try {
                QySdkConfig sdkConfig = QySdkConfig.newAdConfig()
                        .appId(appId)
                        .appName(appName)
                        .debug(true)
                        .build();
                QySdk.init(context, sdkConfig);

                mHasInit = true;
                callbackResult(true, null, null);
            } catch (Throwable e) {
                // Any throwable from building the config or from init is caught. Because the error
                // code passed is empty, callbacks receive " | " followed by the exception message.
                callbackResult(false, "", e.getMessage());
            }
        });
    }

    /**
     * Runs on the main thread from the posted task. Callbacks are invoked while mLock is held, and
     * only then is the queue cleared and mIsIniting reset, so new callers cannot slip into a list
     * that is being notified.
     */
    private void callbackResult(boolean success, String errorCode, String errorMsg) {
        synchronized (mLock) {
            int size = mListeners.size();
            for (int i = 0; i < size; i++) {
                MediationInitCallback callback = mListeners.get(i);
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(errorCode + " | " + errorMsg);
                    }
                }
            }
            mListeners.clear();
            mIsIniting.set(false);
        }

    }

    @Override
    public String getNetworkName() {
        return "IQY";
    }

    @Override
    public String getNetworkVersion() {
        return "1.8.604";
    }
}
