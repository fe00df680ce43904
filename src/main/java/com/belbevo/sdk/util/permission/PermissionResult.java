/*
 * Pairs a permission name with whether it was granted when the request was answered; only the flag
 * has a getter.
 */
package com.belbevo.sdk.util.permission;

public class PermissionResult {

    private String permission;
    private boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
