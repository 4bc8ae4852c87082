package ybad;

import androidx.annotation.NonNull;

/** Hears a player's clicks, play states and progress (position in ms). */
public interface ClickEventListener {
  void onClickEvent(@NonNull AdEvent adEvent);

  void onPlayState(int playState);

  void onProgress(int playPosition);
}
