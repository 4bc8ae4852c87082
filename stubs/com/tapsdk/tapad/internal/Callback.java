// Stand-in for the TapAd SDK's result callback (a vendor SDK no registry serves).
package com.tapsdk.tapad.internal;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
