/*
 * Base for the SDK implementation. It keeps the flow flags and listeners, delivers listener calls
 * on the main thread, manages a single loading dialog and copies InitConfig values into
 * GlobalData. Each callback method takes its listener as an argument, so later changes to the
 * listener fields do not redirect a result that is already posted. The init callbacks update their
 * flags on the calling thread before the listener runs.
 */
package com.belbevo.sdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Process;
import android.widget.Toast;

import com.belbevo.sdk.bean.FcmInfo;
import com.belbevo.sdk.bean.GlobalData;
import com.belbevo.sdk.channel.BaseChannel;
import com.belbevo.sdk.channel.ChannelUserData;
import com.belbevo.sdk.channel.UnionLoginListener;
import com.belbevo.sdk.open.ExitListener;
import com.belbevo.sdk.open.InitConfig;
import com.belbevo.sdk.open.InitListener;
import com.belbevo.sdk.open.InitResult;
import com.belbevo.sdk.open.LoginListener;
import com.belbevo.sdk.open.PayListener;
import com.belbevo.sdk.open.PayResult;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.open.UserInfo;
import com.belbevo.sdk.util.DelayUtils;
import com.belbevo.sdk.util.Logger;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * State, listeners and UI helpers shared by the SDK implementation.
 */
public abstract class SdkBase implements UnionLoginApi {

    protected static final String TAG = "BelbeVoSDK";

    /**
     * Plain booleans, neither volatile nor set under a lock in this class. beforeInit clears
     * initialized and callbackInitSuccess sets it. Both init callbacks clear initializing, and
     * beforeLogin clears loggedIn.
     */
    protected boolean initializing;
    protected boolean loggingIn;
    protected boolean paying;
    protected boolean initialized;
    protected boolean loggedIn;

    /**
     * One monitor per flow, so code holding one lock does not block the other flows.
     */
    protected final Object initLock = new Object();
    protected final Object loginLock = new Object();
    protected final Object payLock = new Object();

    protected InitListener initListener;
    protected LoginListener loginListener;
    protected PayListener payListener;

    /**
     * Run by onSplashFinish; while it is null, the end of the splash is ignored.
     */
    protected SimpleCallback<Void> splashCallback;
    protected Activity currentActivity;
    protected FcmInfo fcmInfo;

    /**
     * Read and written only inside UI-thread runnables, so show and hide never race on it.
     */
    private ProgressDialog loadingDialog;

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setFcmInfo(FcmInfo fcmInfo) {
        this.fcmInfo = fcmInfo;
    }

    protected Context getContext() {
        return AppContext.getContext();
    }

    protected BaseChannel getChannel() {
        return ChannelManager.getInstance().getChannel();
    }

    protected String getString(String name) {
        return ResourceUtils.getString(getContext(), name);
    }

    protected void showTip(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showLoading(final Activity activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that is still showing is kept, so repeated calls do not stack dialogs
                // and one hideLoading closes it. The dialog is not cancelable, so only hideLoading
                // removes it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage(ResourceUtils.getString(activity, "belbevo_loading_tip"));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    protected void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set to null after dismissal, so extra calls do nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    protected void runOnUiThread(Runnable runnable) {
        AppContext.runOnUiThread(runnable);
    }

    protected void runOnUiThread(Runnable runnable, long delayMillis) {
        DelayUtils.postDelayed(runnable, delayMillis, true);
    }

    protected void exitGame(Activity activity) {
        // finish() only requests the close. killProcess then ends the whole process at once, so
        // later activity callbacks may not run.
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    protected void setInitConfig(InitConfig config) {
        // Writes into the shared GlobalData. ChannelManager.prepare may replace the packet id with
        // one from an asset file, and that value wins only if prepare runs after this.
        GlobalData globalData = DataManager.getInstance().getGlobalData(getContext());
        globalData.setAppId(config.getAppId());
        globalData.setSignKey(config.getSignKey());
        globalData.setPacketId(config.getPacketId());
        globalData.setDebugMode(config.getDebugMode());
    }

    protected void beforeInit() {
        // Marks the SDK uninitialized until callbackInitSuccess sets the flag again, so
        // isInitialized reads false during a retry.
        initialized = false;
    }

    protected void beforeLogin() {
        // From here until the flag is set again, isLoggedIn reads false during a new attempt.
        loggedIn = false;
    }

    protected void beforePay() {
        Logger.d(TAG, "开始支付...");
    }

    /**
     * SplashActivity calls this when the splash screen ends.
     */
    public void onSplashFinish() {
        // Runs the callback on the calling thread without posting it. With no callback set, the
        // call is ignored.
        if (splashCallback != null) {
            splashCallback.callback(null);
        }
    }

    // ==================== Callbacks (delivered on the UI thread) ====================

    protected void callbackInitSuccess(final InitListener listener, final InitResult result) {
        // The flags change at once on the calling thread, so isInitialized is already true before
        // onSuccess runs on the UI thread.
        initialized = true;
        initializing = false;
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

    protected void callbackInitFail(final InitListener listener, final String msg) {
        // initialized is left unchanged, so a failed re-init after beforeInit leaves it false.
        initializing = false;
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(msg);
                }
            });
        }
    }

    protected void callbackLoginSuccess(final LoginListener listener, final UserInfo userInfo) {
        // A null listener drops the result silently; the same rule holds for every callback below.
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginSuccess(userInfo);
                }
            });
        }
    }

    protected void callbackLoginFail(final LoginListener listener, final String msg) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginFail(msg);
                }
            });
        }
    }

    protected void callbackLoginCancel(final LoginListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginCancel();
                }
            });
        }
    }

    protected void callbackNoticeSwitchAccount(final LoginListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onNoticeGameToSwitchAccount();
                }
            });
        }
    }

    protected void callbackSwitchAccountSuccess(final LoginListener listener, final UserInfo userInfo) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSwitchAccountSuccess(userInfo);
                }
            });
        }
    }

    /**
     * Same UI-thread delivery for the union-login path, which reports ChannelUserData instead of
     * UserInfo.
     */
    protected void callbackUnionLoginSuccess(final UnionLoginListener listener, final ChannelUserData userData) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(userData);
                }
            });
        }
    }

    protected void callbackUnionLoginFail(final UnionLoginListener listener, final String msg) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(msg);
                }
            });
        }
    }

    /**
     * Each call posts one result to the pay listener. No flag, paying included, is changed by the
     * pay callbacks.
     */
    protected void callbackPaySuccess(final PayListener listener, final PayResult result) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(result);
                }
            });
        }
    }

    protected void callbackPayFail(final PayListener listener, final String msg) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(msg);
                }
            });
        }
    }

    protected void callbackPayCancel(final PayListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    /**
     * Both exit callbacks only post to the listener; they do not end the process, which is what
     * exitGame does.
     */
    protected void callbackGameExit(final ExitListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onGameExit();
                }
            });
        }
    }

    protected void callbackOnShowGameExitDialog(final ExitListener listener) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onShowGameExitDialog();
                }
            });
        }
    }
}
