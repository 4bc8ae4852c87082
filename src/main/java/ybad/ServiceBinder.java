/*
 * Reads a string from a bound service: bind starts the binding, and once connected the handler
 * turns the binder into the value on a new thread, the callback gets success or failure, and the
 * connection is unbound.
 */
package ybad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Binds a service, asks its binder for a value off the main thread, answers the callback once and
 * unbinds.
 */
final class ServiceBinder {

  interface BinderHandler {
    String handle(IBinder binder) throws ServiceBindException, RemoteException;
  }

  private ServiceBinder() {
  }

  static void bind(final Context context, Intent intent, final AdvertisingIdCallback callback,
                   final BinderHandler handler) {
    ServiceConnection connection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, final IBinder binder) {
        final ServiceConnection self = this;
        // onServiceConnected runs on the main thread, so the binder calls, which may block, go to
        // their own thread.
        new Thread(() -> {
          try {
            if (binder == null) {
              throw new ServiceBindException("no binder from " + name);
            }
            callback.onSuccess(handler.handle(binder));
          } catch (Exception e) {
            callback.onFailure(e);
          } finally {
            try {
              // Unbinding in finally follows either answer; a RuntimeException from it, such as
              // for a connection already removed, is only logged.
              context.unbindService(self);
            } catch (RuntimeException e) {
              SdkLogger.log(e);
            }
          }
        }, "qy_service_binder").start();
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
      }
    };
    try {
      // A false return or a SecurityException means no connection will come, so the failure is
      // answered here on the caller's thread.
      if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        callback.onFailure(new ServiceBindException("cannot bind " + intent.getAction()));
      }
    } catch (SecurityException e) {
      callback.onFailure(e);
    }
  }
}
