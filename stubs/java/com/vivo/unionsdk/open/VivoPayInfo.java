// Stand-in for the vivo union SDK (sign-in and billing are not rebuilt).
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    String appId;
    String cpOrderNo;
    String extInfo;
    String notifyUrl;
    String orderAmount;
    String productName;
    String productDesc;
    String vivoSignature;
    String extUid;
    String balance;
    String accountBalance;
    String roleLevel;
    String vipLevel;
    String roleId;
    String roleName;
    String serverName;

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setBalance(String balance) {
            info.balance = balance;
            return this;
        }

        public Builder setAccountBalance(String accountBalance) {
            info.accountBalance = accountBalance;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
