/*
 * Immutable snapshot of the paying role: roleBalance, accountBalance, level, vip, roleId, roleName
 * and serverName. VivoSign.createPayInfo copies every field onto the pay-info builder but puts
 * none into the signed parameters, so these values never change the signature. All are kept as
 * strings and passed on unchanged.
 */
package com.belbevo.sdk.channel;

public class RoleInfoBean {
    private final String roleBalance;
    private final String accountBalance;
    private final String level;
    private final String vip;
    private final String roleId;
    private final String roleName;
    private final String serverName;

    public RoleInfoBean(String roleBalance, String accountBalance, String level, String vip,
                        String roleId, String roleName, String serverName) {
        this.roleBalance = roleBalance;
        this.accountBalance = accountBalance;
        this.level = level;
        this.vip = vip;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public String getLevel() {
        return level;
    }

    public String getVip() {
        return vip;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }
}
