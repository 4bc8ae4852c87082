/*
 * Opens InitManager's customer service URL with a VIEW intent started from the given activity.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yb.adsdk.polysdk.InitManager;

/** Opens the customer service page. */
public class CustomerServiceLauncher {

  public static void launch(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(InitManager.CUSTOMER_SERVICE_URL)));
  }
}
