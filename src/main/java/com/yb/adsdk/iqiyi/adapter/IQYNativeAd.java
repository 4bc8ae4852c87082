/*
 * Wraps one loaded native ad from the ad network as a self-rendered native ad for the mediation
 * framework. The constructor copies the ad's text and image URLs into the framework's fields and
 * hooks its video events. prepare registers the rendered view for interaction, using either the
 * caller's click views or every non-group view under the root, plus the network's own media view.
 * It maps the ad's click, show and close callbacks to framework notifications. destroy releases
 * the ad and drops both references.
 */
package com.yb.adsdk.iqiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.norvabex.sspsdk.IQyNativeAd;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IQYNativeAd extends CustomNativeAd {

    private final String TAG = getClass().getSimpleName();
    Context mContext;
    String mUnitId;
    IQyNativeAd mQyAdNative;

    public IQYNativeAd(Context context, String unitId, IQyNativeAd qyNativeAd) {
        mContext = context;
        mUnitId = unitId;
        mQyAdNative = qyNativeAd;

        // Runs last so that mQyAdNative is already assigned when its getters are read.
        setAdData();
    }

    /**
     * Walks the tree depth first and adds each view that is not a ViewGroup. It skips the
     * network's media view and everything inside it, because prepare adds that view once itself. A
     * ViewGroup with no children adds nothing.
     */
    private void getChildView(List<View> clickViews, View view) {
        if (view instanceof ViewGroup && view != mQyAdNative.getAdView()) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                getChildView(clickViews, viewGroup.getChildAt(i));
            }
        } else {
            if (view != mQyAdNative.getAdView()) {
                clickViews.add(view);
            }
        }
    }

    @Override
    public View getAdMediaView(Object... object) {
        // Returns the network's own ad view, the same object that prepare makes clickable.
        return mQyAdNative.getAdView();
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        // When the caller supplied no click views, every non-group view in the rendered layout
        // becomes clickable.
        List<View> clickViewList = nativePrepareInfo.getClickViewList();
        if (clickViewList == null) {
            clickViewList = new ArrayList<>();
            getChildView(clickViewList, view);
        }

        // The media view is always clickable and is added only if it is not already in the list.
        if (!clickViewList.contains(mQyAdNative.getAdView())) {
            clickViewList.add(mQyAdNative.getAdView());
        }

        // Passes the built list and, as a separate argument, the caller's own click list exactly
        // as returned, which may be null.
        mQyAdNative.registerViewForInteraction((ViewGroup) view, clickViewList, nativePrepareInfo.getClickViewList(), nativePrepareInfo.getCloseView(), new IQyNativeAd.IQyNativeAdInteractionListener() {
            @Override
            public void onAdClicked(View view, IQyNativeAd adInfo) {
                notifyAdClicked();
            }

            @Override
            public void onAdShow(IQyNativeAd adInfo) {
                notifyAdImpression();
            }

            // A button click is reported as an ordinary framework click, the same as onAdClicked.
            @Override
            public void onAdButtonClick(View view, IQyNativeAd adInfo) {
                notifyAdClicked();
            }

            @Override
            public void onAdClose(IQyNativeAd adInfo) {
                // Closing the ad is reported to the framework as a dislike.
                notifyAdDislikeClick();
            }
        });

        Context context = view.getContext();
        // The SDK gets an activity for app downloads only when the view's context is an Activity;
        // otherwise none is set.
        if (context instanceof Activity) {
            mQyAdNative.setActivityForDownloadApp((Activity) view.getContext());
        }
    }

    @Override
    public void destroy() {
        // Any exception from releasing the ad is swallowed so that both fields below are still
        // cleared.
        try {
            if (mQyAdNative != null) {
                mQyAdNative.destroy();
                mQyAdNative.setActivityForDownloadApp(null);
            }
        } catch (Exception e) {

        }
        mContext = null;
        // After this, prepare and getAdMediaView would dereference null, so the instance must not
        // be reused.
        mQyAdNative = null;
    }

    public void setAdData() {
        // The ad's name fills both the title and the advertiser name, and its title becomes the
        // description text.
        setTitle(mQyAdNative.getName());
        setCallToActionText(mQyAdNative.getButtonText());
        setAdvertiserName(mQyAdNative.getName());
        setDescriptionText(mQyAdNative.getTitle());

        // Each image URL is set only when the ad has that image.
        if (mQyAdNative.getIcon() != null) {
            setIconImageUrl(mQyAdNative.getIcon().getHttpUrl());
        }
        if (mQyAdNative.getCoverImage() != null) {
            setMainImageUrl(mQyAdNative.getCoverImage().getHttpUrl());
        }

        // Only video start, error and completion reach the framework. Load, continue, pause and
        // progress callbacks are ignored.
        mQyAdNative.setAppVideoAdListener(new IQyNativeAd.IQyVideoAdListener() {
            @Override
            public void onVideoLoad(IQyNativeAd adInfo) {

            }

            @Override
            public void onVideoError(IQyNativeAd adInfo, int errorCode, int extraCode) {
                // Both int codes are passed as strings, with the extra code in the message
                // position.
                notifyAdVideoVideoPlayFail("" + errorCode, "" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(IQyNativeAd adInfo) {
                notifyAdVideoStart();
            }

            @Override
            public void onVideoAdContinuePlay(IQyNativeAd adInfo) {

            }

            @Override
            public void onVideoAdPaused(IQyNativeAd adInfo) {

            }

            @Override
            public void onVideoAdComplete(IQyNativeAd adInfo) {
                notifyAdVideoEnd();
            }

            @Override
            public void onProgressUpdate(IQyNativeAd adInfo, long current, long duration) {

            }
        });

    }
}
