package ybad;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

public final class ClickUtils {

  private ClickUtils() {
  }

  /** The view's bounds on screen. */
  public static Rect getViewBounds(View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
  }

  public static Rect getClickArea(View view) {
    return getViewBounds(view);
  }

  /** The last path segment of the URL, e.g. "game.apk"; the host when there is none. */
  public static String parseNameFromUrl(String url) {
    Uri uri = Uri.parse(url);
    String name = uri.getLastPathSegment();
    return name != null ? name : uri.getHost();
  }
}
