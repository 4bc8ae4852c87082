package ybad;

import android.util.SparseArray;

import com.norvabex.sspsdk.IQyRewardVideoAd;

/**
 * Hands a reward ad and its interaction listener from showRewardVideoAd to the reward screen
 * (QyTrueViewActivity), which gets the session id as the intent extra EXTRA_ID.
 */
public final class RewardSession {

  public static final String EXTRA_ID = "qy_reward_session";
  private static final SparseArray<RewardSession> OPEN = new SparseArray<>();
  private static int nextId;

  public final AdData ad;
  public final IQyRewardVideoAd.IAdInteractionListener listener;

  private RewardSession(AdData ad, IQyRewardVideoAd.IAdInteractionListener listener) {
    this.ad = ad;
    this.listener = listener;
  }

  public static synchronized int open(AdData ad, IQyRewardVideoAd.IAdInteractionListener listener) {
    int id = ++nextId;
    OPEN.put(id, new RewardSession(ad, listener));
    return id;
  }

  /** The session for the id, removed so that it is shown once; null when there is none. */
  public static synchronized RewardSession take(int id) {
    RewardSession session = OPEN.get(id);
    OPEN.remove(id);
    return session;
  }
}
