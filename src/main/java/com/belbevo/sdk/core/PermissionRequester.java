/*
 * Requests the storage and phone-state runtime permissions through PermissionHelper and delivers
 * the results on the UI thread. The startup request asks only for permissions that SdkConfigs
 * enables and that are not yet granted. It builds one PermissionOps per permission and attaches an
 * optional combined tip text. The storage-only request reduces the results to a single granted
 * flag.
 */
package com.belbevo.sdk.core;

import android.Manifest;
import android.content.Context;

import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.util.ResourceUtils;
import com.belbevo.sdk.util.permission.IMultiplePermissionsRequestCallback;
import com.belbevo.sdk.util.permission.PermissionHelper;
import com.belbevo.sdk.util.permission.PermissionOps;
import com.belbevo.sdk.util.permission.PermissionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * runtime permission requester
 */

public class PermissionRequester {

    /**
     * 请求公共所需权限
     * @param cb 权限回调
     */
    static void requestRequiredPermissions(Context context, final SimpleCallback<List<PermissionResult>> cb) {
        // Each flag is true only when config asks for the permission and it is not granted yet, so
        // a granted permission is not requested again.
        boolean needRw = SdkConfigs.getInstance(context).isRequestRwPermission()
                && !PermissionHelper.hasStorageRWPermission(context);
        boolean needPhoneState = SdkConfigs.getInstance(context).isRequestReadPhoneState()
                && !PermissionHelper.hasReadPhoneStatePermission(context);

        // With nothing to ask, cb receives null rather than an empty list.
        if (!needRw && !needPhoneState) {
            callbackOnMainThread(cb, null);
            return;
        }

        List<PermissionOps> ops = buildPermissionOps(context, SdkConfigs.getInstance(context).isShowPermissionTip(),
                needRw, needPhoneState);
        // The results from PermissionHelper are passed to cb unchanged.
        PermissionHelper.getInstance().requestPermissions(context, ops, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                callbackOnMainThread(cb, results);
            }
        });
    }

    private static List<PermissionOps> buildPermissionOps(Context context, boolean showTip, boolean reqRw, boolean reqPhoneState) {

        String before = "";
        // The tip text is the init text followed by the tip for each requested permission, storage
        // first and then phone state.
        if (showTip && (reqRw || reqPhoneState)) {
            String init = ResourceUtils.getString(context, "belbevo_permission_tips_init");
            String rw = reqRw ? ResourceUtils.getString(context, "belbevo_permission_tips_before_external_storage") : "";
            String phoneState = reqPhoneState ? ResourceUtils.getString(context, "belbevo_permission_tips_before_read_phone_state") : "";

            before = init + rw + (reqPhoneState ? phoneState : "");
        }

        List<PermissionOps> ret = new ArrayList<>();
        if (reqRw) {
            PermissionOps ops = new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    before, null, null, false, false);
            ret.add(ops);
        }

        if (reqPhoneState) {
            // The combined tip goes on the first op only: the storage op when storage is
            // requested, otherwise the phone op. Example: when both are requested, the storage op
            // gets the full text and the phone op gets null.
            PermissionOps ops = new PermissionOps(Manifest.permission.READ_PHONE_STATE, reqRw ? null : before,
                    null, null, false, false);
            ret.add(ops);
        }

        return ret;
    }

    /**
     * 检查/请求读写权限
     * @param context     activity instance
     * @param cb          请求回调
     */
    public static void requestStoragePermission(Context context, boolean forceRetry, boolean needDelayed,
                                                final SimpleCallback<Boolean> cb) {
        // A storage request without the before and rational tips. forceRetry and needDelayed are
        // passed straight through.
        requestPermissionWithTips(context, forceRetry, needDelayed,
                false, false, cb);
    }

    /**
     * 检查/请求读写权限
     * @param context     activity instance
     * @param showBeforeTip 是否显示请求前的提示
     * @param showRationalTip 是否显示拒绝后的说明提示
     * @param cb          请求回调
     */
    public static void requestPermissionWithTips(Context context, boolean forceRetry, boolean needDelayed,
                                                 boolean showBeforeTip, boolean showRationalTip,
                                                 final SimpleCallback<Boolean> cb) {
        // Only storage is requested here. The two flags choose which of its tips are attached;
        // the missing tip always is.
        ArrayList<PermissionOps> ops = new ArrayList<>();
        // forceRetry and needDelayed reach PermissionOps as given. The before and rational texts
        // are null when their flag is false.
        PermissionOps op = new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                showBeforeTip ? ResourceUtils.getString(context,
                        "belbevo_permission_tips_before_external_storage") : null,
                showRationalTip ? ResourceUtils.getString(context,
                        "belbevo_permission_tips_rational_external_storage") : null,
                ResourceUtils.getString(context,
                        "belbevo_permission_tips_missing_external_storage"), forceRetry, needDelayed);
        ops.add(op);
        PermissionHelper.getInstance().requestPermissions(context, ops, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                // Only the first result decides; a null or empty list counts as denied.
                if (results != null && !results.isEmpty() && results.get(0).isGranted()) {
                    callbackOnMainThread(cb, true);
                } else {
                    callbackOnMainThread(cb, false);
                }
            }
        });
    }

    private static <T> void callbackOnMainThread(final SimpleCallback<T> cb, final T data) {
        // A null callback is skipped, so callers may pass none.
        if (cb != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cb.callback(data);
                }
            });
        }
    }
}
