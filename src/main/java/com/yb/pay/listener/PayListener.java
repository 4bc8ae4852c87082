/*
 * Pay flow callbacks, each given the PayOrder; @Keep protects them from code shrinking.
 */
package com.yb.pay.listener;

import androidx.annotation.Keep;

import ybad.PayOrder;

@Keep
public interface PayListener {
    void onPayStart(PayOrder order);

    void onPayRequest(PayOrder order);

    void onPayFailure(PayOrder order, String error);

    void onPaySuccess(PayOrder order);
}
