/*
 * Process-wide singleton that runs at most one device location lookup at a time and keeps the
 * latest fix and how long it took. requestLocation starts the asynchronous lookup and returns at
 * once; the callbacks write the result fields, which getLocationAndDuration later reads, falling
 * back to a caller-set default until a lookup succeeds.
 */
package ybad;

import android.location.Location;
import android.util.Pair;

import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.internal.Callback;
import com.tapsdk.tapad.internal.utils.TapADLogger;

/**
 * 统一管理定位请求.
 */
public class LocationProvider {

  // 是否正在获取地址信息
  private volatile boolean locating = false;
  // 开始获取地址信息的时间
  private long startTimeMillis = -1;
  // 上次定位请求耗时
  private long lastDuration = 0;
  // 上次定位
  private TapAdLocation currentLocation = null;
  // 如果之前没有定位过，则使用设置的默认值填充 location 参数
  private TapAdLocation fallbackLocation = null;

  /**
   * 单例模式持有者
   */
  static class SingletonHolder {
    /**
     * Created when SingletonHolder is first loaded, which happens on the first getInstance call.
     */
    public static LocationProvider instance = new LocationProvider();
  }

  /**
   * @return 获取单例
   */
  public static LocationProvider getInstance() {
    return LocationProvider.SingletonHolder.instance;
  }

  private LocationProvider() {
  }

  /**
   * 获取当前定位及时间，如果没有定位过，则返回默认定位.
   */
  public Pair<TapAdLocation, Long> getLocationAndDuration() {
    // Reading the field once keeps the null check and the returned value on the same reference if
    // a callback writes it meanwhile.
    TapAdLocation location = currentLocation;
    return Pair.create(location == null ? fallbackLocation : location, lastDuration);
  }

  /**
   * 设置默认定位.
   * @param fallbackLocation 默认定位
   */
  public void setFallbackLocation(TapAdLocation fallbackLocation) {
    this.fallbackLocation = fallbackLocation;
    // A fallback took no time to obtain, so the duration resets to 0 while no lookup has succeeded.
    if (currentLocation == null) {
      this.lastDuration = 0;
    }
  }

  /**
   * 请求定位信息，此方法会即时异步返回，定位结果通过 getLocationAndDuration() 返回.
   */
  public void requestLocation() {
    // The class lock together with the volatile flag makes a call that arrives while a lookup is
    // in flight return without starting another.
    synchronized (LocationProvider.class) {
      if (locating) {
        return;
      }
      locating = true;
      startTimeMillis = System.currentTimeMillis();
      TapADLogger.d("start getLocation");
      LocationUtils.getLocation(ContextHolder.getContext(), new Callback<Location>() { //获取位置工具类
        @Override
        public void onSuccess(Location location) {
          TapADLogger.d("getLocation onSuccess:" + location);
          // A lookup started at 1000 ms and succeeding at 1350 ms stores this fix and a duration
          // of 350 ms.
          currentLocation = new TapAdLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
          locating = false;
          lastDuration = System.currentTimeMillis() - startTimeMillis;
          startTimeMillis = -1;
        }

        @Override
        public void onFail(Exception e) {
          // On failure the previous fix and duration stay as they were, so callers keep getting
          // the last good location or the fallback.
          TapADLogger.d("getLocation fail:" + (e != null ? e.getMessage() : ""));
          locating = false;
          startTimeMillis = -1;
        }
      });
    }
  }
}
