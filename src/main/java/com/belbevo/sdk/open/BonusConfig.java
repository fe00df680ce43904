/*
 * Holds one player's account and role identity: an open id, a role id and name, and a server id
 * and name. Each field starts null and changes only through its setter. Nothing here validates the
 * values, so callers must fill every field they rely on before passing the object on.
 */
package com.belbevo.sdk.open;

public class BonusConfig{

    private String openId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;


    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


    /**
     * Prints all five fields in a fixed order that differs from the declaration order; unset
     * fields print as the text null.
     */
    @Override
    public String toString() {
        return "BonusConfig{" +
                "openId='" + openId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                '}';
    }
}
