package ybad;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.PayActivity;
import com.yb.pay.listener.PayListener;

/**
 * Opens the pay dialog for the configured goods and passes the payment's progress to the caller's
 * PayListener, and a failure to the Unity object's fail method when the game named one. The
 * cashier reports no success here: only a failure ends a payment.
 */
public class PayActivityLauncher {

  private static Activity host;
  private static PayListener listener;
  private static PayHandler handler;
  private static String unityObject;
  private static String failMethod;
  private static String successMethod;

  public static void launch(Activity activity, PayListener payListener) {
    launchWithParams(activity, payListener, null, null, null);
  }

  /** The Unity object and method names say where the game wants the result. */
  public static void launchWithParams(Activity activity, PayListener payListener, String unityObj,
      String payFailMethod, String paySuccessMethod) {
    host = activity;
    listener = payListener;
    unityObject = unityObj;
    failMethod = payFailMethod;
    successMethod = paySuccessMethod;
    Intent intent = new Intent(activity, PayActivity.class);
    intent.putExtra("goods_id", InitManager.GOODS_ID);
    intent.putExtra("goods_name", InitManager.GOODS_NAME);
    intent.putExtra("goods_price", InitManager.GOODS_PRICE);
    activity.startActivity(intent);
  }

  public static void startPay(EnumUtil.PayType payType, PayOrder order) {
    if (handler != null) {
      handler.release();
    }
    handler = new H5PayHandler(host);
    handler.setParams(InitManager.um_app_key, host.getPackageName(), SDKBridge.getDeviceId());
    if (listener != null) {
      listener.onPayStart(order);
    }
    handler.startPay(payType.ordinal(), order, listener);
  }

  public static void notifyPayPageOpened() {
    if (handler != null && handler.getListener() != null) {
      handler.getListener().onPayRequest(handler.getOrder());
    }
  }

  public static void notifyPayAppLaunched() {
    LogUtil.d("pay app launched for " + (handler == null ? null : handler.getOrder().getGoodsId()));
  }

  public static void notifyPayFailure(String msg) {
    LogUtil.d("pay failure to " + unityObject + "." + failMethod + " (success goes to " + successMethod + "): " + msg);
    if (unityObject != null) {
      UnityPlayer.UnitySendMessage(unityObject, failMethod, msg);
    }
    if (handler != null && handler.getListener() != null) {
      handler.getListener().onPayFailure(handler.getOrder(), msg);
    }
  }
}
