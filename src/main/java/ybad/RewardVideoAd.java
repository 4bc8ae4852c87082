/*
 * Shows a reward video by opening the reward screen by class name: the ad and the current listener
 * are stored in a RewardSession, and only the session id travels in the intent.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norvabex.sspsdk.IQyRewardVideoAd;

import java.util.Map;

/** A reward video: showing it opens the reward screen with a RewardSession holding the ad and the listener. */
class RewardVideoAd implements IQyRewardVideoAd {

  static final String SCREEN = "com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity";

  private final AdData ad;
  private IAdInteractionListener listener;
  /**
   * Set by showing or destroying; after either, isValid returns false.
   */
  private boolean used;

  RewardVideoAd(AdData ad) {
    this.ad = ad;
  }

  @Override
  public Map<String, String> getAdExtra() {
    return ad.getAdExtra();
  }

  @Override
  public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean isValid() {
    return !used && !TextUtils.isEmpty(ad.getVideoUrl());
  }

  @Override
  public void showRewardVideoAd(Activity activity) {
    used = true;
    // The listener is captured now, so one set after showing is not seen by this session.
    int id = RewardSession.open(ad, listener);
    activity.startActivity(new Intent().setClassName(activity, SCREEN).putExtra(RewardSession.EXTRA_ID, id));
  }

  @Override
  public void destroy() {
    used = true;
  }
}
