/*
 * Shows the guidance pages as chained AlertDialogs over the Unity activity: each page's next
 * button opens the following page, and the opt-out button records the choice and removes the
 * guidance button.
 */
package ybad;

import android.app.AlertDialog;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;

/** The novice guidance: one dialog a page, until the user closes it for good. */
public class NoviceGuidanceManager {

  static final String[] PAGES = {"点击屏幕开始游戏", "观看视频可领取奖励", "点击右上角按钮再次查看指引"};
  private static final NoviceGuidanceManager INSTANCE = new NoviceGuidanceManager();

  public static NoviceGuidanceManager get() {
    return INSTANCE;
  }

  public void showNoviceGuidance(int page) {
    // Pages out of range are ignored, so only 0 to 2 show anything.
    if (page < 0 || page >= PAGES.length) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(SDKBridge.getUnityPlayerActivity())
        .setTitle("新手指引 " + (page + 1) + "/" + PAGES.length)
        .setMessage(PAGES[page])
        .setNegativeButton("不再提示", (dialog, which) -> {
          InitManager.closeNoviceGuidanceForever();
          SDKBridge.deleteGuidanceBtn();
        });
    // Page 2 is the last of three (title 3/3), so it gets a finish button that just closes the
    // dialog.
    if (page + 1 < PAGES.length) {
      builder.setPositiveButton("下一步", (dialog, which) -> showNoviceGuidance(page + 1));
    } else {
      builder.setPositiveButton("完成", null);
    }
    builder.show();
  }
}
