/*
 * Shows the end-of-playback overlay for a roll ad: an icon, a title, and either a download button
 * with progress or a plain text button. The constructor inflates the layout. Each call to bind
 * fills in the views and replaces the button. Touches on the button area, the icon or the name
 * become click events for the listener given to setClickListener. The button held in actionButton
 * links bind and onTouch, which uses its download state to refine the click type.
 */
package ybad;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.button.DownloadButton;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.core.download.DownloadManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompleteOverlayView extends LinearLayout implements View.OnTouchListener {

  private LinearLayout buttonContainer;
  private QYNiceImageView iconView;
  private TextView nameView;
  private DownloadButton actionButton;
  /**
   * Receives the events built in onTouch; while it is null, touches are consumed without producing
   * any event.
   */
  private AdCallback<AdEvent> clickListener;

  public CompleteOverlayView(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * Called from the constructor; the three lookups depend on the inflated layout, so bind must not
   * run before this.
   */
  public void initViews(final Context context) {
    inflate(context, R.layout.qy_layout_roll_ad_complete_overlay, this);
    iconView = findViewById(R.id.qy_roll_ad_player_complete_overlay_icon);
    nameView = findViewById(R.id.qy_roll_ad_player_complete_overlay_name);
    buttonContainer = findViewById(R.id.qy_roll_ad_player_complete_overlay_btn);
  }

  public void setClickListener(AdCallback<AdEvent> listener) {
    clickListener = listener;
  }

  /**
   * 初始化贴片播放完成蒙层
   */
  public void bind(boolean useDownloadButton, String adCreativeTitle, String downloadApkName,
      String clickThroughUrl, String logoUrl, String buttonText) {
    nameView.setText(adCreativeTitle);

    // A blank logo URL leaves the icon as the layout defines it.
    if (!StringUtil.isBlank(logoUrl)) {
      iconView.setImageUrl(logoUrl);
      iconView.setCircle(true);
    }

    final Context context = getContext();
    // Both kinds of button share a 100 by 30 dp size, converted to pixels for the current screen
    // density.
    final int width = DimenUtil.dp2px(context, 100f);
    final int height = DimenUtil.dp2px(context, 30f);
    // Removes the previous button so repeated binds replace it rather than stacking buttons.
    buttonContainer.removeAllViews();

    if (useDownloadButton) {
      //创建下载按钮
      actionButton = new DownloadButton(context, null);
      actionButton.setWidth(width);
      actionButton.setHeight(height);
      actionButton.setShowProgress(true);

      // Clicks on the download button go through this handler, which is given the click-through
      // URL and the APK name.
      final ClickHandler buttonHandler = new ClickHandler(actionButton, null);
      buttonHandler.setDownloadInfo(clickThroughUrl, downloadApkName);

      actionButton.setClickHandler(buttonHandler);
      buttonContainer.addView(actionButton, new LinearLayout.LayoutParams(width, height));
    } else {
      //创建普通按钮
      actionButton = null;
      final TextView simpleTextView = new TextView(context);
      // setBackground needs API 16; older versions get a flat color instead of the rounded
      // drawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        simpleTextView
            .setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.qy_player_button_corners_bg));
      } else {
        simpleTextView.setBackgroundColor(
            ContextCompat.getColor(getContext(), R.color.qy_button_bg));
      }
      simpleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_player_btn_text_color));
      simpleTextView.setText(buttonText);
      simpleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      simpleTextView.setGravity(Gravity.CENTER);
      buttonContainer.addView(simpleTextView, new LinearLayout.LayoutParams(width, height));
    }

    invalidate();

    //监听按钮、图标和名称的触摸事件
    buttonContainer.setOnTouchListener(this);
    iconView.setOnTouchListener(this);
    nameView.setOnTouchListener(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returns true on every path, so each touch on these views is consumed here.
    if (clickListener == null) {
      return true;
    }

    // Only ACTION_DOWN builds an event, so a tap is reported once, not again on release.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      //创建点击事件，包装点击事件的数据
      final AdElementType elementType =
          v.equals(buttonContainer) ? AdElementType.LAYER_BUTTON : AdElementType.LAYER_GRAPHIC;
      final AdEvent adEvent = new AdEvent.Builder()
          .setElementType(elementType)
          .setArea(ClickUtils.getClickArea(v))
          .setPosition(event.getRawX(), event.getRawY())
          .build();

      //存在按钮时，根据按钮状态细化点击事件类型
      if (actionButton != null) {
        // State 5 gives click type 1 plus the button's action; any other non-idle state gives type
        // 2; idle leaves the type unset.
        if (actionButton.getState() == 5) {
          adEvent.setClickType(1);
          adEvent.setButtonAction(actionButton.getButtonAction());
        } else if (actionButton.getState() != DownloadManager.STATUS_IDLE) {
          adEvent.setClickType(2);
        }
      }
      clickListener.onEvent(adEvent);
    }
    return true;
  }
}
