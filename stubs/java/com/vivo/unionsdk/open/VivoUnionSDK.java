// Stand-in for the vivo union SDK (sign-in and billing are not rebuilt).
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static VivoAccountCallback accountCallback;
    private static int payResult = -1;

    /**
     * For tests only: the code payV2 answers with (0 paid, -1 unpaid/cancelled, other failed).
     */
    public static void setPayResultForTest(int result) {
        payResult = result;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Signs in a local account made from the device's ANDROID_ID, with a fresh token.
     */
    public static void login(Activity activity) {
        final String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.randomUUID().toString();
        Log.i(TAG, "login: local account " + androidId);
        post(new Runnable() {
            @Override
            public void run() {
                accountCallback.onVivoAccountLogin("vivo用户" + androidId, "vivo_" + androidId, token);
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm();
            }
        });
    }

    public static void payV2(Activity activity, VivoPayInfo info, final VivoPayCallback callback) {
        final int result = payResult;
        final OrderResultInfo orderResultInfo = new OrderResultInfo(UUID.randomUUID().toString().replace("-", ""));
        Log.i(TAG, "payV2: cpOrderNo=" + info.cpOrderNo + ", orderAmount=" + info.orderAmount
                + ", productName=" + info.productName + ", extUid=" + info.extUid + ", transNo="
                + orderResultInfo.getTransNo() + ", result=" + result);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(result, orderResultInfo);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(false, 0);
            }
        });
    }

    /**
     * Answers 5: real-name filling is not supported off a vivo phone.
     */
    public static void fillRealNameInfo(Activity activity, final FillRealNameCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRealNameStatus(5);
            }
        });
    }

    public static void getChannelInfo(final ChannelInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult("");
            }
        });
    }

    public static void queryMissOrderResult(String openId) {
        Log.i(TAG, "queryMissOrderResult: " + openId);
    }

    public static void reportOrderComplete(List<String> transNos, boolean auto) {
        Log.i(TAG, "reportOrderComplete: " + transNos + ", auto=" + auto);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo: roleId=" + roleInfo.roleId + ", roleLevel=" + roleInfo.roleLevel
                + ", roleName=" + roleInfo.roleName + ", serverId=" + roleInfo.serverId
                + ", serverName=" + roleInfo.serverName);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
