/*
 * Client side of a binder interface with two calls, one returning an id string and one returning a
 * flag. asInterface turns a service binder into this interface. It uses the in-process object when
 * one exists and otherwise a Proxy that packs each call into a Parcel. Both sides must agree on
 * the descriptor and the transaction codes.
 */
package repeackage.com.google.android.gms.ads.identifier.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Play services advertising id AIDL interface, repackaged and written by hand. The descriptor
 * stays the original one, which the service checks.
 */
public interface IAdvertisingIdService extends IInterface {

  String getId() throws RemoteException;

  boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException;

  abstract class Stub extends Binder implements IAdvertisingIdService {

    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    /**
     * The codes follow declaration order from FIRST_CALL_TRANSACTION, as AIDL numbers them, so
     * they must match the service's method order.
     */
    static final int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_isLimitAdTrackingEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;

    public static IAdvertisingIdService asInterface(IBinder binder) {
      // A null binder gives null rather than a proxy.
      if (binder == null) {
        return null;
      }
      // A binder that lives in this process and implements the interface is returned directly,
      // with no packing into parcels.
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IAdvertisingIdService) {
        return (IAdvertisingIdService) local;
      }
      // For a remote binder, every call goes through transact.
      return new Proxy(binder);
    }

    private static class Proxy implements IAdvertisingIdService {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The interface token goes first so the receiver can check which interface the call is
          // for.
          data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(TRANSACTION_getId, data, reply, 0);
          // readException rethrows any exception the remote side wrote, before the result is read.
          reply.readException();
          return reply.readString();
        } finally {
          // Both parcels are recycled on every path, including a thrown RemoteException.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Booleans cross the binder as ints, with true as 1 and false as 0. The reply is read
          // back the same way, where any nonzero value means true.
          data.writeInt(defaultHint ? 1 : 0);
          remote.transact(TRANSACTION_isLimitAdTrackingEnabled, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
