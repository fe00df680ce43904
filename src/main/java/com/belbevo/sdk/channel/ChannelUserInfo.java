/*
 * Holds a uid plus string extras. getExtras returns the live map, so changes made through it show
 * here, and addExtra replaces any value already stored under the same key.
 */
package com.belbevo.sdk.channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelUserInfo {
    private String uid;
    private final Map<String, String> extras = new HashMap<>();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void addExtra(String key, String value) {
        extras.put(key, value);
    }
}
