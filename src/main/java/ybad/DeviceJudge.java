package ybad;

import android.os.Build;

/** Judges from the build properties whether the app runs on a real phone or an emulator. */
public class DeviceJudge {

  public static final String PHONE = "真机";
  public static final String EMULATOR = "模拟器";

  public static String judge() {
    String fingerprint = String.valueOf(Build.FINGERPRINT);
    String model = String.valueOf(Build.MODEL);
    boolean emulator = fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
        || fingerprint.contains("robolectric") || model.contains("Emulator")
        || model.contains("Android SDK built for") || "goldfish".equals(Build.HARDWARE)
        || "ranchu".equals(Build.HARDWARE);
    return emulator ? EMULATOR : PHONE;
  }
}
