/*
 * Declares the calls a game makes on the SDK: init with a config and an InitListener, then login,
 * pay, data collection, user center, account switch, exit, bonus points and release, each
 * answering through its own listener where one is passed. The host activity forwards its lifecycle
 * events, window focus, new intents, activity results, permission results and saved state through
 * the on methods, always with the activity as the first argument. Identifier and version values
 * are returned directly by the getters, while the generic commonApi calls take free-form args and
 * answer by return value or by callback.
 */
package com.belbevo.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbevo.sdk.util.permission.IMultiplePermissionsRequestCallback;
import com.belbevo.sdk.util.permission.IPermissionRequestCallback;
import com.belbevo.sdk.util.permission.PermissionOps;

import java.util.List;

public interface ICp {

    void init(Activity activity, InitConfig config, InitListener initListener);

    void login(Activity activity, LoginListener loginListener);

    void pay(Activity activity, PayConfig payConfig, PayListener payListener);

    void collectData(Activity activity, CollectInfo collectInfo);

    boolean isUserCenterAvailable(Context context);

    void showUserCenter(Activity activity);

    boolean isSwitchAccountAvailable(Context context);

    void switchAccount(Activity activity);

    void showExit(Activity activity, ExitListener exitListener);

    void releaseSDK(Activity activity);

    int getTpUid();

    String getAppId();

    String getPacketId();

    String getAndroidId();

    String getOAID();

    String getSdkUUID();

    /**
     * Takes one PermissionOps and answers with a single PermissionResult through the callback,
     * while requestPermissions answers with a list.
     */
    void requestPermission(Activity activity, PermissionOps permissionOps, IPermissionRequestCallback callback);

    void requestPermissions(Activity activity, List<PermissionOps> permissionList,
                            IMultiplePermissionsRequestCallback callback);

    boolean isPermissionGranted(Context context, String permission);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult, so the host activity can
     * pass its own call straight through.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle bundle);

    boolean isBonusPointsEnabled(Context context);

    void showBonusPoints(Activity activity, BonusConfig bonusConfig);

    /**
     * commonApi1 and commonApi2 return nothing, and commonApi3 and commonApi4 return an Object;
     * what args holds is left to the implementation.
     */
    void commonApi1(Context context, Object... args);

    void commonApi2(Context context, Object... args);

    Object commonApi3(Context context, Object... args);

    Object commonApi4(Context context, Object... args);

    <T> void commonApi5(Context context, SimpleCallback<T> callback, Object... args);

    <T> void commonApi6(Context context, Callback<T> callback, Object... args);

    String getSdkSubVersion();

    int getSdkVersionCode();

    String getSdkVersionName();
}
