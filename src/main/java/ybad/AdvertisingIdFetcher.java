/*
 * Checks for the Play Store and reads the advertising identifier by binding to the Google Play
 * services identifier service. The binding, the callback delivery and the error routing are left
 * to ServiceBinder; the handler given to it only turns the binder into the service interface and
 * returns the id string.
 */
package ybad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import repeackage.com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;

class AdvertisingIdFetcher implements PlayStoreChecker {

  private final Context context;

  public AdvertisingIdFetcher(Context context) {
    this.context = context;
  }

  @Override
  public boolean isGooglePlayInstalled() {
    if (context == null) {
      return false;
    }
    try {
      PackageManager pm = context.getPackageManager();
      // getPackageInfo throws when the package is absent, and that exception lands in the catch
      // below and yields false.
      PackageInfo info = pm.getPackageInfo("com.android.vending", 0);
      if (info != null) {
        return true;
      }
    } catch (Exception e) {
      SdkLogger.log(e);
      return false;
    }
    return false;
  }

  @Override
  public void fetchAdvertisingId(AdvertisingIdCallback callback) {
    // With no context or no callback the request is dropped and the callback is never invoked.
    if (context == null || callback == null) {
      return;
    }
    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    // Restricting the intent to one package makes it an explicit intent, so only that package's
    // service can answer the bind.
    intent.setPackage("com.google.android.gms");
    ServiceBinder.bind(context, intent, callback, new ServiceBinder.BinderHandler() {
      @Override
      public String handle(final IBinder binder)
              throws ServiceBindException, RemoteException {

        IAdvertisingIdService service = IAdvertisingIdService.Stub.asInterface(
                binder);
        // Limited ad tracking is only logged; the id is still fetched and returned.
        if (service.isLimitAdTrackingEnabled(true)) {
          SdkLogger.log(
                  "User has disabled advertising identifier");
        }

        return service.getId();
      }
    });
  }

}
