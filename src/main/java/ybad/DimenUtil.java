package ybad;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Sizes in dp and on screen, and the click guide (dimmed layer, ripple and hand at a point). */
public final class DimenUtil {

  private DimenUtil() {
  }

  public static int dpToPx(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int dp2px(Context context, float dp) {
    return dpToPx(context, dp);
  }

  /** A text size in dp for a 375 dp wide design, scaled to the screen's shorter side. */
  public static float scaleTextSize(Context context, float size) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return size * Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density / 375f;
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  /** Takes each view out of its parent; clear empties the list too. */
  public static void removeViews(List<View> views, boolean clear) {
    if (views == null) {
      return;
    }
    for (View view : views) {
      view.clearAnimation();
      if (view.getParent() instanceof ViewGroup) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
    }
    if (clear) {
      views.clear();
    }
  }

  /**
   * Adds over parent a full-size layer in maskColor with text under the pivot, a pulsing ripple
   * and a hand at the pivot. The layer comes first in the list. With a delay of n seconds the
   * guide goes away after n seconds; -1 keeps it.
   */
  public static List<View> showClickGuide(ViewGroup parent, Point pivot, SizeSpec hand, SizeSpec ripple,
      int maskColor, String text, int delay) {
    Context context = parent.getContext();
    final List<View> views = new ArrayList<>();
    TextView layer = new TextView(context);
    layer.setBackgroundColor(maskColor);
    layer.setTextColor(Color.WHITE);
    layer.setGravity(Gravity.CENTER_HORIZONTAL);
    layer.setPadding(0, pivot.y + ripple.height, 0, 0);
    if (text != null) {
      layer.setText(text);
    }
    add(parent, layer, views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);

    GradientDrawable ring = new GradientDrawable();
    ring.setShape(GradientDrawable.OVAL);
    ring.setStroke(dpToPx(context, 2), Color.WHITE);
    View rippleView = new View(context);
    rippleView.setBackground(ring);
    add(parent, rippleView, views, ripple.width, ripple.height, pivot.x - ripple.width / 2, pivot.y - ripple.height / 2);
    ObjectAnimator pulse = ObjectAnimator.ofFloat(rippleView, "alpha", 1f, 0.2f).setDuration(800);
    pulse.setRepeatCount(ValueAnimator.INFINITE);
    pulse.start();

    GradientDrawable dot = new GradientDrawable();
    dot.setShape(GradientDrawable.OVAL);
    dot.setColor(Color.WHITE);
    View handView = new View(context);
    handView.setBackground(dot);
    add(parent, handView, views, hand.width, hand.height, pivot.x, pivot.y);

    if (delay > 0) {
      parent.postDelayed(new Runnable() {
        @Override
        public void run() {
          removeViews(views, false);
        }
      }, delay * 1000L);
    }
    return views;
  }

  private static void add(ViewGroup parent, View view, List<View> views, int width, int height, int x, int y) {
    // Ids keep a ConstraintLayout parent's ConstraintSet.clone working while the guide is up.
    view.setId(View.generateViewId());
    view.setTranslationX(x);
    view.setTranslationY(y);
    parent.addView(view, new ViewGroup.LayoutParams(width, height));
    views.add(view);
  }

  public static void hideSystemUi(Activity activity) {
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }
}
