/*
 * Callbacks for a network request's connection being made, lost, or failing with an exception.
 */
package ybad;

import android.net.NetworkInfo;

public interface NetworkStateListener {
  void onConnected(NetworkInfo networkInfo, NetRequest request);
  void onDisconnected(NetworkInfo networkInfo, NetRequest request);
  void onError(NetworkInfo networkInfo, NetRequest request, Exception e);
}
