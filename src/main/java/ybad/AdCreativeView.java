package ybad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.sspsdk.component.imageview.QYNiceImageView;

/**
 * The plainest view of an ad: an optional close label, the ad's image, its title and its button.
 * The listener hears the first time it is on screen, clicks on the image, title or button, and the
 * close label. Its parts carry the tags qy_close, qy_image, qy_title and qy_button.
 */
class AdCreativeView extends LinearLayout {

  interface Listener {
    void onShown();

    void onClick(View view, AdElementType area);

    void onClose();
  }

  private final Listener listener;
  private boolean shown;

  AdCreativeView(Context context, AdData ad, String closeText, final Listener listener) {
    super(context);
    this.listener = listener;
    setOrientation(VERTICAL);
    setBackgroundColor(Color.WHITE);
    if (closeText != null) {
      TextView close = new TextView(context);
      close.setTag("qy_close");
      close.setText(closeText);
      close.setTextColor(Color.DKGRAY);
      close.setGravity(Gravity.END);
      close.setOnClickListener(v -> listener.onClose());
      addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
    QYNiceImageView image = new QYNiceImageView(context);
    image.setTag("qy_image");
    image.setAdjustViewBounds(true);
    image.setOnClickListener(v -> listener.onClick(v, AdElementType.GRAPHIC));
    image.loadUrl(ad.getJson().optString("background"));
    addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    TextView title = new TextView(context);
    title.setTag("qy_title");
    title.setText(ad.getTitle());
    title.setTextColor(Color.BLACK);
    title.setOnClickListener(v -> listener.onClick(v, AdElementType.GRAPHIC));
    addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    Button button = new Button(context);
    button.setTag("qy_button");
    button.setText(ad.getButtonText());
    button.setOnClickListener(v -> listener.onClick(v, AdElementType.BUTTON));
    addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!shown) {
      shown = true;
      listener.onShown();
    }
  }
}
