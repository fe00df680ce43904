/*
 * Mutable holder for one role event: an event type from the constants below, role and server
 * details as strings, a creation time and a free map of extra parameters, with toString for
 * logging. Channel.collectData compares an event type against EVENT_ROLE_CREATE and
 * EVENT_ROLE_LOGIN to decide whether to cache and report role data.
 */
package com.belbevo.sdk.channel;

import java.util.Map;

public class ChannelGameInfo {
    /**
     * Event codes 1 to 4; only LOGIN and CREATE trigger caching and reporting in
     * Channel.collectData.
     */
    public static final int EVENT_ROLE_LOGIN = 0x01;
    public static final int EVENT_ROLE_CREATE = 0x02;
    public static final int EVENT_ROLE_UPDATE = 0x03;
    public static final int EVENT_ROLE_EXIT = 0x04;
    private int eventType;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Level is kept as a string, so no numeric range is enforced here.
     */
    private String level;
    private String extra;
    private String createTime;
    /**
     * The setter stores the given map reference, so later changes to that map show through this
     * object.
     */
    private Map<String, String> extraParams;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public String toString() {
        // createTime and extraParams are printed without quotes, unlike the other string fields.
        return "ChannelGameInfo{" +
                "eventType=" + eventType +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", extra='" + extra + '\'' +
                ", createTime=" + createTime +
                ", extraParams=" + extraParams +
                '}';
    }
}
