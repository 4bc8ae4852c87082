/*
 * Wraps one AdCreativeView whose listener drives everything. A show tracks an impression and tells
 * whichever listeners are set, and a tap records the click through QyAdNative. A close notifies
 * the banner listener or skips the splash. The listener fields are read when events happen, so
 * they may be set after construction; the splash listener must be set before the show for the
 * timer to be posted.
 */
package ybad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.IQySplash;

import java.util.Map;

/**
 * A banner or a splash: one AdCreativeView that reports its show and clicks. A banner's close
 * label closes it; a splash counts down SPLASH_MS from its show (time over) and its label skips it.
 */
class ViewAd implements IQyBanner, IQySplash {

  static final int SPLASH_MS = 5000;

  private final AdData ad;
  private final AdCreativeView view;
  private IQyBanner.IAdInteractionListener bannerListener;
  private IQySplash.IAdInteractionListener splashListener;
  /**
   * Shared by the time-over timer and the skip path, so a splash ends through only one of them.
   */
  private boolean dismissed;

  ViewAd(Context context, final AdData ad, final boolean splash) {
    this.ad = ad;
    // Captures the fields rather than copies, so it sees the listener current when it runs.
    final Runnable timeOver = () -> {
      if (splashListener != null && dismiss()) {
        splashListener.onAdTimeOver();
      }
    };
    // The splash gets the skip label and the banner gets a close cross; both lead to onClose.
    view = new AdCreativeView(context, ad, splash ? "跳过" : "×", new AdCreativeView.Listener() {
      @Override
      public void onShown() {
        QyAdNative.track(ad, AdEventType.AD_EVENT_IMPRESSION, null);
        if (bannerListener != null) {
          bannerListener.onAdShow();
        }
        if (splashListener != null) {
          splashListener.onAdShow();
          // Posted on the view's own queue after the show. It is removed on skip, and dismiss()
          // keeps it silent if it still runs after one.
          view.postDelayed(timeOver, SPLASH_MS);
        }
      }

      @Override
      public void onClick(View clicked, AdElementType area) {
        QyAdNative.click(clicked.getContext(), ad, area);
        if (bannerListener != null) {
          bannerListener.onAdClick();
        }
        if (splashListener != null) {
          splashListener.onAdClick();
        }
      }

      @Override
      public void onClose() {
        // Banner closes are not guarded, so each close tap reports onAdClose again.
        if (bannerListener != null) {
          bannerListener.onAdClose();
        }
        if (splashListener != null && dismiss()) {
          view.removeCallbacks(timeOver);
          splashListener.onAdSkip();
        }
      }
    });
  }

  /**
   * Returns true only on the first call. If time over fires at 5000 ms, a later close gets false
   * and reports no skip.
   */
  private boolean dismiss() {
    boolean first = !dismissed;
    dismissed = true;
    return first;
  }

  @Override
  public void setBannerInteractionListener(IQyBanner.IAdInteractionListener listener) {
    bannerListener = listener;
  }

  @Override
  public void setSplashInteractionListener(IQySplash.IAdInteractionListener listener) {
    splashListener = listener;
  }

  @Override
  public Map<String, String> getAdExtra() {
    return ad.getAdExtra();
  }

  @Override
  public View getBannerView() {
    return view;
  }

  @Override
  public View getSplashView() {
    return view;
  }

  @Override
  public void destroy() {
    // Only detaches the view from its parent, if it has one; the listeners stay set.
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }
}
