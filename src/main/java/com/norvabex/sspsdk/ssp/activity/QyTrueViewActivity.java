/*
 * Shows one reward video ad full screen. onCreate looks up the RewardSession for the intent's id
 * and finishes at once when none is found; otherwise it builds a TrueViewAdLayout that calls back
 * into this activity as both its host and its play callback. Layout events become calls on the
 * session's listener. A click lays a LandingPageView over the layout and tells the layout it lost
 * window focus; removing the page gives the focus back. The closed flag lets close() act once,
 * whether finishAd or onDestroy reaches it first, so onAdClose is heard once.
 */
package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.trueview.TrueViewAdLayout;

import java.util.HashMap;

import ybad.AdData;
import ybad.AdEvent;
import ybad.AdEventReporter;
import ybad.AdEventType;
import ybad.AdHost;
import ybad.AwardViewMode;
import ybad.DimenUtil;
import ybad.DisplayPolicy;
import ybad.LandingPageView;
import ybad.Logger;
import ybad.RewardSession;

/**
 * The reward video screen. Opened with a RewardSession id (RewardSession.EXTRA_ID), it shows that
 * session's ad in a TrueViewAdLayout and passes the layout's events to the session's listener:
 * show, reward at the reward point, video complete, error, click and close. A click opens the ad's
 * landing page over the video.
 */
public class QyTrueViewActivity extends Activity
        implements AdHost, TrueViewAdLayout.PlayCallback, LandingPageView.PageEventListener {
    private static final String TAG = "ssp_trueview";
    private RewardSession session;
    private TrueViewAdLayout layout;
    private LandingPageView landingPage;
    /**
     * Set by the first close(), so finishAd followed by onDestroy does not run onAdEnded or
     * onAdClose a second time.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries no id, the lookup uses 0.
        session = RewardSession.take(getIntent().getIntExtra(RewardSession.EXTRA_ID, 0));
        // With no session there is no ad to show. Finishing here leaves layout null, which
        // onDestroy checks before calling close().
        if (session == null) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdData ad = session.ad;
        // Only landscape picks the landscape mode; every other orientation value, undefined
        // included, gets the portrait mode.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        layout = new TrueViewAdLayout(this);
        layout.setHost(this);
        layout.setCallback(this);
        layout.setDisplayPolicy(new DisplayPolicy(ad.getGuideFlags()));
        layout.setMuted(ad.isMuted());
        layout.setCardFlag(true);
        layout.setExitDialogFlag(true);
        layout.setHighlightHidden(false);
        layout.bindAd(ad, landscape ? AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE
                : AwardViewMode.QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT);
        setContentView(layout);
        // Giving the layout focus lets key events reach it directly; onKeyDown below forwards keys
        // only once the layout has lost focus.
        layout.requestFocus();
        session.listener.onAdShow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back leaves the landing page (or goes back in it) before it reaches the video.
        if (landingPage != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key-up acts, but the down event is consumed as well, so one press moves
            // back exactly one step.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (landingPage.canGoBack()) {
                    landingPage.goBack();
                } else {
                    closeLandingPage();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys reach the layout here only when it does not have the focus.
        if (layout != null && !layout.isFocused() && layout.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing an open landing page also hands window focus back to the layout just before
        // close() ends the ad.
        closeLandingPage();
        if (layout != null) {
            close();
        }
        super.onDestroy();
    }

    public void onEndCardShown() {
        Logger.d(TAG, "end card shown", null);
    }

    public void refreshState() {
        DimenUtil.hideSystemUi(this);
    }

    /** Closes the screen; the listener hears onAdClose once. */
    public void finishAd() {
        close();
        finish();
    }

    private void close() {
        if (!closed) {
            closed = true;
            // The layout is told the ad ended before the listener hears the close.
            layout.onAdEnded();
            session.listener.onAdClose();
        }
    }

    /** Reports the click, tells the listener and opens the landing page, pausing the video. */
    public void onAdClick(AdEvent adEvent) {
        // Each click is reported and passed to the listener, even while a landing page is already
        // open.
        AdEventReporter.getInstance().report(session.ad, AdEventType.AD_EVENT_CLICK, adEvent.getExtra());
        session.listener.onAdClick();
        // No second page opens while one is showing, and an ad with no landing URL opens none.
        if (landingPage != null || TextUtils.isEmpty(session.ad.getLandingUrl())) {
            return;
        }
        landingPage = new LandingPageView(this, new QyWebViewDataBean(session.ad), true);
        landingPage.setListener(this);
        landingPage.enableJavaScript();
        // Added as extra content on top of the layout, filling the window.
        addContentView(landingPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The focus-loss call is how the layout pauses; closeLandingPage sends true to resume it.
        layout.onWindowFocusChanged(false);
    }

    private void closeLandingPage() {
        if (landingPage != null) {
            ((ViewGroup) landingPage.getParent()).removeView(landingPage);
            landingPage.release();
            landingPage = null;
            layout.onWindowFocusChanged(true);
        }
    }

    public void onRewardReached() {
        HashMap<String, Object> rewardInfo = new HashMap<>();
        // The listener always gets rewardVerify as true, together with the ad's reward seconds
        // under the second key.
        rewardInfo.put("rewardVerify", true);
        rewardInfo.put("rewardSeconds", session.ad.getRewardSeconds());
        session.listener.onRewardVerify(rewardInfo);
    }

    public void onVideoComplete() {
        session.listener.onVideoComplete();
    }

    public void onPlayError(int code, String message) {
        session.listener.onVideoError(code, message);
    }

    public void onIncentiveTask() {
        Logger.d(TAG, "incentive task", null);
    }

    public void onGuideTime() {
        Logger.d(TAG, "guide time", null);
    }

    public void onUrlHandled(String url) {
        Logger.d(TAG, "landing page opens " + url, null);
    }

    public void onWebDownloadStart() {
        Logger.d(TAG, "landing page download", null);
    }

    public void onDownloadButtonClick() {
        Logger.d(TAG, "download button", null);
    }
}
