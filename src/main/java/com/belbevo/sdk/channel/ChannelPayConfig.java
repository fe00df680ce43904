/*
 * Read-only view over a PayConfig and a PayOrder. Each getter forwards to one of them on every
 * call, so nothing is copied at construction. Both must be non-null, or the matching getter
 * throws.
 */
package com.belbevo.sdk.channel;

import com.belbevo.sdk.bean.PayOrder;
import com.belbevo.sdk.open.PayConfig;

public class ChannelPayConfig {
    private final PayConfig payConfig;
    private final PayOrder payOrder;

    public ChannelPayConfig(PayConfig payConfig, PayOrder payOrder) {
        this.payConfig = payConfig;
        this.payOrder = payOrder;
    }

    /**
     * SDK 订单号
     */
    public String getSdkOrder() {
        return payOrder.getOrderId();
    }

    public String getProductName() {
        return payConfig.getProductName();
    }

    public long getQuantity() {
        return payConfig.getQuantity();
    }

    public String getPrice() {
        return payConfig.getPrice();
    }
}
