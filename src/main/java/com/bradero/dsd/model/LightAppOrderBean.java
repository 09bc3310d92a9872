package com.bradero.dsd.model;

/**
 * Reply to an order request: an int result, the order id, and the error text.
 */
public class LightAppOrderBean {
    private int res;
    private String orderId;
    private String errmsg;

    public int getRes() {
        return res;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
