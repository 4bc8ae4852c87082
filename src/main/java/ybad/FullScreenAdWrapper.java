/*
 * Wraps a full-screen ad from the underlying ad SDK behind the IQyFullScreenAd interface. The
 * constructor registers one interaction listener on the wrapped ad. Click and show callbacks are
 * first reported through AdEventReporter. They are then forwarded, like the close, video-complete
 * and error callbacks, to whichever AdInteractionListener is set when the callback fires. showAd
 * displays the wrapped ad and destroy releases it.
 */
package ybad;

import android.app.Activity;

import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.unionsdk.QiAd;

import java.util.HashMap;
import java.util.Map;

class FullScreenAdWrapper implements IQyFullScreenAd {

  private final AdData ad;
  private QiAd qiAd;
  /**
   * Read on every callback, so a listener set after construction still receives later events;
   * while it is null, click and show are only reported.
   */
  private AdInteractionListener listener;

  FullScreenAdWrapper(AdData ad, QiAd qiAd) {
    this.ad = ad;
    this.qiAd = qiAd;

    //对全屏广告的事件进行监听
    final QiAd.InteractionListener interactionListener = new QiAd.InteractionListener() {

      //广告点击事件：
      //1.上报点击事件
      //2.通知广告层的上层调用方（上游应用）
      @Override
      public void onAdClick() {
        // Capacity 1 fits the single entry, which reports the click as landing on the graphic
        // area.
        final Map<ExtraKey, Object> extraData = new HashMap<>(1);
        extraData.put(ExtraKey.KEY_CLICK_AREA, AdElementType.GRAPHIC);
        AdEventReporter.getInstance()
            .report(ad, AdEventType.AD_EVENT_CLICK, extraData);

        if (listener != null) {
          listener.onAdClick();
        }
      }

      @Override
      public void onAdClose() {
        if (listener != null) {
          listener.onAdClose();
        }
      }

      //广告播放事件：
      //1.上报展示事件
      //2.通知广告层的上层调用方（上游应用）

      @Override
      public void onAdShow() {
        // Impressions are reported with no extra data, before the listener is notified.
        AdEventReporter.getInstance()
            .report(ad, AdEventType.AD_EVENT_IMPRESSION, null);

        if (listener != null) {
          listener.onAdShow();
        }
      }

      @Override
      public void onVideoError(int errorCode, int extra) {
      }

      @Override
      public void e(boolean flag, int code, String message, int extraCode, String extraMessage) {
      }

      @Override
      public void f() {

      }

      //广告视频播放完成：
      //1.通知广告层的上层调用方（上游应用）
      @Override
      public void onVideoComplete() {
        if (listener != null) {
          listener.onVideoComplete();
        }
      }

      //广告异常处理：
      //1.通知广告层的上层调用方（上游应用）
      @Override
      public void onError(int errorCode, String errorMessage) {
        if (listener != null) {
          listener.onError(errorCode, errorMessage);
        }
      }
    };

    qiAd.setInteractionListener(interactionListener);
  }

  @Override
  public void destroy() {
    // Clearing the reference after destroying the ad makes any later destroy call do nothing.
    if (qiAd != null) {
      qiAd.destroy();
      qiAd = null;
    }
  }

  @Override
  public Map<String, String> getAdExtra() {
    // Extra data comes straight from the ad data passed to the constructor.
    return ad.getAdExtra();
  }

  @Override
  public void setAdInteractionListener(AdInteractionListener listener) {
    this.listener = listener;
  }

  @Override
  public void showAd(Activity activity) {
    qiAd.show(activity);
  }
}
