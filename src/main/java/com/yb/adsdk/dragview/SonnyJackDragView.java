/*
 * The constructor attaches the builder's view to the activity's android.R.id.content at the
 * top-right corner, and installs itself as the view's touch listener. Each gesture is tracked in
 * raw screen coordinates. A drag moves the view only by translation, so the layout margins stay as
 * its home position. The builder's activity and view must be set before build.
 */
package com.yb.adsdk.dragview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view floated over an activity's content that the user can drag; with needNearEdge it snaps to
 * the nearer side when released. A tap clicks the view; a drag only moves it.
 */
public class SonnyJackDragView implements View.OnTouchListener {
    private final Builder builder;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragged;

    private SonnyJackDragView(Builder builder) {
        this.builder = builder;
        // Anchored top-right: defaultRight is the gap to the right edge and defaultTop the gap to
        // the top edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size, Gravity.TOP | Gravity.END);
        params.rightMargin = builder.defaultRight;
        params.topMargin = (int) builder.defaultTop;
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(builder.view, params);
        builder.view.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downX and downY are the finger's offset from the view's current translation, so
                // a move sets translation to raw minus offset and the view keeps its grip point
                // instead of jumping under the finger.
                downX = event.getRawX() - v.getTranslationX();
                downY = event.getRawY() - v.getTranslationY();
                // The down point is kept separately to measure the total distance moved for the
                // slop test.
                startX = event.getRawX();
                startY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is farther than the touch slop from the down point, the gesture
                // counts as a drag to its end, and |= keeps it so even if the finger comes back.
                // Example: with a slop of 8 px, a move of 6 px right and 6 px down gives hypot ≈
                // 8.49, so dragging starts.
                dragged |= Math.hypot(event.getRawX() - startX, event.getRawY() - startY)
                        > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (dragged) {
                    v.setTranslationX(event.getRawX() - downX);
                    v.setTranslationY(event.getRawY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop counts as a tap and fires the view's click
                // listener.
                if (!dragged) {
                    v.performClick();
                } else if (builder.needNearEdge) {
                    View parent = (View) v.getParent();
                    // The side is chosen by comparing the view's centre with the parent's centre.
                    boolean left = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f;
                    // Translation 0 returns the view to its right-hand home spot. For the left
                    // side, the view moves left by parent width minus view width minus the right
                    // margin, so its left edge lands at x = 0. Example: parent 1080, view 150,
                    // margin 20 gives a layout left of 910 and a translation of -910. Vertical
                    // translation is kept.
                    v.setTranslationX(left ? -(parent.getWidth() - v.getWidth() - builder.defaultRight) : 0);
                }
                return true;
            default:
                // Other actions, ACTION_CANCEL among them, are not consumed and leave the drag
                // state as it is.
                return false;
        }
    }

    public static class Builder {
        private Activity activity;
        private int defaultRight;
        private float defaultTop;
        private boolean needNearEdge;
        private int size;
        private View view;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultRight(int defaultRight) {
            this.defaultRight = defaultRight;
            return this;
        }

        public Builder setDefaultTop(float defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Attaches the view to the activity at once, so activity and view must already be set.
         */
        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
