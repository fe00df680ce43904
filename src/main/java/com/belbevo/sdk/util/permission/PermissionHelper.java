/*
 * Runs the SDK's permission requests as a queue. requestPermissions builds a Request and either
 * answers at once or, on the UI thread, makes it current or puts it on the waiting list. start
 * shows the joined beforeTips and then ask raises the system dialog. onRequestPermissionsResult
 * records the grants, may show rationale tips and ask again, and otherwise shows missing tips with
 * a settings choice. finish delivers the results and starts the next waiting request, so only one
 * system dialog is up at a time.
 */
package com.belbevo.sdk.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.belbevo.sdk.core.AppContext;
import com.belbevo.sdk.ui.view.SDKDialog;
import com.belbevo.sdk.util.Logger;
import com.belbevo.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission requests of the SDK. Granted permissions are answered at once; the others are
 * asked from the activity with REQUEST_CODE, one request at a time (later ones wait their turn),
 * and the host activity hands the answer back through onRequestPermissionsResult. needDelayed is
 * asked like the rest.
 */
public class PermissionHelper {

    private static final String TAG = Logger.makeLogTag("PermissionHelper");

    /**
     * Request code of the SDK's own requests, apart from the game's own codes.
     */
    private static final int REQUEST_CODE = 0x5b0e;

    /**
     * Select which tip joinTips reads: beforeTip, rationalTip, or missingTip for any other value.
     */
    private static final int TIP_BEFORE = 0;
    private static final int TIP_RATIONAL = 1;
    private static final int TIP_MISSING = 2;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile PermissionHelper sInstance;

