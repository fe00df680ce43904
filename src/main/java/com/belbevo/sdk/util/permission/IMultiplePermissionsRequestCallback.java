/*
 * Receives one PermissionResult per requested op, in the order of the request.
 */
package com.belbevo.sdk.util.permission;

import java.util.List;

public interface IMultiplePermissionsRequestCallback {
    void onFinished(List<PermissionResult> results);
}
