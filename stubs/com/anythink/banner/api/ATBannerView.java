// Stand-in for the AnyThink mediation SDK (not on any registry): a banner placement's view. Each load fills one ad
// (info derived from the placement id), reported on the main looper; the filled ad shows as a plain bar (the
// placement id as its title, a close control) once the view is on screen, or at once when it is already there. The
// bar reports its show, a click on the title and the close.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerListener listener;
    private int requestCount;
    private ATAdInfo filledAd;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int request = ++requestCount;
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerFailed(new AdError("no_placement", "placement id is empty"));
                return;
            }
            filledAd = new ATAdInfo(placementId, request);
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                showFilled();
            }
        });
    }

    /** Ready from a load's success until the ad shows. */
    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(filledAd != null, filledAd);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filledAd != null) {
            showFilled();
        }
    }

    private void showFilled() {
        final ATAdInfo ad = filledAd;
        filledAd = null;
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(placementId);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(v -> listener.onBannerClicked(ad));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(v -> listener.onBannerClose(ad));
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 120, Gravity.END));
        listener.onBannerShow(ad);
    }
}
