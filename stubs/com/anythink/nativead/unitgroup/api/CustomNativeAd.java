// Stand-in for the AnyThink mediation SDK (not on any registry): one native ad: its material, how it is
// bound to views, and the events it reports to the NativeAd that holds it.
package com.anythink.nativead.unitgroup.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.Collections;
import java.util.List;

public class CustomNativeAd extends BaseAd implements ATNativeMaterial {

    /** Receives the ad's events; set by the NativeAd that holds this ad. */
    public interface EventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdDislikeClick();

        void onAdVideoStart();

        void onAdVideoEnd();

        void onAdVideoPlayFail(String code, String message);
    }

    private EventListener eventListener;
    private String title;
    private String descriptionText;
    private String iconImageUrl;
    private String mainImageUrl;
    private String callToActionText;
    private String advertiserName;

    public final void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public final void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public final void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public final void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }

    public final void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescriptionText() {
        return descriptionText;
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Override
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    @Override
    public String getCallToActionText() {
        return callToActionText;
    }

    @Override
    public String getAdvertiserName() {
        return advertiserName;
    }

    /** A media view (video, express view) if the ad has one. */
    @Override
    public View getAdMediaView(Object... args) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    /**
     * Binds the ad to its views: each click view (the whole view when none is given) reports a
     * click, the close view reports a dislike, and the impression follows on the main looper.
     */
    public void prepare(View view, ATNativePrepareInfo info) {
        List<View> clickViews = info == null ? null : info.getClickViewList();
        if (clickViews == null || clickViews.isEmpty()) {
            clickViews = Collections.singletonList(view);
        }
        for (View clickView : clickViews) {
            if (clickView != null) {
                clickView.setOnClickListener(v -> notifyAdClicked());
            }
        }
        View closeView = info == null ? null : info.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> notifyAdDislikeClick());
        }
        new Handler(Looper.getMainLooper()).post(this::notifyAdImpression);
    }

    public void destroy() {
        eventListener = null;
    }

    protected final void notifyAdImpression() {
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    protected final void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    protected final void notifyAdDislikeClick() {
        if (eventListener != null) {
            eventListener.onAdDislikeClick();
        }
    }

    protected final void notifyAdVideoStart() {
        if (eventListener != null) {
            eventListener.onAdVideoStart();
        }
    }

    protected final void notifyAdVideoEnd() {
        if (eventListener != null) {
            eventListener.onAdVideoEnd();
        }
    }

    protected final void notifyAdVideoVideoPlayFail(String code, String message) {
        if (eventListener != null) {
            eventListener.onAdVideoPlayFail(code, message);
        }
    }
}
