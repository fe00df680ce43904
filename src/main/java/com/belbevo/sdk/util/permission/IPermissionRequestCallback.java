/*
 * Receives the single PermissionResult of a one-permission request.
 */
package com.belbevo.sdk.util.permission;

public interface IPermissionRequestCallback {
    void onFinished(PermissionResult result);
}
