/*
 * Picks the most recent cached fix among the GPS, network and passive providers without asking for
 * new updates, once either coarse or fine location permission is found.
 */
package ybad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.tapsdk.tapad.internal.Callback;

/** One look-up of the device's last known location; the callback is answered exactly once. */
final class LocationUtils {

  private static final String[] PROVIDERS = {
      LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

  private LocationUtils() {
  }

  /** The newest last-known fix of the providers, or onFail when there is none or no permission. */
  static void getLocation(Context context, Callback<Location> callback) {
    Location best = null;
    try {
      if (context == null) {
        throw new IllegalStateException("no context");
      }
      // Throws only when both permissions are denied; either one is enough to go on.
      if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
          && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        throw new SecurityException("no location permission");
      }
      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      // Newest wins by fix time: a GPS fix at time 100 and a network fix at 150 give the network
      // fix, and providers with no cached fix return null and are skipped.
      for (String provider : PROVIDERS) {
        Location location = manager.getLastKnownLocation(provider);
        if (location != null && (best == null || location.getTime() > best.getTime())) {
          best = location;
        }
      }
      if (best == null) {
        throw new IllegalStateException("no location");
      }
    } catch (RuntimeException e) {
      callback.onFail(e);
      return;
    }
    // Kept outside the try so that an exception thrown by onSuccess is not caught and reported
    // again as onFail.
    callback.onSuccess(best);
  }
}
