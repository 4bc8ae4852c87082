/*
 * Starts a payment by opening PayWebView on a cashier URL built from the configured pay base URL
 * and the order, keeping order and listener on the inherited fields for later callbacks.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yb.adsdk.polysdk.InitManager;
import com.yb.pay.PayWebView;
import com.yb.pay.listener.PayListener;

/** Pays through the H5 cashier: opens PayWebView on the cashier URL for the order. */
class H5PayHandler extends PayHandler {

  private final Activity activity;

  H5PayHandler(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void startPay(int type, PayOrder order, PayListener listener) {
    this.order = order;
    this.listener = listener;
    // Each value is added as an encoded query parameter under the cashier path; the app id,
    // product id and token come from inherited fields.
    String url = Uri.parse(InitManager.PAY_URL).buildUpon().appendPath("cashier")
        .appendQueryParameter("type", String.valueOf(type))
        .appendQueryParameter("goods_id", order.getGoodsId())
        .appendQueryParameter("goods_name", order.getGoodsName())
        .appendQueryParameter("price", order.getGoodsPrice())
        .appendQueryParameter("app_id", appId)
        .appendQueryParameter("product_id", productId)
        .appendQueryParameter("token", token)
        .build().toString();
    activity.startActivity(new Intent(activity, PayWebView.class).putExtra("url", url));
  }

  @Override
  public void release() {
    // Only the listener is dropped; the kept order stays.
    listener = null;
  }
}
