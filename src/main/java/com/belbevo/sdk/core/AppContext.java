/*
 * The setters write the static fields without locking. Only the UUID's lazy creation is
 * synchronized. The game activity is held weakly, so it can be collected after it finishes.
 */
package com.belbevo.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belbevo.sdk.util.PrefsUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Process-wide SDK state: the context, the game activity, the OAID and the SDK's device UUID.
 */
public class AppContext {

    private static final String KEY_SDK_UUID = "sdk_uuid";

    private static Context context;
    private static WeakReference<Activity> gameActivity;
    /**
     * Starts as "" rather than null, so callers read an empty string until setOAID runs.
     */
    private static String oaid = "";
    private static String sdkUUID;

    public static void init(Context context) {
        setContext(context);
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Creates a new Handler on each call. The runnable runs on a later main-loop turn, not
            // before this method returns.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    /**
     * Returns false when no activity was set, when the argument is null, or once the weak
     * reference is cleared. The match is by identity.
     */
    public static boolean isGameActivity(Activity activity) {
        return gameActivity != null && activity != null && gameActivity.get() == activity;
    }

    public static void setOAID(String oaid) {
        AppContext.oaid = oaid;
    }

    public static String getOAID() {
        return oaid;
    }

    /**
     * Made once and kept in prefs, so it stays the same across launches.
     */
    public static synchronized String getSdkUUID() {
        if (TextUtils.isEmpty(sdkUUID)) {
            sdkUUID = PrefsUtils.getString(KEY_SDK_UUID, "");
            if (TextUtils.isEmpty(sdkUUID)) {
                sdkUUID = UUID.randomUUID().toString();
                PrefsUtils.putString(KEY_SDK_UUID, sdkUUID);
            }
        }
        return sdkUUID;
    }
}
