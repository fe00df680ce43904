/*
 * Describes one role event to report and is built by chaining setters, each of which returns this.
 * eventType is meant to hold one of the four EVENT_ constants, but setEventType accepts any int.
 * Besides the fixed string fields, a map of extra key/value pairs can be filled one entry at a
 * time or in bulk, then read back by key; KEY_ROLE_CREATE_TIME is a key meant for that map.
 */
package com.belbevo.sdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CollectInfo {
    // 角色登录
    public static final int EVENT_ROLE_LOGIN = 1;
    // 创建角色
    public static final int EVENT_ROLE_CREATE = 2;
    // 角色升级
    public static final int EVENT_ROLE_LEVEL_UP = 3;
    // 角色退出
    public static final int EVENT_ROLE_EXIT = 4;
    // 角色创建时间
    public static final String KEY_ROLE_CREATE_TIME = "CreateTime";

    /**
     * Defaults to 0, which matches none of the EVENT_ constants, so an object whose type was never
     * set can be told apart.
     */
    private int eventType;
    private String openId;
    private String roleId;

    private String roleName;
    private String serverId;
    private String serverName;

    /**
     * Kept as text, so no numeric range check happens here.
     */
    private String level;
    private String extra;
    /**
     * Created with the object, so getExtraParams returns a live empty map rather than null on a
     * new instance. Changes made through the returned map change this object.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * A null or empty key is dropped silently and the object is returned unchanged. A null value
     * is stored as-is, since HashMap allows it. A repeated key overwrites, e.g.
     * addExtraParam("a","1").addExtraParam("a","2") leaves a=2.
     */
    public CollectInfo addExtraParam(String key, String value) {
        if (TextUtils.isEmpty(key)) return this;
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        extraParams.put(key, value);
        return this;
    }

    /**
     * A null or empty map leaves the object unchanged. Otherwise entries replace existing ones
     * with the same key, and keys are not checked for emptiness, unlike in addExtraParam.
     */
    public CollectInfo addExtraParams(Map<String, String> value) {
        if (value != null && !value.isEmpty()) {
            if (extraParams == null) {
                extraParams = new HashMap<>();
            }
            extraParams.putAll(value);
        }
        return this;
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; callers cannot
     * tell the two apart through this method.
     */
    public String getExtraParam(String key) {
        if (!TextUtils.isEmpty(key) && extraParams != null && !extraParams.isEmpty()) {
            return extraParams.get(key);
        } else {
            return null;
        }
    }

    public int getEventType() {
        return eventType;
    }

    public CollectInfo setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public CollectInfo setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public CollectInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public CollectInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public CollectInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public CollectInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getLevel() {
        return level;
    }

    public CollectInfo setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public CollectInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        return "CollectInfo{" +
                "eventType=" + eventType +
                ", openId='" + openId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", level='" + level + '\'' +
                ", extra='" + extra + '\'' +
                ", extraParams=" + extraParams +
                '}';
    }
}
