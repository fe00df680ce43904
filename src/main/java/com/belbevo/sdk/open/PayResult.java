/*
 * Holds three strings: price, product id and custom info. All start null and change only through
 * their setters. toString prints them in declaration order; no parsing or checking happens here.
 */
package com.belbevo.sdk.open;

public class PayResult {


    // 订单金额
    private String price;
    // 商品编号
    private String productId;
    // 透传参数
    private String customInfo;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "price='" + price + '\'' +
                ", productId='" + productId + '\'' +
                ", customInfo='" + customInfo + '\'' +
                '}';
    }
}
