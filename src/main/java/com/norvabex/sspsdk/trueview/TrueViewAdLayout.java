/*
 * Builds and runs a full-screen rewarded video ad on a ConstraintLayout. bindAd creates the child
 * views (player, cover image, mute toggle, countdown, close button, badge, loading spinner,
 * overlay, exit dialog and ad card) and picks their constraints for the chosen AwardViewMode.
 * Player callbacks arrive in onPlayState and onProgress, which reveal the controls when playback
 * starts, tick the countdown, grant the reward once, enable the skip link and schedule click
 * guides. closeAd switches once, guarded by the finished flag, to a per-style end-card layout and
 * then releases the player through destroy. The host, cast to QyTrueViewActivity, receives clicks,
 * reward, completion and error notifications, so setHost, setMuted, setDisplayPolicy and the flag
 * setters belong before bindAd and playback.
 */
package com.norvabex.sspsdk.trueview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.widget.countdown.CountdownButton;
import com.norvabex.sspsdk.player.VideoPlayerView;
import com.norvabex.sspsdk.component.dialog.QYExitDialog;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import ybad.AdCallback;
import ybad.AdData;
import ybad.AdElementType;
import ybad.AdEvent;
import ybad.AdEventReporter;
import ybad.AdEventType;
import ybad.AdHost;
import ybad.AwardViewMode;
import ybad.ClickEventListener;
import ybad.ClickUtils;
import ybad.DimenUtil;
import ybad.DisplayPolicy;
import ybad.DisplayType;
import ybad.SizeSpec;
import ybad.VideoPlayer;

/**
 * A full screen layout displays true view ads.
 */
