package ybad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.norvabex.unionsdk.QiAd;

/**
 * Shows a full-screen ad as a full-screen dialog over the Activity: its show is onAdShow(), a click
 * onAdClick() (and the landing page opens), the close label onAdClose(). FullScreenAdWrapper
 * reports the events.
 */
class FullScreenQiAd implements QiAd {

  private final AdData ad;
  private InteractionListener listener;
  private Dialog dialog;

  FullScreenQiAd(AdData ad) {
    this.ad = ad;
  }

  @Override
  public void setInteractionListener(InteractionListener listener) {
    this.listener = listener;
  }

  @Override
  public void show(Activity activity) {
    final Dialog shown = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    shown.setCancelable(false);
    shown.setContentView(new AdCreativeView(activity, ad, "×", new AdCreativeView.Listener() {
      @Override
      public void onShown() {
        if (listener != null) {
          listener.onAdShow();
        }
      }

      @Override
      public void onClick(View view, AdElementType area) {
        if (listener != null) {
          listener.onAdClick();
        }
        QyAdNative.openLanding(activity, ad);
      }

      @Override
      public void onClose() {
        shown.dismiss();
        if (listener != null) {
          listener.onAdClose();
        }
      }
    }));
    dialog = shown;
    shown.show();
  }

  @Override
  public void destroy() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
    listener = null;
  }
}
