/*
 * Holds createOrder's result: only orderId, which is empty when the reply lacks it.
 */
package com.belbevo.sdk.bean;

/**
 * The SDK server's order for one payment.
 */
public class PayOrder {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
