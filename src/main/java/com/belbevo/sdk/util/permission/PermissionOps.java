/*
 * Holds the settings for one permission that PermissionHelper reads. The permission string is what
 * gets asked for, and each non-empty tip becomes one line of a dialog alongside the other ops'
 * tips of the same kind.
 */
package com.belbevo.sdk.util.permission;

/**
 * One permission to request, with the optional tips shown before asking (beforeTip), before asking
 * again after a denial (rationalTip, only with forceRetry) and after a final denial (missingTip).
 */
public class PermissionOps {

    private String permission;
    private String beforeTip;
    private String rationalTip;
    private String missingTip;
    /**
     * A retry also needs a non-empty rationalTip, and the system must still be offering its
     * rationale for the permission.
     */
    private boolean forceRetry;
    private boolean needDelayed;

    public PermissionOps(String permission, String beforeTip, String rationalTip, String missingTip,
                         boolean forceRetry, boolean needDelayed) {
        this.permission = permission;
        this.beforeTip = beforeTip;
        this.rationalTip = rationalTip;
        this.missingTip = missingTip;
        this.forceRetry = forceRetry;
        this.needDelayed = needDelayed;
    }

    public String getPermission() {
        return permission;
    }

    public String getBeforeTip() {
        return beforeTip;
    }

    public String getRationalTip() {
        return rationalTip;
    }

    public String getMissingTip() {
        return missingTip;
    }

    public boolean isForceRetry() {
        return forceRetry;
    }
}
