/*
 * Base class for channel adapters. A subclass implements the abstract hooks for init, login, pay,
 * lifecycle forwarding, real-name auth, user center, bonus points and exit. The protected callback
 * helpers pass results to the given listener and skip a null one. After its own login, the channel
 * calls doUnionLogin, which forwards to the UnionLoginApi set through setUnionLoginApi. That
 * setter therefore has to run before any login completes. The commonApi hooks take untyped
 * variadic arguments.
 */
package com.belbevo.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbevo.sdk.core.UnionLoginApi;
import com.belbevo.sdk.open.BonusConfig;
import com.belbevo.sdk.open.Callback;
import com.belbevo.sdk.open.CollectInfo;
import com.belbevo.sdk.open.ExitListener;
import com.belbevo.sdk.open.SimpleCallback;

/**
 * 渠道适配的基类：渠道实现下面的抽象方法，通过 callback* 把结果交给 SDK。
 */
public abstract class BaseChannel {
    /**
     * Set only through setUnionLoginApi. Until then it is null, and doUnionLogin would throw
     * NullPointerException.
     */
    private UnionLoginApi unionLoginApi;

    public abstract void commonApi1(Context context, Object... args);

    public abstract void commonApi2(Context context, Object... args);

    public abstract Object commonApi3(Context context, Object... args);

    public abstract Object commonApi4(Context context, Object... args);

    /**
     * Reports through a SimpleCallback, whose single callback method takes the result.
     */
    public abstract <T> void commonApi5(Context context, SimpleCallback<T> callback, Object... args);

    /**
     * Reports through a Callback with separate onSuccess and onError paths.
     */
    public abstract <T> void commonApi6(Context context, Callback<T> callback, Object... args);

    public abstract boolean enableSdkBubble(Context context);

    /**
     * HeartbeatApi sends this as the channelId field, as text, in both the init and login forms.
     */
    public abstract int getChannelId(Context context);

    /**
     * Sent as the channelName field in the init form.
     */
    public abstract String getChannelName(Context context);

    public abstract long getChannelSdkVersionCode(Context context);

    public abstract String getChannelSdkVersionName(Context context);

    public abstract String getChannelPacketIdFileName(Context context);

    public abstract void init(Activity act, ChannelInitConfig config, ChannelInitListener listener);

    public abstract void login(Activity activity, ChannelLoginListener listener);

    public abstract void pay(Activity act, ChannelPayConfig config, ChannelPayListener listener);

    /**
     * These hooks take the same arguments as the Activity method of the same name, with the
     * hosting activity added first.
     */
    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onSaveInstanceState(Activity activity, Bundle bundle);

    public abstract void onDestroy(Activity activity);

    public abstract void collectData(Activity act, CollectInfo info);

    public abstract boolean needMoreGameInfo(Context context);

    public abstract boolean isChannelSupportIDAuth(Context context);

    /**
     * The result is expected back through callbackChannelAuthFinish, which passes it on as given,
     * null included.
     */
    public abstract void doChannelIDAuth(Context context, SimpleCallback<AuthResult> callback);

    public abstract void showUserCenter(Activity act);

    public abstract boolean isUserCenterAvailable(Context context);

    public abstract boolean isSwitchAccountAvailable(Context context);

    public abstract void switchAccount(Activity activity);

    public abstract void showBonusPoints(Activity act, BonusConfig config);

    public abstract boolean isBonusPointsEnabled(Context context);

    public abstract void showExit(Activity act, ExitListener listener);

    public abstract String getChannelPayExtra(Activity activity, ChannelPayConfig config);

    public abstract boolean isReadChannelPacketIdFromFile(Context context);

    public abstract void releaseSDK(Activity activity);

    public abstract void onCreate(Activity activity);

    public void setUnionLoginApi(UnionLoginApi unionLoginApi) {
        this.unionLoginApi = unionLoginApi;
    }

    /**
     * 渠道登录成功后，到 SDK 服务器做联合登录。
     */
    protected void doUnionLogin(Activity activity, ChannelUserInfo channelUserInfo, UnionLoginListener listener) {
        // The listener goes to the UnionLoginApi unchanged, without a null check here.
        unionLoginApi.doUnionLogin(activity, channelUserInfo, listener);
    }

    /**
     * Every callback helper ignores a null listener, so a channel may call them without checking
     * first.
     */
    protected void callbackInitSuccess(ChannelInitListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    protected void callbackLoginSuccess(ChannelLoginListener listener, ChannelUserData data) {
        if (listener != null) {
            listener.onLoginSuccess(data);
        }
    }

    protected void callbackLoginFail(ChannelLoginListener listener, String errorMsg) {
        if (listener != null) {
            listener.onLoginFail(errorMsg);
        }
    }

    protected void callbackLoginCancel(ChannelLoginListener listener) {
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    /**
     * A switch goes to onSwitchAccountSuccess rather than onLoginSuccess, so the listener can tell
     * a new login from a switch.
     */
    protected void callbackSwitchAccountSuccess(ChannelLoginListener listener, ChannelUserData data) {
        if (listener != null) {
            listener.onSwitchAccountSuccess(data);
        }
    }

    /**
     * Only tells the listener that the game should switch account; no user data comes with it.
     */
    protected void callbackNoticeGameToSwitchAccount(ChannelLoginListener listener) {
        if (listener != null) {
            listener.onNoticeGameToSwitchAccount();
        }
    }

    /**
     * Pay success reaches the listener as onFinished.
     */
    protected void callbackPaySuccess(ChannelPayListener listener) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    protected void callbackPayCancel(ChannelPayListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    protected void callbackPayFail(ChannelPayListener listener, String errorMsg) {
        if (listener != null) {
            listener.onFail(errorMsg);
        }
    }

    /**
     * The result is passed through unchanged, so a null result reaches the callback as null.
     */
    protected void callbackChannelAuthFinish(SimpleCallback<AuthResult> callback, AuthResult result) {
        if (callback != null) {
            callback.callback(result);
        }
    }

    protected void callbackGameExit(ExitListener listener) {
        if (listener != null) {
            listener.onGameExit();
        }
    }
}
