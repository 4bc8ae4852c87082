/*
 * Maps each kind of clickable or visible ad element to a string name and a bit set of behaviour
 * flags, which the three is* methods test one bit at a time.
 */
package ybad;

import androidx.annotation.RestrictTo;

/**
 * Ad Element Type.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public enum AdElementType {
  /**
   * A value of 3 sets the tappable and linked bits but not skippable (3 & 4 == 0); 0 sets none; 8
   * sets only bit 3, so NEGATIVE and CLOSE answer false to all three checks.
   */
  CLICK_AREA_PLAYER("player", 3),
  BUTTON("button", 3),
  SWITCH_FULL_SCREEN("switch_full", 0),
  GRAPHIC("graphic", 3),
  LAYER_BUTTON("layer_button", 3),
  LAYER_GRAPHIC("layer_graphic", 3),
  NEGATIVE("negative", 8),
  CLOSE("close", 8),
  HALF_WEBVIEW("half_webview", 3),
  BACKGROUND("background", 3);
  final static int FLAG_TAPPABLE = 1 << 0; // 001
  final static int FLAG_LINKED = 1 << 1; // 010
  final static int FLAG_SKIPPABLE = 1 << 2; // 100

  private final String name;
  private final int flags;
  AdElementType(String name, int flags) {
    this.name = name;
    this.flags = flags;
  }

  public int getFlags() {
    return flags;
  }

  public boolean isSkippable() {
    return (flags & FLAG_SKIPPABLE) != 0;
  }

  public boolean isTappable() {
    return (flags & FLAG_TAPPABLE) != 0;
  }

  public boolean isLinked() {
    return (flags & FLAG_LINKED) != 0;
  }

  public String getName() {
    return name;
  }
}
