/*
 * A texture view that shrinks one measured side so the box keeps the video's aspect ratio.
 */
package ybad;

import android.content.Context;
import android.view.TextureView;

/** The video surface; once the video size is known it keeps the video's aspect ratio. */
public class AdTextureView extends TextureView {
  private int videoWidth;
  private int videoHeight;

  public AdTextureView(Context context) {
    super(context);
  }

  public void setVideoSize(int width, int height) {
    videoWidth = width;
    videoHeight = height;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Until setVideoSize gives a size, both video values are 0 and the measure specs alone decide.
    int width = getDefaultSize(videoWidth, widthMeasureSpec);
    int height = getDefaultSize(videoHeight, heightMeasureSpec);
    if (videoWidth > 0 && videoHeight > 0) {
      // A 1920x1080 video in a 1080x1920 box gives 1920*1920 > 1080*1080, so height becomes
      // 1080*1080/1920 = 607.
      if (videoWidth * height > width * videoHeight) {
        height = width * videoHeight / videoWidth;
      } else {
        width = height * videoWidth / videoHeight;
      }
    }
    setMeasuredDimension(width, height);
  }
}
