/*
 * Runs a background loop that polls the heartbeat API while a user is logged in and reacts to the
 * status that comes back. start() and stop() share the volatile stopped flag and the
 * heartbeatThread reference, and run() repeats until stopped is set. Each response's status is
 * saved into the user data. When a status or an error needs the user's attention, handleFcmInfo
 * uses a device flag to either store it on DefaultSdk as pending info or show it through
 * AntiAddictionActivity. startAuth and onAuthFinish carry a payment-triggered auth flow, keeping
 * its callback in authCallback until the flow ends.
 */
package com.belbevo.sdk.core;

import android.text.TextUtils;

import com.belbevo.sdk.activity.AntiAddictionActivity;
import com.belbevo.sdk.api.HeartbeatApi;
import com.belbevo.sdk.bean.FcmInfo;
import com.belbevo.sdk.bean.FcmResponse;
import com.belbevo.sdk.bean.UserData;
import com.belbevo.sdk.channel.AuthResult;
import com.belbevo.sdk.open.Callback;
import com.belbevo.sdk.open.ExError;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.util.DelayUtils;
import com.belbevo.sdk.util.DeviceUtils;
import com.belbevo.sdk.util.Logger;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * fcm heartbeat management
 */
public class FcmHeartbeatManager implements Runnable {

    private static final String TAG = FcmHeartbeatManager.class.getSimpleName();

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FcmHeartbeatManager sInstance;

    private Thread heartbeatThread;
    /**
     * Written by start() and stop() from any thread, and read by the loop and by the API
     * callbacks. Volatile makes each write visible to the loop thread.
     */
    private volatile boolean stopped;
    /**
     * Holds the callback from the latest startAuth call. onAuthFinish with fromPay runs it and
     * then clears it.
     */
    private SimpleCallback<AuthResult> authCallback;

    private FcmHeartbeatManager() {
    }