    /**
     * The request being asked, and those waiting for it; used on the UI thread only.
     */
    private Request current;
    /**
     * Kept in first-in, first-out order: finish polls the head, so waiting requests start in the
     * order they arrived.
     */
    private final LinkedList<Request> waiting = new LinkedList<>();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (sInstance == null) {
            synchronized (PermissionHelper.class) {
                if (sInstance == null) {
                    sInstance = new PermissionHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Compares against PERMISSION_GRANTED, so every other PermissionChecker state counts as not
     * granted.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasStorageRWPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Wraps the single op in a one-element list and unwraps results.get(0), which always exists
     * because deliver adds exactly one result per op.
     */
    public void requestPermission(Activity activity, PermissionOps permissionOps,
                                  final IPermissionRequestCallback callback) {
        requestPermissions(activity, Collections.singletonList(permissionOps), new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                callback.onFinished(results.get(0));
            }
        });
    }

    /**
     * Calls back once with one result per op, in op order. Without an Activity nothing can be
     * asked, so the current state is answered at once.
     */
    public void requestPermissions(Context context, List<PermissionOps> permissionOps,
                                   IMultiplePermissionsRequestCallback callback) {
        // The new Request's granted set starts empty, so getDenied here goes only by the system's
        // current state.
        final Request request = new Request(context, permissionOps, callback);
        // For example, two ops that are both already granted give an empty denied list, so the
        // callback fires before this method returns, with both marked granted. A non-Activity
        // context with a denied op is answered with that op false and no dialog. On this path the
        // callback runs on the calling thread; otherwise it runs from the UI-thread steps below.
        if (request.getDenied().isEmpty() || !(context instanceof Activity)) {
            request.deliver();
            return;
        }
        // The queue is decided on the UI thread, so callers on different threads do not race on
        // current and waiting.
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While another request is in flight the new one waits, and finish starts it
                // later.
                if (current == null) {
                    start(request);
                } else {
                    waiting.add(request);
                }
            }
        });
    }

    private void start(final Request request) {
        // current is set before the early exit, because finish delivers whatever current holds.
        current = request;
        // A waiting request may have been granted meanwhile.
        final List<PermissionOps> denied = request.getDenied();
        if (denied.isEmpty()) {
            finish();
            return;
        }
        // Only the denied ops' beforeTips are joined, one per line. When none of them has a tip,
        // the system dialog comes up directly.
        String beforeTip = joinTips(denied, TIP_BEFORE);
        if (TextUtils.isEmpty(beforeTip)) {
            ask(request, denied);
        } else {
            // The alert cannot be cancelled, so the request moves on only after the user presses
            // its button.
            SDKDialog.showAlert(request.getActivity(), beforeTip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ask(request, denied);
                }
            });
        }
    }

    /**
     * Asks for exactly the given ops: the full denied list on the first pass, and only the retry
     * subset later. The answer comes back through onRequestPermissionsResult under REQUEST_CODE.
     */
    private void ask(Request request, List<PermissionOps> ops) {
        String[] permissions = new String[ops.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = ops.get(i).getPermission();
        }
        Logger.d(TAG, "requestPermissions: %d", permissions.length);
        ActivityCompat.requestPermissions(request.getActivity(), permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results under any other request code belong to the game, and with no current request
        // there is nothing to answer, so both are ignored.
        if (requestCode != REQUEST_CODE || current == null) {
            return;
        }
        // Held in a final local so the dialog listeners below keep pointing at this request.
        final Request request = current;
        // Both array lengths bound the loop. Only grants are recorded, since a denial shows up as
        // absence from granted, and an empty answer such as a cancelled request leaves every op
        // denied.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                request.granted.add(permissions[i]);
            }
        }

        // getDenied also rechecks the system, so an op counts as granted if either this answer or
        // checkSelfPermission says so.
        List<PermissionOps> denied = request.getDenied();
        final List<PermissionOps> retry = new ArrayList<>();
        for (PermissionOps ops : denied) {
            // Asked again only while the system still shows its dialog for it.
            if (ops.isForceRetry() && !TextUtils.isEmpty(ops.getRationalTip())
                    && ActivityCompat.shouldShowRequestPermissionRationale(request.getActivity(), ops.getPermission())) {
                retry.add(ops);
            }
        }
        // Shows the joined rationalTips, then asks again for just the retry ops. The next answer
        // re-enters this method, so the retry can repeat for as long as the conditions hold.
        if (!retry.isEmpty()) {
            SDKDialog.showAlert(request.getActivity(), joinTips(retry, TIP_RATIONAL), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ask(request, retry);
                }
            });
            // Returns without finish, so the request stays current until the repeated answer
            // arrives.
            return;
        }

        // For example, two denied ops with missingTips "A" and "B" show "A\nB". If neither has a
        // missingTip, the request is answered at once with both ops false.
        String missingTip = joinTips(denied, TIP_MISSING);
        if (TextUtils.isEmpty(missingTip)) {
            finish();
            return;
        }
        final Activity host = request.getActivity();
        // Cancel only answers the request. Settings opens this app's details screen and answers
        // right away without waiting for the user to return, so the results reflect the state
        // before any change made there.
        SDKDialog.showChoice(host, missingTip,
                ResourceUtils.getString(host, "belbevo_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                },
                ResourceUtils.getString(host, "belbevo_permission_dialog_setting"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        host.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null)));
                        finish();
                    }
                });
    }

    /**
     * Answers the current request and starts the next waiting one.
     */
    private void finish() {
        Request request = current;
        // Cleared before deliver, so current no longer points at an answered request.
        current = null;
        request.deliver();
        // Takes the oldest waiting request. start finishes it at once if nothing in it is still
        // denied, and that call in turn moves on to the next one.
        if (!waiting.isEmpty()) {
            start(waiting.poll());
        }
    }

    /**
     * Joins the chosen tip of each op with newlines, skipping null or empty tips. When no op has
     * one it returns "", which the callers take to mean no dialog.
     */
    private static String joinTips(List<PermissionOps> opsList, int type) {
        StringBuilder sb = new StringBuilder();
        for (PermissionOps ops : opsList) {
            String tip = type == TIP_BEFORE ? ops.getBeforeTip()
                    : type == TIP_RATIONAL ? ops.getRationalTip() : ops.getMissingTip();
            if (!TextUtils.isEmpty(tip)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(tip);
            }
        }
        return sb.toString();
    }

    /**
     * One call to requestPermissions: the ops in the caller's order, the callback, and the grants
     * seen in the activity's answers.
     */
    private static class Request {
        private final Context context;
        private final List<PermissionOps> opsList;
        private final IMultiplePermissionsRequestCallback callback;
        /**
         * Permissions the activity's answers granted.
         */
        private final Set<String> granted = new HashSet<>();

        Request(Context context, List<PermissionOps> opsList, IMultiplePermissionsRequestCallback callback) {
            this.context = context;
            this.opsList = opsList;
            this.callback = callback;
        }

        /**
         * The cast holds only because requestPermissions checked that the context is an Activity
         * before queuing; the immediate-answer path never calls this.
         */
        Activity getActivity() {
            return (Activity) context;
        }

        /**
         * Either source is enough: a grant recorded from the activity's answer, or the system's
         * current check.
         */
        boolean isGranted(PermissionOps ops) {
            return granted.contains(ops.getPermission()) || isPermissionGranted(context, ops.getPermission());
        }

        /**
         * Rebuilt on every call in op order, so it reflects any grant made since the previous
         * check.
         */
        List<PermissionOps> getDenied() {
            List<PermissionOps> denied = new ArrayList<>();
            for (PermissionOps ops : opsList) {
                if (!isGranted(ops)) {
                    denied.add(ops);
                }
            }
            return denied;
        }

        /**
         * Builds one result per op in op order, so duplicate ops give duplicate results.
         */
        void deliver() {
            List<PermissionResult> results = new ArrayList<>();
            for (PermissionOps ops : opsList) {
                results.add(new PermissionResult(ops.getPermission(), isGranted(ops)));
            }
            callback.onFinished(results);
        }
    }
}
