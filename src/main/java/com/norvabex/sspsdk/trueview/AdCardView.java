/*
 * Builds the ad card's views in build(): a padded row with a circular icon, a weighted text column
 * and a rounded action button, using values the setters stored beforehand. A click goes to the
 * host, which is cast to QyTrueViewActivity and given an AdEvent with the element type and the
 * clicked view's bounds. Animations started through start() are tracked in one list, so reset()
 * can cancel them all and return the button to normal scale. applyStyle, the pulse animations,
 * reset and getButtonRect use views that build() creates, so build() must run first.
 */
package com.norvabex.sspsdk.trueview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ybad.AdElementType;
import ybad.AdEvent;
import ybad.AdHost;
import ybad.AwardViewMode;
import ybad.ClickUtils;
import ybad.DimenUtil;
import ybad.DisplayType;
import ybad.Logger;

/**
 * The ad's card: icon, name, subtitle, an optional detail line and the action button. The button,
 * and the whole card when the card flag is set, report a click to the host.
 */
public class AdCardView extends FrameLayout {
    private final Activity activity;
    private DisplayType displayType = DisplayType.DEFAULT;
    private String subtitle;
    private String buttonText;
    private String appIcon;
    private String appName;
    private String title;
    private String apkName;
    private String detail;
    private boolean cardFlag;
    private AdHost host;
    private JSONObject config;
    private TextView subtitleView;
    private TextView buttonView;
    /**
     * Holds every animator started through start() until reset() cancels and clears them; finished
     * animators are not removed otherwise.
     */
    private final List<Animator> animators = new ArrayList<>();

    public AdCardView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCardFlag(boolean cardFlag) {
        this.cardFlag = cardFlag;
        // Keeps the card's own touch handling in step with the flag; the listener set in build()
        // checks the flag again at click time.
        setClickable(cardFlag);
    }

    public void setHost(AdHost host) {
        this.host = host;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /**
     * Text, icon and colour values are read only here, so setter calls made after build() do not
     * change the views already built.
     */
    public void build() {
        int padding = DimenUtil.dpToPx(activity, 12);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        QYNiceImageView iconView = new QYNiceImageView(activity);
        iconView.setCircle(true);
        iconView.loadUrl(appIcon);
        int iconSize = DimenUtil.dpToPx(activity, 48);
        row.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        // The name falls back from app name to apk name to title, and is empty when all three are
        // null or empty. For example, appName "" and apkName "x.apk" show "x.apk".
        TextView nameView = text(texts, firstOf(appName, apkName, title), Color.BLACK);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        // Kept so applyStyle can change the subtitle's visibility later.
        subtitleView = text(texts, subtitle, Color.DKGRAY);
        // The detail text becomes a third line under the subtitle only for DETAIL.
        if (displayType == DisplayType.DETAIL) {
            text(texts, detail, Color.GRAY);
        }
        // Width 0 with weight 1 gives the text column all the width the icon and button leave.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        buttonView = new TextView(activity);
        buttonView.setText(buttonText);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DimenUtil.dpToPx(activity, 4));
        // The config's buttonColor is used when a config is set; with no config, or no such key,
        // the fixed default applies. parseColor throws for a string it cannot read.
        background.setColor(Color.parseColor(config != null ? config.optString("buttonColor", "#FF2D7CF6") : "#FF2D7CF6"));
        buttonView.setBackground(background);
        row.addView(buttonView);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, AdElementType.BUTTON);
            }
        });
        // Set whatever the flag is, and checks cardFlag at click time, so changing the flag after
        // build() still takes effect.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardFlag) {
                    click(v, AdElementType.GRAPHIC);
                }
            }
        });
    }

    private TextView text(LinearLayout parent, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        // Each line stays one line tall; overlong text is cut and ends with an ellipsis.
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(view);
        return view;
    }

    private static String firstOf(String... texts) {
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }

    private void click(View view, AdElementType type) {
        // Without a host, clicks are dropped. With one, the host must be a QyTrueViewActivity or
        // the cast throws.
        if (host != null) {
            ((QyTrueViewActivity) host).onAdClick(new AdEvent.Builder().elementType(type)
                    .viewBounds(ClickUtils.getViewBounds(view)).build());
        }
    }

    /** Sets the view's left and right margins. */
    public void adjustMargin(View view, int px) {
        // Only views whose layout params carry margins are changed; for any other view the call
        // does nothing.
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = px;
            params.rightMargin = px;
            view.setLayoutParams(params);
        }
    }

    /** In the one-line bar of the landscape styles the subtitle takes the given visibility. */
    public void applyStyle(int visibility, AwardViewMode mode) {
        // Only the two modes that show on a landscape screen use the one-line bar; every other
        // mode keeps the subtitle visible, whatever visibility is passed.
        boolean bar = mode == AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE
                || mode == AwardViewMode.QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE;
        subtitleView.setVisibility(bar ? visibility : VISIBLE);
    }

    public void animateProperty(View view, String property, float from, float to, long durationMs) {
        // Goes through start() so reset() can cancel it.
        start(ObjectAnimator.ofFloat(view, property, from, to).setDuration(durationMs));
    }

    public void animateAlpha(View view, float from, float to, long durationMs) {
        animateProperty(view, "alpha", from, to, durationMs);
    }

    private void start(Animator animator) {
        animators.add(animator);
        animator.start();
    }

    public void onCardShown() {
        Logger.d("ssp_card", "card shown: " + buttonText, null);
    }

    /** The button pulses three times. */
    public void startHintAnimation() {
        pulse(3);
    }

    /** On the end card the button keeps pulsing. */
    public void startEndAnimation() {
        pulse(ValueAnimator.INFINITE);
    }

    private void pulse(int repeats) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(buttonView, "scaleX", 1f, 1.1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(buttonView, "scaleY", 1f, 1.1f);
        for (ObjectAnimator animator : new ObjectAnimator[] {x, y}) {
            // With 3 repeats in REVERSE mode, each axis runs four legs: 1→1.1, back to 1, 1→1.1,
            // back to 1. At 400 ms each that is 1.6 s, ending at normal size.
            animator.setRepeatCount(repeats);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        set.playTogether(x, y);
        // The set's duration is applied to each child, so one grow or shrink leg takes 400 ms.
        start(set.setDuration(400));
    }

    /** Stops the card's animations. */
    public void reset() {
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        // Cancel leaves a property where the animation stopped, so the button's scale is put back
        // by hand.
        buttonView.setScaleX(1f);
        buttonView.setScaleY(1f);
    }

    /** The button's bounds in this card's coordinates. */
    public Rect getButtonRect() {
        Rect rect = new Rect();
        buttonView.getDrawingRect(rect);
        // getDrawingRect gives the button's own rect, which is then moved into card coordinates
        // through any layouts between the two.
        offsetDescendantRectToMyCoords(buttonView, rect);
        return rect;
    }
}