    /**
     * singleton
     * @return instance
     */
    public static FcmHeartbeatManager getInstance() {
        if (sInstance == null) {
            synchronized (FcmHeartbeatManager.class) {
                if (sInstance == null) {
                    sInstance = new FcmHeartbeatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * if anti-addiction enabled by server
     * @return true|false
     */
    private boolean isAntiAddictionEnabled() {
        return DataManager.getInstance().getInitData(AppContext.getContext()).isAntiAddictionEnabled();
    }

    private long getHeartbeatInterval() {
        return DataManager.getInstance().getInitData(AppContext.getContext()).getHeartbeatInterval();
    }

    public void start() {
        Logger.d(TAG, "start() called");
        stopped = false;
        // A thread that is alive and not interrupted is reused. Otherwise a new thread is started,
        // which includes every call after stop() has cleared the reference.
        if (heartbeatThread != null && heartbeatThread.isAlive() && !heartbeatThread.isInterrupted()) {
            Logger.d(TAG, "start: 正在检测心跳, 无需重复");
        } else {
            heartbeatThread = new Thread(this);
            heartbeatThread.start();
        }
    }

    public void stop() {
        Logger.d(TAG, "stop() called");
        // stopped is set before the interrupt, so the loop and any callback that arrives later see
        // the stop whatever the interrupt does.
        stopped = true;
        if (heartbeatThread != null && heartbeatThread.isAlive()) {

            try {
                heartbeatThread.interrupt();
            } catch (Exception e) {
                Logger.w(TAG, "stop error: ", e);
            }

            heartbeatThread = null;
        }
    }

    @Override
    public void run() {
        do {
            Logger.d(TAG, "checking FCMHeartbeat...");
            if (isLoggedIn()) {
                HeartbeatApi.requestHeartbeat(new Callback<FcmResponse>() {
                    @Override
                    public void onSuccess(FcmResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(FcmResponse response) {
                        // A response that arrives after stop() is dropped, so it neither
                        // overwrites the saved status nor shows any UI.
                        if (stopped) {
                            Logger.w(TAG, "checkFCMHeartbeat onSuccess: 已取消");
                            return;
                        }
                        // 设置数据
                        DataManager.getInstance().getUserData(AppContext.getContext()).setHeartbeatStatus(response.getStatus());
                        DataManager.getInstance().save(AppContext.getContext());

                        // Status 1 clears pending info and ends polling. Status 2 clears it and
                        // calls DelayUtils.delay with the init-data interval. Status 3 reports the
                        // message and ends polling. Any other value only updates the saved status.
                        switch (response.getStatus()) {
                            case 1:
                                DefaultSdk.getInstance().setFcmInfo(null);
                                stop();
                                break;
                            case 2:
                                DefaultSdk.getInstance().setFcmInfo(null);
                                DelayUtils.delay(getHeartbeatInterval());
                                break;
                            case 3:
                                notifyFcmFromResponse(response);
                                stop();
                                break;
                        }
                    }

                    @Override
                    public void onError(ExError error) {
                        if (stopped) {
                            Logger.w(TAG, "checkFCMHeartbeat onError: 已取消");
                            return;
                        }
                        // The message is formatted from the error text and the code. Because the
                        // info is passed as coming from the heartbeat, AntiAddictionActivity gets
                        // fromHeartbeat true if it is shown.
                        stop();
                        FcmInfo data = new FcmInfo();
                        data.setOpenId(DataManager.getInstance().getOpenId(AppContext.getContext()));
                        String msg = ResourceUtils.getFormattedString(AppContext.getContext(), "belbevo_check_fcm_error",
                                error.getMsg(), error.getCode());
                        data.setMsg(msg);
                        data.setGuest(false);
                        data.setAuthRequired(true);
                        data.setDismissable(false);
                        handleFcmInfo(data, false, true, false);
                    }
                });

            } else {
                Logger.w(TAG, "checkFCMHeartbeat...未登录...");
                // With no login there is nothing to poll, so pending info is cleared and the loop
                // ends after this pass.
                DefaultSdk.getInstance().setFcmInfo(null);
                stop();
            }
        } while (!stopped);
        Logger.w(TAG, "FCMManager: stopped");
    }

    private void notifyFcmFromResponse(FcmResponse response) {
        FcmInfo data = new FcmInfo();
        data.setOpenId(DataManager.getInstance().getOpenId(AppContext.getContext()));
        data.setMsg(response.getMsg());
        data.setStatus(response.getStatus());
        data.setGuest(response.isGuest());
        boolean flagSet = DeviceUtils.isFlagSet(AppContext.getContext());
        // If the device flag is unset, handleFcmInfo stores the info as dismissable either way. If
        // it is set, the info goes to AntiAddictionActivity.
        data.setDismissable(!flagSet);
        data.setAuthRequired(true);
        data.setFromLogin(false);
        handleFcmInfo(data, false, false, false);
    }

    private boolean isLoggedIn() {
        return DataManager.getInstance().isLoggedIn(AppContext.getContext());
    }

    private void handleFcmInfo(FcmInfo fcmInfo, boolean fromHistoryInfo, boolean fromHeartbeat, boolean fromPay) {
        if (fcmInfo == null) {
            return;
        }
        // Pending info is stored on DefaultSdk only when it is not from history and the device
        // flag is unset, and in that case it is forced to be dismissable. Otherwise any stored
        // info is cleared, and AntiAddictionActivity opens with the message, the guest flag and
        // the cancelable flag.
        boolean flagSet = DeviceUtils.isFlagSet(AppContext.getContext());

        if (!fromHistoryInfo && !flagSet) {
            fcmInfo.setDismissable(true);
            DefaultSdk.getInstance().setFcmInfo(fcmInfo);
        } else {
            DefaultSdk.getInstance().setFcmInfo(null);
            AntiAddictionActivity.show(AppContext.getContext(), fromHistoryInfo,
                    fcmInfo.getMsg(), fcmInfo.isGuest(), fcmInfo.isCancelable(), fromHeartbeat, fromPay);
        }
    }

    /**
     * Restarts polling when both conditions hold; otherwise it stops polling and clears pending
     * info. onAuthFinish also calls it when an auth did not come from a payment.
     */
    void checkHeartbeatState() {
        if (isAntiAddictionEnabled() && isLoggedIn()) {
            start();
        } else {
            Logger.w(TAG, "checkFCMHeartbeat: 防沉迷未开启或未登录");
            stop();
            DefaultSdk.getInstance().setFcmInfo(null);
        }
    }

    /**
     * A null FcmInfo means there is no server status. Polling then starts only if anti-addiction
     * is on and the stored user has an open id and account type 2. A non-null FcmInfo is handled
     * by its status: 1 stops, 2 starts polling and clears pending info when enabled, 3 goes to
     * handleFcmInfo, and any other value does nothing.
     */
    void checkFcmInfo(FcmInfo data) {
        if (data == null) {
            // 校验是否开始或者恢复心跳
            if (!isAntiAddictionEnabled()) {
                return;
            }
            UserData userData = DataManager.getInstance().getUserData(AppContext.getContext());
            if (userData != null && !TextUtils.isEmpty(userData.getOpenId()) && userData.getAccountType() == 2) {
                Logger.d(TAG, "checkFCMInfo: 开始/恢复心跳");
                start();
            } else {
                Logger.d(TAG, "checkFCMInfo: 未登录或无限制");
            }
        } else {
            switch (data.getStatus()) {
                case 1:
                    stop();
                    break;
                case 2:
                    // 启动心跳
                    if (isAntiAddictionEnabled()) {
                        start();
                        // 重置防沉迷消息
                        DefaultSdk.getInstance().setFcmInfo(null);
                    }
                    break;
                case 3:
                    handleFcmInfo(data, false, false, false);
                    break;
            }
        }
    }

    void startAuth(String msg, SimpleCallback<AuthResult> onFinishCallback) {
        // Polling stops first, so heartbeat callbacks return early during auth. fromHistoryInfo
        // true makes handleFcmInfo always open AntiAddictionActivity, and it is opened with
        // fromPay true.
        stop();
        this.authCallback = onFinishCallback;

        UserData userData = DataManager.getInstance().getUserData(AppContext.getContext());
        FcmInfo data = new FcmInfo();
        data.setOpenId(userData.getOpenId());
        data.setMsg(msg);
        data.setGuest(userData.isGuest());
        data.setDismissable(false);
        data.setAuthRequired(false);
        handleFcmInfo(data, true, false, true);
    }

    /**
     * When fromPay is true, the stored callback runs once on the UI thread and is then
     * cleared. Otherwise the heartbeat state is checked again.
     */
    public void onAuthFinish(AuthResult result, boolean fromPay) {
        Logger.d(TAG, "onAuthFinish: result: " + result + ", fromPay: " + fromPay);
        if (fromPay) {
            if (authCallback != null) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authCallback.callback(result);
                        authCallback = null;
                    }
                });
            }
        } else {
            checkHeartbeatState();
        }
    }

}
