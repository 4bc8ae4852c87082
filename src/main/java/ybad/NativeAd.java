/*
 * Wraps one served ad for the native-ad interface: the constructor starts loading the background
 * image into the media view, the getters read the ad's JSON and fields, and
 * registerViewForInteraction wires click, button and close views to tracking, landing pages and
 * the caller's listener. Every view given a click listener is kept in registered so destroy can
 * detach them all.
 */
package ybad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyImage;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A native ad: its material from the AdData, and its cover image as the media view. */
class NativeAd implements IQyNativeAd {

  private final AdData ad;
  private final QYNiceImageView media;
  private final List<View> registered = new ArrayList<>();
  private Activity activity;
  private IQyVideoAdListener videoListener;

  NativeAd(Context context, AdData ad) {
    this.ad = ad;
    media = new QYNiceImageView(context);
    media.setAdjustViewBounds(true);
    media.loadUrl(ad.getJson().optString("background"));
  }

  @Override
  public View getAdView() {
    return media;
  }

  @Override
  public void registerViewForInteraction(ViewGroup root, List<View> clickViews, List<View> creativeViews, View closeView,
                                         final IQyNativeAdInteractionListener listener) {
    // Click views report a GRAPHIC click and open the landing page before telling the listener;
    // the Activity from setActivityForDownloadApp is used when set, otherwise the clicked view's
    // context.
    if (clickViews != null) {
      for (View view : clickViews) {
        register(view, v -> {
          QyAdNative.click(activity != null ? activity : v.getContext(), ad, AdElementType.GRAPHIC);
          listener.onAdClicked(v, this);
        });
      }
    }
    if (creativeViews != null) {
      // Creative views take the same path but are reported as BUTTON clicks and reach
      // onAdButtonClick.
      for (View view : creativeViews) {
        register(view, v -> {
          QyAdNative.click(activity != null ? activity : v.getContext(), ad, AdElementType.BUTTON);
          listener.onAdButtonClick(v, this);
        });
      }
    }
    if (closeView != null) {
      // The close view only informs the listener; nothing is tracked for it.
      register(closeView, v -> listener.onAdClose(this));
    }
    // Posting to the root view delays the impression report and onAdShow until the view's message
    // queue runs it, after this registration has returned.
    root.post(() -> {
      QyAdNative.track(ad, AdEventType.AD_EVENT_IMPRESSION, null);
      listener.onAdShow(this);
    });
  }

  private void register(View view, View.OnClickListener onClick) {
    view.setOnClickListener(onClick);
    registered.add(view);
  }

  /** The Activity that opens the landing page on a click; null leaves it to the clicked view. */
  @Override
  public void setActivityForDownloadApp(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void destroy() {
    // Detaching the click listeners stops later clicks from tracking or reaching the caller's
    // listener.
    for (View view : registered) {
      view.setOnClickListener(null);
    }
    registered.clear();
    videoListener = null;
  }

  @Override
  public String getName() {
    return ad.getJson().optString("appName");
  }

  @Override
  public String getButtonText() {
    return ad.getButtonText();
  }

  @Override
  public String getTitle() {
    return ad.getTitle();
  }

  @Override
  public QyImage getIcon() {
    return image("appIcon");
  }

  @Override
  public QyImage getCoverImage() {
    return image("background");
  }

  private QyImage image(String key) {
    String url = ad.getJson().optString(key);
    // An absent or empty JSON value gives null instead of an image without a URL.
    return TextUtils.isEmpty(url) ? null : new QyImage(url);
  }

  /** Kept for a video ad; the ads served here carry images only, so it hears nothing. */
  @Override
  public void setAppVideoAdListener(IQyVideoAdListener listener) {
    videoListener = listener;
  }

  @Override
  public Map<String, String> getAdExtra() {
    return ad.getAdExtra();
  }
}
