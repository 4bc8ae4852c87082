/*
 * Player callbacks for an ad's progress, size, volume and playback state changes.
 */
package ybad;

/**
 * The player's playback event listener.
 */

public interface PlayerEventListener {

  /**
   * Both times are passed as long values.
   */
  void onProgress(AdData adData, long currentTime, long totalTime);

  void onVideoSizeChanged(AdData adData, int width, int height);

  void onPlay(AdData adData);

  void onPause(AdData adData);

  void onResume(AdData adData);

  void onComplete(AdData adData);

  void onVolumeChanged(AdData adData, float volume);

  void onStop(AdData adData);
}
