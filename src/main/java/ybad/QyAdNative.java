/*
 * Loads ads of each format through one path: request puts the slot's type and count into the ad
 * request, sends it with NetRequest and parses the body into an AdResponse, calling the
 * ResultListener's onResponse only when at least one ad came back. Each load method then wraps the
 * ad data in its view or ad object; splash adds a race against a timeout, and track, click and
 * openLanding serve the ads once created.
 */
package ybad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyAdSlot;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's ad loader. A load asks the ad server (AdUrlBuilder's URL, sent by an NetRequest) for the
 * slot's ads and answers with the first one, or for native ads with up to the slot's count.
 */
public class QyAdNative implements IQYNative {

  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private final Context context;

  public QyAdNative(Context context) {
    this.context = context;
  }

  @Override
  public void loadBannerAd(QyAdSlot slot, final BannerAdListener listener) {
    request(slot, new ResultListener() {
      @Override
      public void onResponse(AdResponse response) {
        // get(0) always finds an ad because request reports an empty ad list as an error.
        listener.onBannerAdLoad(new ViewAd(context, response.getAds().get(0), false));
      }

      @Override
      public void onError(int error, String errorMsg) {
        listener.onError(error, errorMsg);
      }
    });
  }

  @Override
  public void loadFullScreenAd(QyAdSlot slot, final FullScreenAdListener listener) {
    request(slot, new ResultListener() {
      @Override
      public void onResponse(AdResponse response) {
        AdData ad = response.getAds().get(0);
        listener.onFullScreenAdLoad(new FullScreenAdWrapper(ad, new FullScreenQiAd(ad)));
      }

      @Override
      public void onError(int error, String errorMsg) {
        listener.onError(error, errorMsg);
      }
    });
  }

  @Override
  public void loadNativeAd(final QyAdSlot slot, final QYNativeAdListener listener) {
    request(slot, new ResultListener() {
      @Override
      public void onResponse(AdResponse response) {
        List<IQyNativeAd> ads = new ArrayList<>();
        for (AdData ad : response.getAds()) {
          // Ads beyond the slot's count are skipped: with a count of 2 and three ads served, two
          // NativeAd objects are returned, and a count of 0 returns an empty list.
          if (ads.size() < slot.getAdCount()) {
            ads.add(new NativeAd(context, ad));
          }
        }
        listener.onNativeAdLoad(ads);
      }

      @Override
      public void onError(int error, String errorMsg) {
        listener.onError(error, errorMsg);
      }
    });
  }

  /** An ad without a video is answered with ErrorCode.COMMON_INIT_ERROR. */
  @Override
  public void loadRewardVideoAd(QyAdSlot slot, final RewardVideoAdListener listener) {
    request(slot, new ResultListener() {
      @Override
      public void onResponse(AdResponse response) {
        AdData ad = response.getAds().get(0);
        if (TextUtils.isEmpty(ad.getVideoUrl())) {
          // This calls the ResultListener's own onError, which forwards to the caller's listener.
          onError(ErrorCode.COMMON_INIT_ERROR.getCode(), ErrorCode.COMMON_INIT_ERROR.getDescription());
          return;
        }
        listener.onRewardVideoAdLoad(new RewardVideoAd(ad));
      }

      @Override
      public void onError(int error, String errorMsg) {
        listener.onError(error, errorMsg);
      }
    });
  }

  /** When the slot's timeout passes first, the request is cancelled and onTimeout is the answer. */
  @Override
  public void loadSplashAd(QyAdSlot slot, final SplashAdListener listener) {
    // One-element arrays let the timeout and the response listener share mutable state; both run
    // on the main thread, so done needs no locking.
    final boolean[] done = {false};
    final Call<?>[] call = {null};
    final Runnable timeout = () -> {
      if (!done[0]) {
        done[0] = true;
        if (call[0] != null) {
          // Cancelling keeps a late response from being delivered at all; call is null here when
          // no URL could be built.
          call[0].cancel();
        }
        listener.onTimeout();
      }
    };
    call[0] = request(slot, new ResultListener() {
      @Override
      public void onResponse(AdResponse response) {
        if (finish()) {
          listener.onSplashAdLoad(new ViewAd(context, response.getAds().get(0), true));
        }
      }

      @Override
      public void onError(int error, String errorMsg) {
        if (finish()) {
          listener.onError(error, errorMsg);
        }
      }

      // Removes the pending timeout and returns true only for the first outcome, so the listener
      // hears once whether the answer or the timeout came first.
      private boolean finish() {
        MAIN.removeCallbacks(timeout);
        boolean first = !done[0];
        done[0] = true;
        return first;
      }
    });
    // A timeout of zero or less posts nothing, so the splash waits for the response alone.
    if (slot.getTimeout() > 0) {
      MAIN.postDelayed(timeout, slot.getTimeout());
    }
  }

  /** Sends the slot's ad request; the listener gets the ordered ads, or ErrorCode.COMMON_NO_AD_ERROR. */
  private Call<String> request(QyAdSlot slot, final ResultListener listener) {
    // Every failure below, whether no URL, a network error, unparsable JSON or no ads, reports
    // this same no-ad code and text.
    final int code = ErrorCode.COMMON_NO_AD_ERROR.getCode();
    final String message = ErrorCode.COMMON_NO_AD_ERROR.getDescription();
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("t", slot.getType());
    params.put("n", slot.getAdCount());
    List<String> urls = new AdUrlBuilder().buildUrls(new AdRequest(slot.getCodeId(), params), null);
    if (urls == null) {
      // Posted rather than called so that this early failure also arrives on the main thread after
      // the load method returns, like answers from the network.
      MAIN.post(() -> listener.onError(code, message));
      return null;
    }
    Call<String> call = new NetRequest(urls);
    call.enqueue(new ResponseCallback<String>() {
      @Override
      public void onResponse(String body) {
        AdResponse response;
        try {
          response = new AdResponse(body);
        } catch (JSONException e) {
          SdkLogger.log(e);
          listener.onError(code, message);
          return;
        }
        if (response.getAds().isEmpty()) {
          listener.onError(code, message);
        } else {
          listener.onResponse(response);
        }
      }

      @Override
      public void onFailure(Exception e) {
        SdkLogger.log(e);
        listener.onError(code, message);
      }
    });
    return call;
  }

  /** Reports the event through the ad-event action handler, whose dispatcher hands it to AdEventReporter. */
  static void track(AdData ad, AdEventType type, AdElementType area) {
    Map<ExtraKey, Object> extra = null;
    if (area != null) {
      // Only events with a known area carry the area extra; otherwise the extra map stays null.
      extra = Collections.singletonMap(ExtraKey.KEY_CLICK_AREA, area);
    }
    // The event type is passed by its ordinal position, so the order of the AdEventType constants
    // matters here.
    new AdEventHandler(type.ordinal()).handle(new ActionInfo(ad, extra));
  }

  /** A click: reported, then the ad's landing page is opened. */
  static void click(Context context, AdData ad, AdElementType area) {
    track(ad, AdEventType.AD_EVENT_CLICK, area);
    openLanding(context, ad);
  }

  static void openLanding(Context context, AdData ad) {
    if (TextUtils.isEmpty(ad.getLandingUrl())) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLandingUrl()));
    // Starting an activity from a context that is not an Activity, such as the application
    // context, needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // With no app to handle the URL the click is only logged and nothing is thrown to the
      // caller.
      SdkLogger.log(e);
    }
  }
}
