package ybad;

import android.content.Context;

import com.norvabex.sspsdk.player.PlayerControls;

/**
 * The reward screen's player UI: the screen shows its own mute button, so this one has none.
 */
public class VideoPlayer extends PlayerControls {

  public VideoPlayer(Context context) {
    super(context, false);
  }
}
