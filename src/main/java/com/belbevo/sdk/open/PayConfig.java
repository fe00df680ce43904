/*
 * Gathers one purchase request: product name and id, price as a string, a long quantity, custom
 * info, server and role ids, a sign string, and a JSON object of extra fields. Plain setters fill
 * the fixed fields, while addExtra writes entries into extraJson through JsonUtil. No field is
 * checked or computed here; the object only carries values from the caller.
 */
package com.belbevo.sdk.open;

import com.belbevo.sdk.util.JsonUtil;

import org.json.JSONObject;

public class PayConfig {
    // 商品名称
    private String productName;
    // 订单金额
    private String price;
    /**
     * Defaults to 0 when never set. It is a long while price is text, so nothing here multiplies
     * or checks them together.
     */
    private long quantity;
    private String productId;
    private String customInfo;

    private String serverId;
    private String roleId;

    /**
     * Created with the object so that addExtra has a target on a new instance. setExtraJson
     * replaces the whole object, and a null passed there is what later addExtra calls would hand
     * to JsonUtil.put.
     */
    private JSONObject extraJson = new JSONObject();

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    private String sign;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns the live object, so changes made through it show up in this config and in toString.
     */
    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * Returns this so calls chain, e.g. config.addExtra("a", 1).addExtra("b", "x") puts both keys
     * into the same extraJson.
     */
    public PayConfig addExtra(String key, Object value) {
        JsonUtil.put(extraJson, key, value);
        return this;
    }

    /**
     * Prints extraJson as its JSON text wrapped in quotes, and includes sign among the other
     * fields.
     */
    @Override
    public String toString() {
        return "PayConfig{" +
                "price='" + price + '\'' +
                ", quantity=" + quantity +
                ", customInfo='" + customInfo + '\'' +
                ", sign='" + sign + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", productName='" + productName + '\'' +
                ", productId='" + productId + '\'' +
                ", extraJson='" + extraJson + '\'' +
                '}';
    }
}
