/*
 * Loads an image from a URL on a shared pool of two threads, decodes it, and posts the bitmap back
 * to the view's thread. The bitmap is dropped if a newer URL was set in the meantime. setCircle
 * switches the outline clip between an oval and the background's outline. performClick first
 * reports a graphic-element AdEvent with the view's bounds to the click listener, then runs the
 * normal click handling.
 */
package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ybad.AdElementType;
import ybad.AdEvent;
import ybad.ClickEventListener;
import ybad.ClickUtils;
import ybad.Logger;

/**
 * An ImageView that loads its image URL off the main thread, optionally clipped to a circle. Its
 * clicks also go to a ClickEventListener as graphic clicks.
 */
public class QYNiceImageView extends ImageView {
    /**
     * Static, so all instances share the same two loader threads, and further loads wait in the
     * queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private ClickEventListener clickEventListener;
    private String url;

    public QYNiceImageView(Context context) {
        super(context);
    }

    public QYNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl(final String url) {
        // Recorded before the empty check. An empty URL therefore also makes a still-pending
        // earlier load fail the URL match and be dropped.
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 10 s each to connect and to read. A slow server ends in an exception
                    // that is logged, and the current image stays.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream returns null for data it cannot decode. The null check in
                        // the posted task then skips it.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Disconnects whether decoding succeeds or throws.
                        connection.disconnect();
                    }
                    // Posted so that setImageBitmap runs on the view's thread, not on the loader
                    // thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A later URL wins over a slower earlier one.
                            if (bitmap != null && url.equals(QYNiceImageView.this.url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.d("ssp_image", url, e);
                }
            }
        });
    }

    /**
     * Same as loadUrl.
     */
    public void setImageUrl(String url) {
        loadUrl(url);
    }

    public void setCircle(boolean circle) {
        setClipToOutline(circle);
        // Turning the circle off goes back to the background's outline, and the clip is off as
        // well.
        setOutlineProvider(circle ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval fills the view's bounds, so it is a circle only when width equals
                // height; a 100×60 view gets an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
    }

    public void setClickEventListener(ClickEventListener clickEventListener) {
        this.clickEventListener = clickEventListener;
    }

    @Override
    public boolean performClick() {
        if (clickEventListener != null) {
            // Sent before super.performClick, so the listener hears the event ahead of any
            // OnClickListener.
            clickEventListener.onClickEvent(new AdEvent.Builder().elementType(AdElementType.GRAPHIC)
                    .viewBounds(ClickUtils.getViewBounds(this)).build());
        }
        return super.performClick();
    }
}
