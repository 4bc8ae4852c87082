package ybad;

/** Whether Google Play is on the device, and the advertising id it gives. */
interface PlayStoreChecker {

  boolean isGooglePlayInstalled();

  void fetchAdvertisingId(AdvertisingIdCallback callback);
}
