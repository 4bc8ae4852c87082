/*
 * Base for payment handlers: setParams stores the app, product and token values that subclasses
 * read, and subclasses implement startPay and release. The listener and order are never assigned
 * here, so the getters return whatever a subclass has stored, or null.
 */
package ybad;

import com.yb.pay.listener.PayListener;

public abstract class PayHandler {

    protected String appId;
    protected String productId;
    protected String token;

    protected PayListener listener;

    protected PayOrder order;

    public PayListener getListener() {
        return listener;
    }

    public PayOrder getOrder() {
        return order;
    }

    public void setParams(String appId, String productId, String token) {
        this.appId = appId;
        this.productId = productId;
        this.token = token;
    }

    public abstract void startPay(int type, PayOrder order, PayListener listener);

    public abstract void release();
}