public class TrueViewAdLayout extends ConstraintLayout
        implements AdCallback, ClickEventListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so every instance of this class shares one main-looper handler; destroy clears all
     * of its pending callbacks and messages, not just this instance's.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to the ad card during bindAd and cast to QyTrueViewActivity for every host
     * notification, so it must be set before bindAd for the card to receive it.
     */
    AdHost host;
    private String background = "";
    /**
     * Read by bindAd for the initial voice icon and reapplied to the player when playback starts,
     * so setMuted has to be called before both.
     */
    private boolean muted = false;
    private boolean countdownClickable = false;
    private JSONObject adJson = null;
    /**
     * Makes applyCardStyle run its slide-in and hint logic only once, even though playback-start
     * callbacks can repeat.
     */
    private Boolean layoutApplied = false;
    /**
     * Raw screen coordinates of the last touch-down, or of the finger lift on a highlight view;
     * they go into the AdEvent built for each reported click.
     */
    protected int touchDownX = 0;
    protected int touchDownY = 0;
    /**
     * Cleared by onTouch once a drag passes 10 px and reset on the next touch-down, so a swipe on
     * the player is not handled as a tap.
     */
    private boolean clickable = true;
    private boolean destroyed = false;
    /**
     * Set exactly once by closeAd's compareAndSet; afterwards the back key finishes the ad instead
     * of showing the exit dialog.
     */
    public AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Marks that the skip link has been appended to the countdown text, so the skip-time check in
     * onProgress appends it only once before completion.
     */
    private boolean skipEnabled = false;
    /**
     * Set when playback first starts; focus changes pause or resume the player, and the back key
     * considers the exit dialog, only after this.
     */
    boolean started = false;
    private Activity activity;
    private AwardViewMode adStyle;
    private AdData adData;
    private VideoPlayer videoPlayer;
    private VideoPlayerView playerView;
    private QYNiceImageView coverImage;
    private CountdownButton countdownButton;
    private SpannableStringBuilder countdownText;
    private ImageView closeButton;
    private ImageView voiceButton;
    private AdCardView adCardView;
    private DisplayPolicy displayPolicy;

    /**
     * Reward threshold in seconds, clamped to zero or more in bindAd; onProgress compares it with
     * play positions in milliseconds.
     */
    private int countdownSeconds;
    /**
     * Milliseconds of playback after which the skip link appears; a negative value means it only
     * appears once the reward is reached.
     */
    private int skipTime = -1;
    private int durationMs;

    /**
     * These params are replaced per style in bindAd, and cardBottomParams holds the end-card
     * placement that closeAd applies to the ad card.
     */
    private ConstraintLayout.LayoutParams playerParams;
    private ConstraintLayout.LayoutParams coverParams;
    private ConstraintLayout.LayoutParams closeParams;
    private ConstraintLayout.LayoutParams cardParams;
    private ConstraintLayout.LayoutParams cardBottomParams;

    private ImageView overlayImage;
    private ImageView loadingImage;
    private TextView loadingText;
    private TextView badgeText;

    private PlayCallback callback;
    /**
     * Views returned by the latest click-guide call; each new guide, the end card and
     * setHighlightHidden remove them before anything else is shown.
     */
    private List<View> highlightViews;

    private QYExitDialog exitDialog;
    /**
     * Copied into the ad card and exit dialog during bindAd; the setters also forward later
     * changes to objects that already exist.
     */
    private boolean cardFlag = false;
    private boolean exitDialogFlag = false;

    private LayoutParams voiceParams;
    private LayoutParams countdownParams;
    private LayoutParams badgeParams;
    private LayoutParams overlayParams;
    private LayoutParams loadingParams;
    private LayoutParams loadingTextParams;

    private String adTitle;
    private String buttonText;
    private String cardSubtitle;
    private String appIcon;
    private String appName;
    private String apkName;
    private DisplayType displayType;
    private int adMode;

    /**
     * Takes focus, including in touch mode, so key events such as volume and back reach onKeyDown
     * on this view.
     */
    public TrueViewAdLayout(@NonNull Activity context) {
        super(context);
        activity = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        this.requestFocusFromTouch();
    }

    public void unmute() {
        videoPlayer.unmute();
        voiceButton.setImageResource(R.drawable.qy_ic_player_unmute);
        muted = false;
    }

    public void mute() {
        videoPlayer.mute();
        voiceButton.setImageResource(R.drawable.qy_ic_player_mute);
        muted = true;
    }

    /**
     * Must be called once, after setHost, setMuted and the flag setters, because it reads those
     * fields while building the children. Each view gets a resource id because the constraints
     * below and the click and state handlers address views by id. Children are added in z-order
     * (player, cover, voice, close, countdown, badge, overlay, loading, card), and the style
     * switches then swap the constraints.
     */
    public void bindAd(AdData ad, AwardViewMode adStyle) {
        adData = ad;
        this.adStyle = adStyle;
        adJson = adData.getJson();
        // The layout's own id is used below as the parent anchor in every constraint, so it has to
        // be set before getId is read.
        setId(R.id.qy_trueview_view);
        background = adJson.optString("background");
        durationMs = adData.getDuration();
        // A negative reward time becomes 0, which also forces skipTime to 0 or less on the next
        // line.
        countdownSeconds = Math.max(adData.getRewardSeconds(), 0);
        // The skip point never comes later than the reward point; for example 15 reward seconds
        // and a skip time of 5000 give 5000, while a skip time of 20000 gives 15000.
        skipTime = Math.min(countdownSeconds * 1000, adData.getSkipTime());
        displayType = adData.getDisplayType();
        cardSubtitle = adData.getSubtitle();
        buttonText = adData.getButtonText();
        appIcon = adJson.optString("appIcon");
        appName = adJson.optString("appName");
        adTitle = adJson.optString("title");
        apkName = adJson.optString("apkName");
        adMode = adData.getCardMode();

        // video voice
        voiceButton = new ImageView(activity);
        voiceButton.setId(R.id.qy_video_voice_img);
        voiceButton.setImageResource(muted ? R.drawable.qy_ic_player_mute : R.drawable.qy_ic_player_unmute);
        voiceButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        voiceButton.setOnClickListener(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            voiceButton.setForeground(activity.getResources().getDrawable(R.drawable.qy_fg_2dp_stroke_round_white));
        }

        // countdown button
        countdownButton = new CountdownButton(activity, false);
        countdownButton.setId(R.id.qy_count_down_btn);
        countdownText = new SpannableStringBuilder();
        // The template text goes first in the countdown string; the countdown button inserts its
        // seconds using it, and a fixed fallback is used when the ad data supplies none.
        String title = adData.getCountdownText();
        if (TextUtils.isEmpty(title)) {
            title = "s后可领取奖励";
        }
        if (!TextUtils.isEmpty(title)) {
            title += " ";
            countdownText.append(title);
            // The trailing space added above is replaced visually by a 17 dp gift icon through an
            // ImageSpan covering just that last character.
            Drawable imageDrawable = getContext().getResources().getDrawable(R.drawable.qy_gift_for_countdown);
            imageDrawable.setBounds(0, 0, DimenUtil.dpToPx(getContext(), 17),
                    DimenUtil.dpToPx(getContext(), 17));
            ImageSpan imageSpan = new ImageSpan(imageDrawable);
            countdownText.setSpan(imageSpan, countdownText.length() - 1, countdownText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // With a zero skip time the skip link is added before the template is handed to the
        // button, so it is visible from the first frame.
        if (skipTime == 0) {
            showSkipAction();
        }
        countdownButton.setHighlightColor(getResources().getColor(android.R.color.transparent));
        countdownButton.setTemplate(countdownText);
        // Starts from the shorter of video length and reward time; for example a 30000 ms video
        // with 15 reward seconds starts at 15, and a 10000 ms video starts at 10.
        countdownButton.setSeconds(Math.min(durationMs / 1000, countdownSeconds));
        countdownButton.setTextColor(Color.WHITE);
        countdownButton.setGravity(Gravity.CENTER);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_countdown_color));
        countdownButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(getContext(), 13));
        countdownButton.setClickable(countdownClickable);
        // Stays hidden until playback starts, when onPlayState makes it visible along with the
        // voice button.
        countdownButton.setVisibility(View.GONE);
        countdownButton.setOnClickListener(this);

        // close button (hidden)
        closeButton = new ImageView(activity);
        closeButton.setId(R.id.qy_trueview_close_img);
        closeButton.setImageResource(R.drawable.qy_trueview_close_2x);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setOnClickListener(this);
        // Shown only by closeAd on the end card; its click finishes the ad through the host.
        closeButton.setVisibility(GONE);

        // cover
        coverImage = new QYNiceImageView(activity);
        // Holds the background image, covers the player until playback starts and shows again on
        // the end card, where a tap on it is reported as a button click.
        coverImage.setId(R.id.qy_trueview_cover_img);
        coverImage.loadUrl(background);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setClickEventListener(this);
        coverImage.setOnClickListener(this);
        coverImage.setOnTouchListener(this);

        // video player
        videoPlayer = new VideoPlayer(activity);
        playerView = new VideoPlayerView(activity, null);
        playerView.setId(R.id.qy_trueview_player);
        playerView.setOnClickListener(this);
        playerView.setOnTouchListener(this);
        playerView.setListener(this);
        playerView.setUiListener(videoPlayer);
        // The player view gets the skip time as well as the duration, and this layout is
        // registered as its listener for play state and progress.
        playerView.loadAd(adData, durationMs, skipTime);

        // ad badge
        badgeText = new TextView(activity);
        badgeText.setId(R.id.qy_ad_badge);
        badgeText.setTextColor(Color.WHITE);
        badgeText.setTextSize(DimenUtil.dpToPx(activity, 3));
        badgeText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.qy_bg_1dp_corner_grey_bg));
        badgeText.setPadding(4, 2, 4, 2);
        // Prepends the ad's badge prefix, when present, to a fixed label.
        badgeText.setText(adData.getBadgePrefix() != null ? adData.getBadgePrefix() + "广告" : "广告");
        badgeText.setClickable(false);

        // loading image
        loadingImage = new ImageView(activity);
        loadingImage.setId(R.id.qy_loading_img_id);
        loadingImage.setImageResource(R.drawable.qy_player_loading);
        loadingImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Spins the loading icon around its centre once every 500 ms, linearly and forever, until
        // clearAnimation runs on playback start or on close.
        Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setDuration(500);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setInterpolator(new LinearInterpolator());
        loadingImage.setAnimation(operatingAnim);
        operatingAnim.start();

        // loading text
        loadingText = new TextView(activity);
        loadingText.setId(R.id.qy_loading_des_id);
        loadingText.setText(R.string.qy_loading_des_text);
        loadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_loading_des_color));
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(getContext(), 13));
        loadingText.setSingleLine();

        // overlay
        overlayImage = new ImageView(activity);
        overlayImage.setId(R.id.qy_loading_overlay_id);
        overlayImage.setImageResource(R.drawable.qy_default_overlay);
        overlayImage.setAlpha(0.9f);

        // exit dialog
        exitDialog = new QYExitDialog(activity);
        // The dialog gets this layout and the activity through its exit and cancel listeners, so
        // closing or dismissing the ad flows back here and to the activity.
        exitDialog.setAdData(adData);
        exitDialog.setExitFlag(exitDialogFlag);
        exitDialog.setMessage(adData.getExitMessage());
        exitDialog.setOnExitListener(new ExitDialogListener(this, activity));
        exitDialog.setOnCancelListener(new ExitCancelListener(this, activity));

        // ad card
        adCardView = new AdCardView(activity);
        adCardView.setId(R.id.qy_card_view);
        adCardView.setDisplayType(displayType);
        adCardView.setSubtitle(cardSubtitle);
        adCardView.setButtonText(buttonText);
        adCardView.setAppIcon(appIcon);
        adCardView.setAppName(appName);
        adCardView.setTitle(adTitle);
        adCardView.setApkName(apkName);
        adCardView.setDetail(adData.getCardDetail());
        adCardView.setCardFlag(cardFlag);
        // Passes whatever host is set at this point; a host set after bindAd is not forwarded to
        // the card.
        adCardView.setHost(host);
        adCardView.setConfig(ad.getCardConfig());
        adCardView.build();

        // layout params
        setBackgroundColor(Color.BLACK);
        int id = getId();

        // Default full-size params; the style switches below replace them for the
        // landscape-in-portrait and fixed-card styles.
        playerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playerParams.leftToLeft = id;
        playerParams.topToTop = id;
        addView(playerView, playerParams);

        coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverParams.leftToLeft = id;
        coverParams.rightToRight = id;
        addView(coverImage, coverParams);

        voiceParams = new LayoutParams(DimenUtil.dpToPx(activity, 30), DimenUtil.dpToPx(activity, 30));
        voiceParams.leftToLeft = id;
        voiceParams.topToTop = id;
        voiceParams.leftMargin = DimenUtil.dpToPx(activity, 12);
        voiceParams.topMargin = DimenUtil.dpToPx(activity, 12);
        addView(voiceButton, voiceParams);

        closeParams = new LayoutParams(DimenUtil.dpToPx(activity, 30), DimenUtil.dpToPx(activity, 30));
        closeParams.rightToRight = id;
        closeParams.topToTop = id;
        closeParams.rightMargin = DimenUtil.dpToPx(activity, 8.5F);
        closeParams.topMargin = DimenUtil.dpToPx(activity, 8.5F);
        addView(closeButton, closeParams);
        adCardView.adjustMargin(countdownButton, DimenUtil.dpToPx(activity, 30));

        countdownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countdownParams.rightToRight = id;
        countdownParams.topToTop = id;
        countdownParams.rightMargin = DimenUtil.dpToPx(activity, 12);
        countdownParams.topMargin = DimenUtil.dpToPx(activity, 12);
        countdownButton.setPadding(DimenUtil.dpToPx(activity, 12), DimenUtil.dpToPx(activity, 6),
                DimenUtil.dpToPx(activity, 12), DimenUtil.dpToPx(activity, 6));
        addView(countdownButton, countdownParams);

        badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.leftToLeft = id;
        badgeParams.bottomToBottom = id;
        addView(badgeText, badgeParams);

        overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayParams.leftToLeft = id;
        overlayParams.rightToRight = id;
        addView(overlayImage, overlayParams);

        // Centres the spinner on the player, with a vertical bias of 0.45 lifting it slightly
        // above the middle.
        loadingParams =
                new LayoutParams(DimenUtil.dpToPx(activity, 43), DimenUtil.dpToPx(activity, 43));
        loadingParams.leftToLeft = R.id.qy_trueview_player;
        loadingParams.rightToRight = R.id.qy_trueview_player;
        loadingParams.topToTop = R.id.qy_trueview_player;
        loadingParams.bottomToBottom = R.id.qy_trueview_player;
        loadingParams.verticalBias = 0.45f;
        addView(loadingImage, loadingParams);

        loadingTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingTextParams.leftToLeft = R.id.qy_trueview_player;
        loadingTextParams.rightToRight = R.id.qy_trueview_player;
        // Places the loading text 11 dp below the spinner by chaining it to the spinner's id.
        loadingTextParams.topToBottom = R.id.qy_loading_img_id;
        loadingTextParams.topMargin = DimenUtil.dpToPx(activity, 11);
        addView(loadingText, loadingTextParams);

        // the layout branches follow the style
        switch (adStyle) {
            // A landscape video in a portrait screen: cover, player and overlay take the full
            // width with a 16:9 height derived from it and sit centred vertically, for example
            // 1080 px wide gives about 607 px tall.
            case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT:
                coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                coverParams.topToTop = id;
                coverParams.bottomToBottom = id;
                coverParams.dimensionRatio = "H,16:9";
                coverImage.setLayoutParams(coverParams);

                playerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                playerParams.topToTop = id;
                playerParams.bottomToBottom = id;
                playerParams.leftToLeft = id;
                playerParams.rightToRight = id;
                playerParams.dimensionRatio = "H,16:9";
                playerView.setLayoutParams(playerParams);

                overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                overlayParams.topToTop = id;
                overlayParams.bottomToBottom = id;
                overlayParams.dimensionRatio = "H,16:9";
                overlayImage.setLayoutParams(overlayParams);
                break;
            // Both fixed-card styles put the player above the card; player and card form a
            // vertical chain with equal weights of 1, so they share the height equally, and the
            // cover fills the space above the card.
            case QY_AWARDVIEW_LANDSCAPE_IN_FIXCARD:
            case QY_AWARDVIEW_PORTRAIT_IN_FIXCARD:
                coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                coverParams.topToTop = id;
                coverParams.bottomToTop = R.id.qy_card_view;
                coverImage.setLayoutParams(coverParams);

                playerParams = new LayoutParams(0, 0);
                playerParams.leftToLeft = id;
                playerParams.topToTop = id;
                playerParams.bottomToTop = R.id.qy_card_view;
                playerParams.rightToRight = id;
                playerParams.verticalWeight = 1;
                playerView.setLayoutParams(playerParams);
                break;
            default:
                break;
        }

        // Chooses where the card sits during playback (cardParams) and where it goes as the end
        // card (cardBottomParams). Anchoring topToBottom on the parent places the card just below
        // the bottom edge, off screen, so applyCardStyle can slide it up into view.
        switch (adStyle) {
            case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT:
                // An 89 dp card with 16 dp side margins; applyCardStyle later shifts it up 105 dp,
                // leaving it above the bottom edge.
                cardParams = new LayoutParams(0, DimenUtil.dpToPx(activity, 89));
                cardParams.leftToLeft = id;
                cardParams.rightToRight = id;
                cardParams.topToBottom = id;
                cardParams.leftMargin = DimenUtil.dpToPx(activity, 16);
                cardParams.rightMargin = DimenUtil.dpToPx(activity, 16);
                // The 375:457 ratio makes the end card's height about 1.22 times its width, for
                // example 1080 px wide gives about 1316 px tall.
                cardBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                cardBottomParams.topToBottom = id;
                cardBottomParams.leftToLeft = id;
                cardBottomParams.rightToRight = id;
                cardBottomParams.dimensionRatio = "H,375:457";
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT:
                // Only the default display type with card mode 1 uses the floating portrait-style
                // card here; any other case gets a full-size card.
                if (displayType == DisplayType.DEFAULT && adMode == 1) {
                    cardParams = new LayoutParams(0, DimenUtil.dpToPx(activity, 89));
                    cardParams.leftToLeft = id;
                    cardParams.rightToRight = id;
                    cardParams.topToBottom = id;
                    cardParams.leftMargin = DimenUtil.dpToPx(activity, 16);
                    cardParams.rightMargin = DimenUtil.dpToPx(activity, 16);
                } else {
                    cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                // At the end the card fills the space between the bottom of the cover and the
                // bottom of the screen.
                cardBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                cardBottomParams.topToBottom = R.id.qy_trueview_cover_img;
                cardBottomParams.bottomToBottom = id;
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE:
            case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE:
                // In landscape the card is a 77 dp strip below the screen, and the end card is a
                // 307 by 375 dp panel placed off the right edge, to be slid in horizontally.
                cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(activity, 77));
                cardParams.topToBottom = id;
                cardBottomParams = new LayoutParams(DimenUtil.dpToPx(activity, 307), DimenUtil.dpToPx(activity, 375));
                cardBottomParams.leftToRight = id;
                cardBottomParams.topToTop = id;
                cardBottomParams.bottomToBottom = id;
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_FIXCARD:
                cardParams = new LayoutParams(0, 0);
                cardParams.leftToLeft = id;
                cardParams.rightToRight = id;
                cardParams.topToBottom = R.id.qy_trueview_player;
                cardParams.bottomToBottom = id;
                cardParams.verticalWeight = 1;
                cardBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                cardBottomParams.topToBottom = R.id.qy_trueview_cover_img;
                cardBottomParams.bottomToBottom = id;
                break;
            case QY_AWARDVIEW_PORTRAIT_IN_FIXCARD:
                cardParams = new LayoutParams(0, 0);
                cardParams.leftToLeft = id;
                cardParams.rightToRight = id;
                cardParams.topToBottom = R.id.qy_trueview_player;
                cardParams.bottomToBottom = id;
                cardParams.verticalWeight = 1;
                cardBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                cardBottomParams.topToBottom = id;
                cardBottomParams.leftToLeft = id;
                cardBottomParams.rightToRight = id;
                cardBottomParams.dimensionRatio = "H,375:457";
                break;
            default:
                break;
        }

        // The card is created invisible, and the floating variant of the landscape-in-portrait
        // style is styled as portrait so it matches the params chosen above.
        if (displayType == DisplayType.DEFAULT && adMode == 1
                && adStyle == AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT) {
            adCardView.applyStyle(View.INVISIBLE, AwardViewMode.QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT);
        } else {
            adCardView.applyStyle(View.INVISIBLE, adStyle);
        }
        addView(adCardView, cardParams);

        // The full-size card added last would otherwise sit above the media and loading views, so
        // these are raised over it; the voice and countdown controls are raised when playback
        // starts.
        if (adStyle == AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT) {
            playerView.bringToFront();
            coverImage.bringToFront();
            overlayImage.bringToFront();
            loadingImage.bringToFront();
            loadingText.bringToFront();
        }
    }

    /**
     * Called on playback start to reveal the in-play card for the given style, sliding it up by
     * the distance it was placed below the screen.
     */
    private void applyCardStyle(AwardViewMode adStyle) {

        if (layoutApplied) {
            return;
        }

        switch (adStyle) {
            case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT:
                adCardView.adjustMargin(adCardView, DimenUtil.dpToPx(activity, 8));
                adCardView.setBackgroundColor(Color.WHITE);
                // Moves the card up 105 dp over 500 ms from its off-screen start just below the
                // bottom edge.
                adCardView.animateProperty(adCardView, "translationY", 0F, -DimenUtil.dpToPx(activity, 105), 500);
                adCardView.onCardShown();
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE:
            case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE:
                adCardView.setBackgroundColor(Color.WHITE);
                // A 240 of 255 alpha leaves the landscape card slightly see-through over the
                // video.
                adCardView.getBackground().setAlpha(240);
                adCardView.animateProperty(adCardView, "translationY", 0F, -DimenUtil.dpToPx(activity, 77), 500);
                adCardView.onCardShown();
                break;
            case QY_AWARDVIEW_LANDSCAPE_IN_FIXCARD:
            case QY_AWARDVIEW_PORTRAIT_IN_FIXCARD:
                adCardView.setBackgroundColor(Color.WHITE);
                break;
            default:
                break;
        }
        // Fixed-card styles get no hint animation, and neither do styles where the policy shows a
        // card guide, because onProgress places that guide on the card's button at four seconds.
        if (AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_FIXCARD == adStyle
                || AwardViewMode.QY_AWARDVIEW_PORTRAIT_IN_FIXCARD == adStyle
                || displayPolicy.showCardGuide(adStyle)) {
        } else {
            adCardView.startHintAnimation();
        }
        layoutApplied = true;
    }

    /**
     * Switches from playback to the end card, then releases the player. The finished compareAndSet
     * lets only the first caller (completion, error, back key or skip link) do the layout switch;
     * refreshState and destroy run on every call, and destroy ignores repeats.
     */
    private void closeAd() {
        if (finished.compareAndSet(false, true)) {
            loadingImage.clearAnimation();
            // The loading views may already have been removed when playback started; any exception
            // from removing them again is swallowed.
            try {
                removeView(loadingImage);
                removeView(loadingText);
                removeView(overlayImage);
            } catch (Exception e) {
            }
            adCardView.reset();
            DimenUtil.removeViews(highlightViews, true);
            adCardView.setBackgroundColor(Color.WHITE);
            int id;
            int width;
            int height;
            switch (adStyle) {
                // Moves the card into its end params below the screen, then slides it up by half
                // of screen height plus card height, which centres it when the layout is as tall
                // as the screen. For example a 2340 px screen and a 1080 px width give a card
                // about 1317 px tall and a shift of about -1828 px.
                case QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT:
                    adCardView.adjustMargin(adCardView, DimenUtil.dpToPx(activity, 0));
                    adCardView.getBackground().setAlpha(240);
                    adCardView.setLayoutParams(cardBottomParams);
                    adCardView.applyStyle(View.GONE, adStyle);
                    adCardView.setTranslationY(0F);
                    adCardView.animateProperty(adCardView, "translationY", 0F, - (DimenUtil.getScreenHeight(this.getContext()) + this.getWidth() / 0.82f) / 2, 500);
                    break;
                case QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT:
                    // The floating card loses its margin and earlier shift so it can fill the
                    // space under the cover.
                    if (displayType == DisplayType.DEFAULT && adMode == 1) {
                        adCardView.adjustMargin(adCardView, DimenUtil.dpToPx(activity, 0));
                        adCardView.setTranslationY(0F);
                    }
                    adCardView.setAlpha(0F);
                    adCardView.setLayoutParams(cardBottomParams);
                    adCardView.applyStyle(View.GONE, adStyle);
                    // Rebuilds the cover's constraints to pin it to the top at full screen width
                    // and a 16:9 height, for example 1080 px wide gives 607 px after integer
                    // division, leaving the card its end space below.
                    id = getId();
                    ConstraintSet constraintSet1 = new ConstraintSet();
                    constraintSet1.clone(this);
                    constraintSet1.clear(R.id.qy_trueview_cover_img);
                    width = DimenUtil.getScreenWidth(activity);
                    height = width * 9 / 16;
                    constraintSet1.constrainWidth(R.id.qy_trueview_cover_img, width);
                    constraintSet1.constrainHeight(R.id.qy_trueview_cover_img, height);
                    constraintSet1.connect(R.id.qy_trueview_cover_img, ConstraintSet.TOP, id, ConstraintSet.TOP);
                    constraintSet1.connect(R.id.qy_trueview_cover_img, ConstraintSet.LEFT, id, ConstraintSet.LEFT);
                    constraintSet1.connect(R.id.qy_trueview_cover_img, ConstraintSet.RIGHT, id, ConstraintSet.RIGHT);
                    constraintSet1.setDimensionRatio(R.id.qy_trueview_cover_img, "H,16:9");
                    constraintSet1.applyTo(this);
                    // Transitions exist only from KitKat; on newer devices the cover's move is
                    // animated over 500 ms and the card fades in when it ends, while older devices
                    // only get a 1000 ms fade.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        Transition transition = new AutoTransition();
                        transition.setDuration(500);
                        transition.addTarget(R.id.qy_trueview_cover_img);
                        transition.addListener(new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                adCardView.animateAlpha(adCardView, 0, 1, 500);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {
                            }

                            @Override
                            public void onTransitionResume(Transition transition) {
                            }
                        });
                        // Must run before the next layout pass so the constraint change applied
                        // above is animated rather than applied at once.
                        TransitionManager.beginDelayedTransition(this, transition);
                    } else {
                        adCardView.animateAlpha(adCardView, 0, 1, 1000);
                    }
                    break;
                case QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE:
                case QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE:
                    adCardView.getBackground().setAlpha(240);
                    adCardView.setLayoutParams(cardBottomParams);
                    adCardView.applyStyle(View.GONE, adStyle);
                    adCardView.setTranslationY(0F);
                    // Slides the 307 dp end panel in from its start just past the right edge by
                    // exactly its own width.
                    adCardView.animateProperty(adCardView, "translationX", 0F, - DimenUtil.dpToPx(activity, 307), 500);
                    break;
                // Pins the cover to the top in the same way as the landscape-in-portrait style,
                // but the transition animates both the cover and the card without a fade.
                case QY_AWARDVIEW_LANDSCAPE_IN_FIXCARD:
                    adCardView.setLayoutParams(cardBottomParams);
                    adCardView.applyStyle(View.GONE, adStyle);
                    ConstraintSet constraintSet3 = new ConstraintSet();
                    constraintSet3.clone(this);
                    constraintSet3.clear(R.id.qy_trueview_cover_img);
                    width = DimenUtil.getScreenWidth(activity);
                    height = width * 9 / 16;
                    constraintSet3.constrainWidth(R.id.qy_trueview_cover_img, width);
                    constraintSet3.constrainHeight(R.id.qy_trueview_cover_img, height);
                    constraintSet3.connect(R.id.qy_trueview_cover_img, ConstraintSet.TOP, getId(), ConstraintSet.TOP);
                    constraintSet3.connect(R.id.qy_trueview_cover_img, ConstraintSet.LEFT, getId(), ConstraintSet.LEFT);
                    constraintSet3.connect(R.id.qy_trueview_cover_img, ConstraintSet.RIGHT, getId(), ConstraintSet.RIGHT);
                    constraintSet3.setDimensionRatio(R.id.qy_trueview_cover_img, "H,16:9");
                    constraintSet3.applyTo(this);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        Transition transition = new AutoTransition();
                        transition.setDuration(500);
                        transition.addTarget(R.id.qy_trueview_cover_img);
                        transition.addTarget(R.id.qy_card_view);
                        TransitionManager.beginDelayedTransition(this, transition);
                    }
                    break;
                case QY_AWARDVIEW_PORTRAIT_IN_FIXCARD:
                    adCardView.setLayoutParams(cardBottomParams);
                    adCardView.applyStyle(View.GONE, adStyle);
                    adCardView.setTranslationY(0F);
                    adCardView.animateProperty(adCardView, "translationY", 0F, - (DimenUtil.getScreenHeight(this.getContext()) + this.getWidth() / 0.82f) / 2, 500);
                    break;
                default:
                    break;
            }
            // Common to all styles: hide the player and playback controls, show the cover and the
            // close button.
            playerView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            countdownButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            // When the policy asks for an end guide, a highlight is shown at the centre with a
            // delay of 4 unless the guide is disabled for this style; otherwise the card runs its
            // own end animation.
            if (displayPolicy.showEndGuide(adStyle)) {
                if (!displayPolicy.isGuideDisabled(adStyle)) {
                    showHighlight(new Point(getWidth() / 2, getHeight() / 2), 4);
                }
            } else {
                adCardView.startEndAnimation();
            }
            // Keeps the close button above any guide overlay added just before.
            closeButton.bringToFront();
            ((QyTrueViewActivity) host).onEndCardShown();
        }
        ((QyTrueViewActivity) host).refreshState();
        // Releases the player even when the end card was already shown on an earlier call.
        destroy();
    }

    /**
     * Teardown for the host: releases the player, removes any click guide and resets the card if
     * it was built.
     */
    public void onAdEnded() {
        destroy();
        DimenUtil.removeViews(highlightViews, true);
        if (adCardView != null) {
            adCardView.reset();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the player is handled only if the touch did not turn into a drag, as tracked in
        // onTouch.
        if (view.getId() == R.id.qy_trueview_player && clickable) {
            videoPlayer.handleClick();
        } else if (view.getId() == R.id.qy_trueview_close_img) {
            ((QyTrueViewActivity) host).finishAd();
        } else if (view.getId() == R.id.qy_video_voice_img) {
            if (muted) {
                unmute();
            } else {
                mute();
            }
        } else if (view.getId() == R.id.qy_trueview_cover_img) {
            // Cover taps are reported as button clicks with the view's bounds and the raw
            // touch-down point from onTouch.
            AdEvent adEvent =
                    new AdEvent.Builder().elementType(AdElementType.BUTTON).viewBounds(ClickUtils.getViewBounds(view))
                            .touchPoint(touchDownX, touchDownY).build();
            ((QyTrueViewActivity) host).onAdClick(adEvent);
        }
    }

    /**
     * Volume keys change only this ad's mute state and then still reach the default handler, while
     * the back key is consumed in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                unmute();
                break;
            // Checks the music volume before the default handler lowers it; at level 1 the step
            // would reach zero, so the ad mutes, and at level 2 or more it stays unmuted.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (current - 1 > 0) {
                    unmute();
                } else {
                    mute();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Once the end card is up, back finishes the ad; during playback before the reward
                // it opens the exit dialog; before playback starts or after the reward it goes to
                // the end card.
                if (finished.get()) {
                    ((QyTrueViewActivity) host).finishAd();
                } else if (started && !completed.get()) {
                    exitDialog.show();
                } else {
                    closeAd();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                if (muted) {
                    unmute();
                } else {
                    mute();
                }
                break;
            default:
                break;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the touch-down point for click reports and treats a move of more than 10 px on
     * either axis as a drag. For example a down at (100, 200) and a move to (112, 205) gives dx
     * 12, so the tap is cancelled and the move is consumed. Returning false otherwise lets the
     * view's click listener still fire.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) event.getRawX();
            touchDownY = (int) event.getRawY();
            clickable = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(event.getRawX() - touchDownX) > 10F || Math.abs(event.getRawY() - touchDownY) > 10F)) {
            clickable = false;
            return true;
        }
        return false;
    }

    /**
     * Pauses the video when the window loses focus and, on regaining it, hides the system UI and
     * resumes; nothing happens before playback has started.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (started && hasFocus) {
            DimenUtil.hideSystemUi(activity);
            videoPlayer.resume();
        } else if (started) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onEvent(Object arg) {
    }

    /**
     * Idempotent: the destroyed flag makes the player release and handler clearing happen once
     * however many paths call it.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // Removes all pending work on the static handler, which covers other instances of this
        // class too.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        destroyed = true;
    }

    public void dismissExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    /**
     * Only records the preference; it takes effect on the icon in bindAd and on the player when
     * playback starts.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setCardFlag(boolean cardFlag) {
        this.cardFlag = cardFlag;
        if (adCardView != null) {
            adCardView.setCardFlag(cardFlag);
        }
    }

    public void setExitDialogFlag(boolean exitDialogFlag) {
        this.exitDialogFlag = exitDialogFlag;
        if (exitDialog != null) {
            exitDialog.setExitFlag(exitDialogFlag);
        }
    }

    private boolean highlightHidden = false;

    /**
     * Stops the four- and six-second guides in onProgress and removes any guide on screen now.
     */
    public void setHighlightHidden(boolean highlightHidden) {
        this.highlightHidden = highlightHidden;
        DimenUtil.removeViews(highlightViews, true);
    }

    public void setDisplayPolicy(DisplayPolicy displayPolicy) {
        this.displayPolicy = displayPolicy;
    }

    public void setHost(AdHost host) {
        this.host = host;
    }

    /**
     * Draws a dimmed click guide at the given point with a 22 dp inner and 64 dp outer size and a
     * label built from the button text, after the given delay. Landscape styles get no guide.
     */
    public void showHighlight(Point pos, int delay) {

        if (adStyle != AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE
                && adStyle != AwardViewMode.QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE) {
            DimenUtil.removeViews(highlightViews, true);
            highlightViews =
                    DimenUtil.showClickGuide(this, pos, new SizeSpec(DimenUtil.dpToPx(activity, 22), DimenUtil.dpToPx(activity, 22)),
                            new SizeSpec(DimenUtil.dpToPx(activity, 64), DimenUtil.dpToPx(activity, 64)), Color.parseColor("#aa01050d"),
                            "点击 " + adData.getButtonText(), delay);

            // The guide overlay is added on top, so the controls are raised again to stay
            // reachable.
            countdownButton.bringToFront();
            closeButton.bringToFront();
            voiceButton.bringToFront();

            if (highlightViews.size() > 0) {
                // A lift on the first guide view counts as an ad click, reported as a layer
                // graphic at the lift point; the listener returns true so the guide consumes every
                // touch event.
                highlightViews.get(0).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            touchDownX = (int) event.getRawX();
                            touchDownY = (int) event.getRawY();
                            AdEvent adEvent = new AdEvent.Builder().elementType(AdElementType.LAYER_GRAPHIC)
                                    .viewBounds(ClickUtils.getViewBounds(view))
                                    .touchPoint(touchDownX, touchDownY).build();
                            ((QyTrueViewActivity) host).onAdClick(adEvent);
                        }
                        return true;
                    }
                });
            }
        }

    }

    @Override
    public void onClickEvent(@NonNull AdEvent adEvent) {
    }

    /**
     * Maps player state codes to layout changes; codes not listed here are ignored.
     */
    @Override
    public void onPlayState(int playState) {
        switch (playState) {
            case 3:
                if (playerView != null) {
                    playerView.resume();
                }
                break;
            // Playback has begun: apply the stored mute state to the player, mark the ad started,
            // tell the host, swap the cover and loading views for the playing controls, reveal the
            // card and report the start event.
            case 4:
                mainHandler.removeCallbacks(null);

                if (muted) {
                    mute();
                } else {
                    unmute();
                }

                // Must be set before refreshState so the host sees the started state, and before
                // the focus and back-key handlers can depend on it.
                started = true;

                ((QyTrueViewActivity) host).refreshState();

                coverImage.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                countdownButton.setVisibility(View.VISIBLE);

                loadingImage.clearAnimation();
                try {
                    removeView(loadingImage);
                    removeView(loadingText);
                    removeView(overlayImage);
                } catch (Exception e) {
                }

                voiceButton.bringToFront();
                countdownButton.bringToFront();
                badgeText.bringToFront();

                // The floating card in the landscape-in-portrait style slides in using the
                // portrait animation, matching the style bindAd gave it.
                if (displayType == DisplayType.DEFAULT && adMode == 1
                        && adStyle == AwardViewMode.QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT) {
                    applyCardStyle(AwardViewMode.QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT);
                } else {
                    applyCardStyle(adStyle);
                }

                AdEventReporter.getInstance().report(adData, AdEventType.AD_EVENT_START, null);
                // If the window already lost focus before playback began, for example when the
                // exit dialog is open, the video is paused at once because onWindowFocusChanged
                // will not fire again.
                if (!hasWindowFocus()) {
                    videoPlayer.pause();
                }
                break;
            // Playback finished: grant the reward if progress did not already do so, switch to the
            // end card, then report completion and stop in that order.
            case 8:
                if (completed.compareAndSet(false, true)) {
                    ((QyTrueViewActivity) host).onRewardReached();
                }
                closeAd();
                mainHandler.removeCallbacks(null);
                AdEventReporter.getInstance().report(adData, AdEventType.AD_EVENT_COMPLETE, null);
                AdEventReporter.getInstance().report(adData, AdEventType.AD_EVENT_STOP, null);
                ((QyTrueViewActivity) host).onVideoComplete();
                break;
            // On a play error the end card is still shown before the host is told about the
            // failure.
            case -1:
                closeAd();
                mainHandler.removeCallbacks(null);
                ((QyTrueViewActivity) host).onPlayError(4, "play error");
                break;
            default:
                break;
        }
    }

    /**
     * Ensure the incentive report and the reward callback fire at most once each; completed is
     * also shared with the skip link and the back key.
     */
    private boolean incentiveSent = false;
    private AtomicBoolean completed = new AtomicBoolean(false);

    @Override
    public void onProgress(int playPosition) {

        // The reward fires once playback reaches the reward time, for example 15000 ms for 15
        // seconds, and compareAndSet keeps it to a single call.
        if (playPosition >= countdownSeconds * 1000
                && completed.compareAndSet(false, true)) {
            ((QyTrueViewActivity) host).onRewardReached();
        }

        // the incentive task fires ahead of the reward time
        if (adData.getIncentiveType() == 1 && !incentiveSent && adData != null
                && playPosition >= countdownSeconds * 1000 - adData.getIncentiveOffset()) {
            // The incentive task is reported once, the configured offset before the reward time;
            // for example 15 reward seconds with a 3000 ms offset fires at 12000 ms.
            incentiveSent = true;
            AdEventReporter.getInstance()
                    .report(adData, AdEventType.AD_EVENT_INCENTIVETASK, null);
            ((QyTrueViewActivity) host).onIncentiveTask();
        }

        // The skip link appears once the skip time is passed, and this branch is taken again on
        // every progress call after the reward is reached.
        if (skipTime >= 0 && playPosition >= skipTime && !skipEnabled || completed.get()) {
            showSkipAction();
        }

        if (completed.get()) {
            String tag = "";
            if (adData == null || !TextUtils.isEmpty(adData.getCompletedText())) {
                tag = adData.getCompletedText() + "  |  ";
            }

            // Replaces everything except the last two characters, the label the skip link's
            // clickable span covers, with the completed text and a separator, then greys the
            // separator again at the same offsets showSkipAction uses.
            countdownText.replace(0, countdownText.length() - 2, tag);
            if (!TextUtils.isEmpty(tag)) {
                countdownText.setSpan(new ForegroundColorSpan(Color.GRAY),
                        countdownText.length() - 7, countdownText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            countdownButton.setText(countdownText);
        } else {
            // Remaining seconds, truncated: with a 30000 ms video, 15 reward seconds and position
            // 4200 this gives (15000 - 4200) / 1000 = 10; past the limit it shows 0.
            if (Math.min(durationMs, countdownSeconds * 1000) >= playPosition) {
                countdownButton.setSeconds(
                        (Math.min(durationMs, countdownSeconds * 1000) - playPosition)
                                / 1000);
            } else {
                countdownButton.setSeconds(0);
            }
        }

        AdEventReporter.getInstance().reportProgress(adData, playPosition);

        if (!highlightHidden) {

            // Whole seconds, so the checks below match on every progress call within that second,
            // and removing the old guide first keeps them from stacking.
            int playSeconds = playPosition / 1000;
            if (playSeconds == 4) {
                if (displayPolicy != null && displayPolicy.notifyAtGuideTime(adStyle) && callback != null) {
                    ((QyTrueViewActivity) callback).onGuideTime();

                } else if (displayPolicy.showCardGuide(adStyle) && !displayPolicy.isGuideDisabled(adStyle)) {
                    // Points the guide at three quarters of the way across the card's button and
                    // at its vertical middle; for a button from 100 to 500 px wide, x is 100 + 400
                    // * 3 / 4 = 400.
                    DimenUtil.removeViews(highlightViews, true);
                    Rect rect = adCardView.getButtonRect();
                    highlightViews =
                            DimenUtil.showClickGuide(adCardView, new Point(rect.left + (rect.right - rect.left) * 3 / 4,
                                            rect.top + (rect.bottom - rect.top) / 2),
                                    new SizeSpec(DimenUtil.dpToPx(getContext(), 21), DimenUtil.dpToPx(getContext(), 21)),
                                    new SizeSpec(DimenUtil.dpToPx(getContext(), 48), DimenUtil.dpToPx(getContext(), 48)),
                                    Color.TRANSPARENT, null, -1);
                }
            }
            // The mid-play guide sits at the horizontal centre and a third of the way down the
            // layout.
            if (playSeconds == 6 && displayPolicy.showMidGuide(adStyle)) {
                showHighlight(new Point(getWidth() / 2, getHeight() / 3), 4);
            }
        }
    }

    /**
     * Appends a five-character separator and a two-character label to the countdown text. The grey
     * span covers length - 7 to length - 2, which is the separator, and the clickable span covers
     * the last two characters.
     */
    private void showSkipAction() {
        skipEnabled = true;

        countdownText.append("  |  ");
        countdownText.append("关闭");
        countdownText.setSpan(new ForegroundColorSpan(Color.GRAY),
                countdownText.length() - 7, countdownText.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Before the reward, tapping the label opens the exit dialog; afterwards it goes straight
        // to the end card.
        countdownText.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                if (exitDialog != null) {
                    if (completed.get()) {
                        closeAd();
                    } else {
                        exitDialog.show();
                    }
                }
            }

            // Draws the label white without the underline a link would normally get.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
            }

        }, countdownText.length() - 2, countdownText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A movement method is needed for a ClickableSpan inside a TextView to receive taps.
        countdownButton.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses INVISIBLE rather than GONE so the card keeps its space and the constraints that refer
     * to its id still resolve.
     */
    public void setCardHidden(boolean hidden) {
        adCardView.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Declares no methods; the layout casts it to QyTrueViewActivity for the guide-time
     * notification.
     */
    public static interface PlayCallback {
    }

}
