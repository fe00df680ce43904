// Stand-in for the vivo union SDK (sign-in and billing are not rebuilt).
package com.vivo.unionsdk.open;

public class VivoQueryOrderInfo {

    public static class Builder {
        private final String signature;
        private String appId;
        private String cpId;
        private String cpOrderNumber;
        private String orderNumber;
        private String orderAmount;

        public Builder(String signature) {
            this.signature = signature;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder cpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder orderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
            return this;
        }

        public Builder orderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }
    }
}
