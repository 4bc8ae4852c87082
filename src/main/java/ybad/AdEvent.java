/*
 * Describes one ad click. Builder collects the clicked element, its screen bounds and the touch
 * point, while the click type and button action are set afterwards on the event itself. getExtra
 * turns the event into the extras map the reporter sends.
 */
package ybad;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

/** A click on an ad: the element, its bounds on screen, the touch point and the click type. */
public class AdEvent {
  private final AdElementType elementType;
  private final Rect bounds;
  private final float x;
  private final float y;
  /**
   * Builder never sets this, so it stays 0, a plain click, until setClickType is called.
   */
  private int clickType;
  private String buttonAction;

  AdEvent(Builder builder) {
    elementType = builder.elementType;
    bounds = builder.bounds;
    x = builder.x;
    y = builder.y;
  }

  public void setClickType(int clickType) {
    this.clickType = clickType;
  }

  public void setButtonAction(String buttonAction) {
    this.buttonAction = buttonAction;
  }

  public AdElementType getElementType() {
    return elementType;
  }

  /** 0 a plain click, 1 on an installed app's button (see getButtonAction), 2 on a download. */
  public int getClickType() {
    return clickType;
  }

  public String getButtonAction() {
    return buttonAction;
  }

  /** The event as the reporter's extras. */
  public Map<ExtraKey, Object> getExtra() {
    Map<ExtraKey, Object> extra = new HashMap<>();
    extra.put(ExtraKey.KEY_CLICK_AREA, elementType);
    // Bounds are optional; without them the rect key is left out of the map instead of being sent
    // as null.
    if (bounds != null) {
      extra.put(ExtraKey.KEY_AD_VIEW_RECT, bounds.flattenToString());
    }
    // Coordinates are cast to int, dropping the fraction, so a touch at (10.7, 20.2) is sent as
    // "10,20".
    extra.put(ExtraKey.KEY_CLICK_COORDINATE, (int) x + "," + (int) y);
    return extra;
  }

  public static class Builder {
    private AdElementType elementType;
    private Rect bounds;
    private float x;
    private float y;

    public Builder elementType(AdElementType elementType) {
      this.elementType = elementType;
      return this;
    }

    public Builder viewBounds(Rect bounds) {
      this.bounds = bounds;
      return this;
    }

    /**
     * touchPoint, setElementType and setArea only forward to setPosition, elementType and
     * viewBounds.
     */
    public Builder touchPoint(int x, int y) {
      return setPosition(x, y);
    }

    public Builder setElementType(AdElementType elementType) {
      return elementType(elementType);
    }

    public Builder setArea(Rect area) {
      return viewBounds(area);
    }

    public Builder setPosition(float x, float y) {
      this.x = x;
      this.y = y;
      return this;
    }

    public AdEvent build() {
      return new AdEvent(this);
    }
  }
}
