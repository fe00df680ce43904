/*
 * Runs the SDK's init, login and pay flows as a lazily created singleton, and forwards host
 * activity events to the channel returned by getChannel. Init is a chain of steps, each started
 * from the previous step's callback: permission request, optional splash, OAID fetch, server init,
 * channel preparation, init notice, and finally channel init. Login and pay first check the
 * initialized and logged-in flags, then call the channel or the server. The initializing,
 * loggingIn and paying flags, set under their locks, turn away a second concurrent call until a
 * result or a lifecycle reset clears them. Most channel calls are posted through runOnUiThread.
 */
package com.belbevo.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belbevo.sdk.activity.SplashActivity;
import com.belbevo.sdk.api.HeartbeatApi;
import com.belbevo.sdk.bubble.BubbleManager;
import com.belbevo.sdk.bean.GameRoleInfo;
import com.belbevo.sdk.bean.GlobalData;
import com.belbevo.sdk.bean.InitData;
import com.belbevo.sdk.bean.PayOrder;
import com.belbevo.sdk.bean.UserData;
import com.belbevo.sdk.channel.AuthResult;
import com.belbevo.sdk.channel.ChannelInitConfig;
import com.belbevo.sdk.channel.ChannelInitListener;
import com.belbevo.sdk.channel.ChannelLoginListener;
import com.belbevo.sdk.channel.ChannelPayConfig;
import com.belbevo.sdk.channel.ChannelPayListener;
import com.belbevo.sdk.channel.ChannelUserData;
import com.belbevo.sdk.channel.ChannelUserInfo;
import com.belbevo.sdk.channel.UnionLoginListener;
import com.belbevo.sdk.open.BonusConfig;
import com.belbevo.sdk.open.Callback;
import com.belbevo.sdk.open.CollectInfo;
import com.belbevo.sdk.open.ExError;
import com.belbevo.sdk.open.ExitListener;
import com.belbevo.sdk.open.InitConfig;
import com.belbevo.sdk.open.InitListener;
import com.belbevo.sdk.open.InitResult;
import com.belbevo.sdk.open.LoginListener;
import com.belbevo.sdk.open.PayConfig;
import com.belbevo.sdk.open.PayListener;
import com.belbevo.sdk.open.PayResult;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.open.UserInfo;
import com.belbevo.sdk.ui.view.SDKDialog;
import com.belbevo.sdk.util.ConfigUtils;
import com.belbevo.sdk.util.DelayUtils;
import com.belbevo.sdk.util.DeviceUtils;
import com.belbevo.sdk.util.Logger;
import com.belbevo.sdk.util.NumberUtils;
import com.belbevo.sdk.util.ResourceUtils;
import com.belbevo.sdk.util.oaid.OaidFetcher;
import com.belbevo.sdk.util.oaid.OaidResult;
import com.belbevo.sdk.util.permission.IMultiplePermissionsRequestCallback;
import com.belbevo.sdk.util.permission.IPermissionRequestCallback;
import com.belbevo.sdk.util.permission.PermissionHelper;
import com.belbevo.sdk.util.permission.PermissionOps;
import com.belbevo.sdk.util.permission.PermissionResult;

import java.util.List;

public class DefaultSdk extends SdkBase {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DefaultSdk instance;

    /**
     * Private constructor for singleton pattern.
     */
    private DefaultSdk() {
        // Clears the three busy flags inherited from SdkBase, so the first init, union login and
        // pay calls pass their concurrency checks.
        initializing = false;
        loggingIn = false;
        paying = false;
    }

    /**
     * Get singleton instance of DefaultSdk.
     */
    public static DefaultSdk getInstance() {
        // Double-checked: the unlocked test skips synchronization once the instance exists. The
        // second test inside the lock stops two threads that both saw null from each building an
        // instance.
        if (instance == null) {
            synchronized (DefaultSdk.class) {
                if (instance == null) {
                    instance = new DefaultSdk();
                }
            }
        }
        return instance;
    }

    // ==================== Lifecycle & Initialization ====================

    @Override
    public void init(final Activity activity, final InitConfig config, final InitListener initListener) {
        // An existing context is kept. A context is stored only when none is set, and it is the
        // application context rather than the activity.
        if (AppContext.getContext() == null) {
            AppContext.setContext(activity.getApplicationContext());
        }

        Logger.d(TAG, "init sdk: activity: " + activity + ", config: " + config + ", listener: " + initListener);

        // Only one init runs at a time. A second call while initializing is true returns without
        // ever calling its listener. The flag is cleared on a server init error, in releaseSDK and
        // in onDestroy.
        synchronized (initLock) {
            if (initializing) {
                Logger.w(TAG, "正在初始化,请勿重复");
                return;
            }
            initializing = true;
        }

        beforeInit();
        // The listener is kept in a field because requestInit and initChannel report through this
        // field, not through a parameter. A later init call therefore replaces the listener that
        // receives the result.
        this.initListener = initListener;

        // Tears down any bubble left from an earlier session before the new config is applied.
        BubbleManager.getInstance().destroy();
        setInitConfig(config);

        // BELBEVO_INIT_DELAY defaults to 0. A non-zero value defers the permission step by that
        // amount through runOnUiThread.
        long initDelay = ConfigUtils.getLong(activity, "BELBEVO_INIT_DELAY", 0L);
        if (initDelay != 0L) {
            Logger.w(TAG, "init delay: " + initDelay);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkPermissions(activity, config, initListener);
                }
            }, initDelay);
        } else {
            checkPermissions(activity, config, initListener);
        }
    }

    /**
     * Request permissions and then start initialization.
     */
    private void checkPermissions(final Activity activity, final InitConfig config, final InitListener initListener) {
        // The callback ignores the results list, so init goes on whether or not permissions were
        // granted. Logger is set up with the context only after this point.
        PermissionRequester.requestRequiredPermissions(activity, new SimpleCallback<List<PermissionResult>>() {
            @Override
            public void callback(List<PermissionResult> results) {
                Logger.init(AppContext.getContext());
                showSplash(activity, initListener);
            }
        });
    }

    /**
     * Show splash screen if enabled, then proceed to main initialization.
     */
    private void showSplash(final Activity activity, final InitListener initListener) {
        // When the splash is shown, fetchOaid is not called here. It runs only when splashCallback
        // is invoked. The callback is created only if null, so one kept from an earlier init still
        // holds that call's activity and listener.
        if (SdkConfigs.getInstance(null).isShowSuperSplash()) {
            if (splashCallback == null) {
                splashCallback = new SimpleCallback<Void>() {
                    @Override
                    public void callback(Void unused) {
                        fetchOaid(activity, initListener);
                    }
                };
            }
            SplashActivity.start(activity);
        } else {
            fetchOaid(activity, initListener);
        }
    }

    /**
     * Fetch OAID and then request the init data.
     */
    private void fetchOaid(final Activity activity, final InitListener initListener) {
        new OaidFetcher().fetch(activity, new SimpleCallback<OaidResult>() {
            @Override
            public void callback(OaidResult oaidResult) {
                // The OAID is stored only when the result and its value are non-empty. Otherwise
                // the earlier value stays.
                if (oaidResult != null && !TextUtils.isEmpty(oaidResult.getOaid())) {
                    AppContext.setOAID(oaidResult.getOaid());
                }
                // requestInit runs whether or not an OAID was found.
                requestInit(activity);
            }
        });
    }

    /**
     * Request the init data; on failure show a retry dialog or report the error.
     */
    private void requestInit(final Activity activity) {
        if (SdkConfigs.getInstance(null).isShowInitLoading()) {
            showLoading(activity);
        }

        // On success the loading view is hidden and channel preparation starts with
        // skipChannelInit false, so startChannel follows.
        HeartbeatApi.init(new Callback<InitData>() {
            @Override
            public void onSuccess(InitData initData) {
                hideLoading();
                prepareChannel(activity, false);
            }

            @Override
            public void onError(final ExError error) {
                // Clears initializing so that init can be called again after a failure.
                initializing = false;
                hideLoading();
                // Branch order: the retry dialog, if configured, takes priority over all others.
                // Next, a recoverable error shows an alert and reports failure when it is
                // dismissed. An error for which isPaymentError holds shows a tip, then reports.
                // Anything else reports at once.
                if (SdkConfigs.getInstance(null).isShowInitFail()) {
                    showInitRetryDialog(activity, error);
                } else if (ErrorCodes.isRecoverableError(error)) {
                    SDKDialog.showAlert(activity,
                        ErrorCodes.buildErrorMessage(activity, error.getCode(),
                            getString("belbevo_error_tip_init_fail"), ErrorCodes.getErrorMessage(error),
                            error.getTid()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // callbackInitFail receives the initListener field, so the most
                                // recent init call's listener is told.
                                callbackInitFail(initListener, error.getMsg());
                            }
                        });
                } else if (ErrorCodes.isPaymentError(error)) {
                    showTip(error.getMsg());
                    callbackInitFail(initListener, error.getMsg());
                } else {
                    callbackInitFail(initListener, error.getMsg());
                }
            }
        });
    }

    /**
     * Show error dialog with exit and retry options for initialization failure.
     */
    private void showInitRetryDialog(final Activity activity, final ExError error) {
        // The exit button calls exitGame. The reconnect button reruns requestInit with the same
        // activity, which restarts from the server call and skips permissions, splash and OAID.
        // The init listener gets no result while the user keeps choosing reconnect.
        SDKDialog.showChoice(activity,
            ErrorCodes.buildErrorMessage(activity, error.getCode(),
                getString("belbevo_error_tip_init_fail"), ErrorCodes.getErrorMessage(error),
                error.getTid()),
            ResourceUtils.getString(activity, "belbevo_exit_game"),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitGame(activity);
                }
            },
            ResourceUtils.getString(activity, "belbevo_reconnect"),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestInit(activity);
                }
            });
    }

    /**
     * Run the preparation step, then start the channel unless {@code skipChannelInit} is set.
     */
    private void prepareChannel(final Activity activity, final boolean skipChannelInit) {
        // prepare always receives the flag, but the callback starts the channel only when
        // skipChannelInit is false. Within this class it is called only with false.
        ChannelManager.getInstance().prepare(activity, skipChannelInit, new SimpleCallback<Void>() {
            @Override
            public void callback(Void unused) {
                if (!skipChannelInit) {
                    startChannel(activity);
                }
            }
        });
    }

    // ==================== Channel Startup ====================

    /**
     * Show the init notice, then initialize the channel SDK.
     * Falls back to the current activity when none is given.
     */
    public void startChannel(Activity activity) {
        // A null activity falls back to currentActivity. The final copy below is needed because
        // the anonymous callback can capture only effectively final locals, and activity is
        // reassigned here.
        if (activity == null) {
            activity = currentActivity;
        }
        final Activity noticeActivity = activity;

        NoticeManager.getInstance().checkInitNotice(activity, new SimpleCallback<Void>() {
            @Override
            public void callback(Void unused) {
                initChannel(noticeActivity);
            }
        });
    }

    /**
     * Initialize the channel SDK and report the result to the init listener.
     */
    private void initChannel(final Activity activity) {
        // Reads the init data saved by the server init step, together with the app and packet ids
        // from global data, to fill the channel config.
        final GlobalData globalData = DataManager.getInstance().getGlobalData(activity);
        final InitData initData = globalData.getInitData();

        final ChannelInitConfig channelInitConfig = new ChannelInitConfig();
        channelInitConfig.setMerId(initData.getMerId());
        channelInitConfig.setUnionAppId(initData.getUnionAppId());
        channelInitConfig.setUnionAppKey(initData.getUnionAppKey());
        channelInitConfig.setCallbackUrl(initData.getCallbackUrl());
        channelInitConfig.setGameUrl(initData.getGameUrl());
        channelInitConfig.setSuperAppId(globalData.getAppId());
        channelInitConfig.setSuperPacketId(globalData.getPacketId());
        // Inverted mapping: a release build gives debug mode 0, anything else gives 1.
        channelInitConfig.setDebugMode(globalData.isReleaseMode() ? 0 : 1);
        channelInitConfig.setEnableAntiAddiction(initData.getEnableAntiAddiction());
        channelInitConfig.setRate(initData.getRate());
        channelInitConfig.setCurrencyName(initData.getCurrencyName());
        channelInitConfig.setExtraJson(initData.getExtraJson());

        // Channel init runs on the UI thread. On success the game receives only the app id and the
        // game URL. On failure it receives the channel's message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannel().init(activity, channelInitConfig, new ChannelInitListener() {
                    @Override
                    public void onSuccess() {
                        InitResult initResult = new InitResult();
                        initResult.setAppId(globalData.getAppId());
                        initResult.setGameUrl(initData.getGameUrl());
                        callbackInitSuccess(initListener, initResult);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callbackInitFail(initListener, errorMsg);
                    }
                });
            }
        });
    }

    // ==================== Login ====================

    @Override
    public void login(final Activity activity, final LoginListener loginListener) {
        // The game activity and current activity are recorded before the init check, so they are
        // set even when this login fails.
        AppContext.setGameActivity(activity);
        setCurrentActivity(activity);

        // If not initialized, a tip is shown and failure is reported synchronously, and the
        // channel is never called.
        if (!isInitialized()) {
            String errorMsg = getString("belbevo_not_init");
            showTip(errorMsg);
            callbackLoginFail(loginListener, errorMsg);
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginChannel(activity, loginListener);
            }
        });
    }

    /**
     * Call channel SDK login and handle result.
     */
    private void loginChannel(final Activity activity, final LoginListener loginListener) {
        // Also stored in the field, while the callbacks below use the captured parameter.
        this.loginListener = loginListener;

        getChannel().login(activity, new ChannelLoginListener() {
            @Override
            public void onLoginSuccess(ChannelUserData channelUserData) {
                // First login and account switch share handleChannelLogin. The flag chooses the
                // switch callback over the login-notice path.
                handleChannelLogin(activity, channelUserData, false, loginListener);
            }

            @Override
            public void onLoginCancel() {
                callbackLoginCancel(loginListener);
            }

            @Override
            public void onLoginFail(String errorMsg) {
                callbackLoginFail(loginListener, errorMsg);
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                callbackNoticeSwitchAccount(loginListener);
            }

            @Override
            public void onSwitchAccountSuccess(ChannelUserData channelUserData) {
                handleChannelLogin(activity, channelUserData, true, loginListener);
            }
        });
    }

    /**
     * Process channel login success and notify appropriate callback.
     */
    private void handleChannelLogin(final Activity activity, ChannelUserData channelUserData,
                                    boolean isSwitch, LoginListener loginListener) {
        // Marked logged in before the listener is told. pay and isSdkBubbleEnabled check this
        // flag.
        loggedIn = true;

        // Most fields come from the stored UserData rather than the channel data. Only the area id
        // is taken from channelUserData, from its zone id.
        UserData userData = DataManager.getInstance().getUserData(activity);
        UserInfo userInfo = new UserInfo();
        userInfo.setOpenId(userData.getOpenId());
        userInfo.setSign(userData.getSign());
        userInfo.setAreaId(channelUserData.getZoneId());
        userInfo.setExtra(userData.getExtraJson());
        userInfo.setTimestamp(userData.getTimestamp());
        userInfo.setBirthday(userData.getBirthday());
        userInfo.setAuthenticated(userData.isAuth());

        if (isSwitch) {
            callbackSwitchAccountSuccess(loginListener, userInfo);
        } else {
            notifyLoginSuccess(activity, userInfo, loginListener);
        }
    }

    /**
     * Exchanges the channel's user info for server user data and hands it back as ChannelUserData.
     * While loggingIn is set, a call fails at once with the concurrent-login message.
     */
    @Override
    public void doUnionLogin(final Activity activity, ChannelUserInfo channelUserInfo,
                            final UnionLoginListener unionListener) {
        synchronized (loginLock) {
            if (loggingIn) {
                Logger.w(TAG, "正在登录SDK,请勿重复");
                callbackUnionLoginFail(unionListener, getString("belbevo_error_login_concurrent"));
                return;
            }
            loggingIn = true;
        }

        beforeLogin();
        // The loading view is optional here, but hideLoading is called on every result.
        if (SdkConfigs.getInstance(null).isShowLoginLoading()) {
            showLoading(activity);
        }

        HeartbeatApi.unionLogin(channelUserInfo, new Callback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                hideLoading();
                // Clears loggingIn on success before building the result, so a new union login is
                // accepted.
                loggingIn = false;

                // Copies eight fields of the server user data into the object given to the union
                // listener.
                ChannelUserData channelUserData = new ChannelUserData();
                channelUserData.setOpenId(userData.getOpenId());
                channelUserData.setToken(userData.getToken());
                channelUserData.setZoneId(userData.getZoneId());
                channelUserData.setExtraJson(userData.getExtraJson());
                channelUserData.setBirthday(userData.getBirthday());
                channelUserData.setChannelUID(userData.getChannelUID());
                channelUserData.setAuth(userData.isAuth());
                channelUserData.setGuest(userData.isGuest());

                Logger.d(TAG, "doUnionLogin onSuccess: channelUserData: " + channelUserData);
                callbackUnionLoginSuccess(unionListener, channelUserData);
            }

            @Override
            public void onError(final ExError error) {
                Logger.w(TAG, "doUnionLogin onError: code: " + error.getCode() + ", msg: " + error.getMsg());
                hideLoading();

                // For a recoverable error, loggingIn stays true until the alert is dismissed, so
                // another union login during the alert is refused. The other branches clear it at
                // once.
                if (ErrorCodes.isRecoverableError(error)) {
                    SDKDialog.showAlert(activity,
                        ErrorCodes.buildErrorMessage(AppContext.getContext(), error.getCode(),
                            getString("belbevo_error_tip_login_fail"), ErrorCodes.getErrorMessage(error),
                            error.getTid()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                loggingIn = false;
                                callbackUnionLoginFail(unionListener, error.getMsg());
                            }
                        });
                } else if (ErrorCodes.isPaymentError(error)) {
                    loggingIn = false;
                    showTip(error.getMsg());
                    callbackUnionLoginFail(unionListener, error.getMsg());
                } else {
                    loggingIn = false;
                    // For a client error, a generic unknown-error string replaces the raw server
                    // message.
                    String msg = ErrorCodes.isClientError(error) ?
                        getString("belbevo_error_unknown_error") : error.getMsg();
                    callbackUnionLoginFail(unionListener, msg);
                }
            }
        });
    }

    /**
     * Show login success notice and callback.
     */
    private void notifyLoginSuccess(final Activity activity, final UserInfo userInfo,
                                   final LoginListener loginListener) {
        // Login success reaches the game only from the login notice check's callback.
        NoticeManager.getInstance().checkLoginNotice(activity, new SimpleCallback<Void>() {
            @Override
            public void callback(Void unused) {
                callbackLoginSuccess(loginListener, userInfo);
            }
        });
    }

    // ==================== Payment ====================

    @Override
    public void pay(final Activity activity, final PayConfig payConfig, final PayListener payListener) {
        // Checks run in order: initialized, logged in, parameters, then concurrency. Each failure
        // reports to the listener without creating an order.
        if (!isInitialized()) {
            String errorMsg = ResourceUtils.getString(activity, "belbevo_not_init");
            showTip(errorMsg);
            callbackPayFail(payListener, errorMsg);
            return;
        }

        if (!isLoggedIn()) {
            String errorMsg = ResourceUtils.getString(activity, "belbevo_not_login");
            showTip(errorMsg);
            callbackPayFail(payListener, errorMsg);
            return;
        }

        // Refuses a null config, an empty price, a price whose stringToFloat value is 0.0 or less,
        // or an empty server id.
        if (payConfig == null || TextUtils.isEmpty(payConfig.getPrice())
            || NumberUtils.stringToFloat(payConfig.getPrice()) <= 0.0f ||
            TextUtils.isEmpty(payConfig.getServerId())) {

            final String errorMsg = getString("belbevo_error_param_invalid");
            // Failure is reported only after the user dismisses the alert. paying is not yet set
            // at this point, so nothing needs clearing.
            SDKDialog.showAlert(activity, errorMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callbackPayFail(payListener, errorMsg);
                }
            });
            return;
        }

        // paying is cleared as soon as the order request returns, on success or error, not when
        // the channel payment ends.
        synchronized (payLock) {
            if (paying) {
                Logger.w(TAG, "正在支付, 请勿重复...");
                callbackPayFail(payListener, getString("belbevo_error_pay_concurrent"));
                return;
            }
            paying = true;
        }

        beforePay();
        // The field is set as well, but the flow below reports through the parameter.
        this.payListener = payListener;
        requestPayOrder(activity, payConfig, false, payListener);
    }

    /**
     * Request payment order from server and then start payment flow.
     */
    private void requestPayOrder(final Activity activity, final PayConfig payConfig,
                                 final boolean schedulePush, final PayListener payListener) {
        // schedulePush is false on the first call. It is true only on the retry after a successful
        // auth, which makes that payment's outcome also schedule a heartbeat refresh.
        showLoading(activity);

        // When getTpUid returns 1001, 60 is passed to createOrder as the delay seconds. Any other
        // id passes 0.
        int delaySeconds = (getTpUid() == 1001) ? 60 : 0;
        HeartbeatApi.createOrder(payConfig, delaySeconds, new Callback<PayOrder>() {
            @Override
            public void onSuccess(final PayOrder payOrder) {
                hideLoading();
                // Clears paying before the channel pay starts, then posts that start to the UI
                // thread.
                paying = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startChannelPay(activity, payConfig, payOrder, schedulePush, payListener);
                    }
                });
            }

            @Override
            public void onError(final ExError error) {
                hideLoading();
                paying = false;

                // A channel error starts the heartbeat manager's auth with the error message. A
                // non-null AuthResult requests the order again with schedulePush true. A null one
                // reports cancel and schedules a refresh. The retry calls requestPayOrder
                // directly, so the checks and beforePay in pay do not run again.
                if (ErrorCodes.isChannelError(error)) {
                    FcmHeartbeatManager.getInstance().startAuth(error.getMsg(), new SimpleCallback<AuthResult>() {
                        @Override
                        public void callback(AuthResult authResult) {
                            if (authResult != null) {
                                requestPayOrder(activity, payConfig, true, payListener);
                            } else {
                                callbackPayCancel(payListener);
                                schedulePushRefresh(true);
                            }
                        }
                    });
                } else if (ErrorCodes.isRecoverableError(error)) {
                    // The remaining branches match the union login error handling: alert then
                    // fail, tip then fail, or fail with a generic message for client errors.
                    SDKDialog.showAlert(activity,
                        ErrorCodes.buildErrorMessage(activity, error.getCode(),
                            getString("belbevo_error_tip_pay_fail"), ErrorCodes.getErrorMessage(error),
                            error.getTid()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callbackPayFail(payListener, error.getMsg());
                            }
                        });
                } else if (ErrorCodes.isPaymentError(error)) {
                    showTip(error.getMsg());
                    callbackPayFail(payListener, error.getMsg());
                } else {
                    String msg = ErrorCodes.isClientError(error) ?
                        getString("belbevo_error_unknown_error") : error.getMsg();
                    callbackPayFail(payListener, msg);
                }
            }
        });
    }

    /**
     * Start channel SDK payment flow.
     */
    private void startChannelPay(Activity activity, final PayConfig payConfig, PayOrder payOrder,
                                 final boolean schedulePush, final PayListener payListener) {
        // The channel config combines the game's pay request with the order returned by the
        // server.
        ChannelPayConfig channelPayConfig = new ChannelPayConfig(payConfig, payOrder);
        getChannel().pay(activity, channelPayConfig, new ChannelPayListener() {
            @Override
            public void onFinished() {
                // The success result echoes the price, product id and custom info from the game's
                // request, not from the order.
                PayResult payResult = new PayResult();
                payResult.setPrice(payConfig.getPrice());
                payResult.setProductId(payConfig.getProductId());
                payResult.setCustomInfo(payConfig.getCustomInfo());

                callbackPaySuccess(payListener, payResult);
                // Finish, cancel and fail each report first, then schedule a refresh only when
                // this payment came from the auth retry.
                schedulePushRefresh(schedulePush);
            }

            @Override
            public void onCancel() {
                callbackPayCancel(payListener);
                schedulePushRefresh(schedulePush);
            }

            @Override
            public void onFail(String errorMsg) {
                callbackPayFail(payListener, errorMsg);
                schedulePushRefresh(schedulePush);
            }
        });
    }

    /**
     * Run the heartbeat manager's refresh after 2 seconds when requested.
     */
    private void schedulePushRefresh(boolean schedulePush) {
        if (schedulePush) {
            // Posts checkHeartbeatState 2000 ms later. A false flag does nothing.
            DelayUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FcmHeartbeatManager.getInstance().checkHeartbeatState();
                }
            }, 2000L, true);
        }
    }

    // ==================== Data & Display ====================

    @Override
    public void collectData(final Activity activity, final CollectInfo collectInfo) {
        // When the channel needs more game info, the server result is awaited so a non-empty role
        // creation time can be added before forwarding. On error the failure is only logged and
        // the channel never receives this data. Otherwise the server call has a null callback and
        // the channel is called at once.
        if (getChannel().needMoreGameInfo(getContext())) {
            HeartbeatApi.collectData(collectInfo, true, new Callback<GameRoleInfo>() {
                @Override
                public void onSuccess(GameRoleInfo gameRoleInfo) {
                    if (gameRoleInfo != null && !TextUtils.isEmpty(gameRoleInfo.getCreateTime())) {
                        collectInfo.addExtraParam(CollectInfo.KEY_ROLE_CREATE_TIME, gameRoleInfo.getCreateTime());
                    }
                    collectDataToChannel(activity, collectInfo);
                }

                @Override
                public void onError(ExError error) {
                    Logger.w(TAG, "collectData error: code: %d, msg: %s",
                        error.getCode(), error.getMsg());
                }
            });
        } else {
            HeartbeatApi.collectData(collectInfo, false, null);
            collectDataToChannel(activity, collectInfo);
        }
    }

    /**
     * Forward data collection to channel SDK.
     */
    private void collectDataToChannel(Activity activity, CollectInfo collectInfo) {
        getChannel().collectData(activity, collectInfo);
    }

    @Override
    public boolean isUserCenterAvailable(Context context) {
        return getChannel().isUserCenterAvailable(context);
    }

    @Override
    public void showUserCenter(final Activity activity) {
        // Posted to the UI thread without checking isUserCenterAvailable first. switchAccount
        // below works the same way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannel().showUserCenter(activity);
            }
        });
    }

    @Override
    public boolean isSwitchAccountAvailable(Context context) {
        return getChannel().isSwitchAccountAvailable(context);
    }

    @Override
    public void switchAccount(final Activity activity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getChannel().switchAccount(activity);
            }
        });
    }

    @Override
    public void showExit(final Activity activity, final ExitListener exitListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wraps the game's listener, so both channel exit events go through the SdkBase
                // callback helpers.
                getChannel().showExit(activity, new ExitListener() {
                    @Override
                    public void onGameExit() {
                        callbackGameExit(exitListener);
                    }

                    @Override
                    public void onShowGameExitDialog() {
                        callbackOnShowGameExitDialog(exitListener);
                    }
                });
            }
        });
    }

    @Override
    public void releaseSDK(final Activity activity) {
        // Does nothing before init. Otherwise clears the three busy flags. When isClearWhenExit
        // holds, it also drops initialized and loggedIn, so init and login must run again.
        if (!isInitialized()) {
            return;
        }

        initializing = false;
        loggingIn = false;
        paying = false;

        if (SdkConfigs.getInstance(AppContext.getContext()).isClearWhenExit()) {
            Logger.w(TAG, "releaseSDK: clearDataWhenExit = true");
            initialized = false;
            loggedIn = false;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel release is posted to the UI thread after the flags are already
                // reset.
                getChannel().releaseSDK(activity);
            }
        });
    }

    // ==================== Channel Support ====================

    public boolean isChannelIdAuthSupported() {
        return getChannel().isChannelSupportIDAuth(AppContext.getContext());
    }

    public void doChannelIDAuth(Context context, SimpleCallback<AuthResult> callback) {
        getChannel().doChannelIDAuth(context, callback);
    }

    /**
     * Action 0 opens the user center and 1 switches account. Any other value does nothing.
     */
    public void dispatchAccountAction(final Activity activity, int action) {
        switch (action) {
            case 0:
                showUserCenter(activity);
                break;
            case 1:
                switchAccount(activity);
                break;
        }
    }

    public boolean isSdkBubbleEnabled(Activity activity) {
        // True only when logged in, the channel enables the bubble, and both the user center and
        // account switch are available. Evaluation stops at the first false.
        return isLoggedIn()
            && getChannel().enableSdkBubble(activity)
            && isUserCenterAvailable(activity)
            && isSwitchAccountAvailable(activity);
    }

    // ==================== Data Accessors ====================

    @Override
    public int getTpUid() {
        // This channel id is the value requestPayOrder compares with 1001.
        return getChannel().getChannelId(AppContext.getContext());
    }

    @Override
    public String getAppId() {
        // getAppId and getPacketId read global data through the stored context, so they depend on
        // a context having been set by init or onCreate.
        return DataManager.getInstance().getGlobalData(AppContext.getContext()).getAppId();
    }

    @Override
    public String getPacketId() {
        return DataManager.getInstance().getGlobalData(AppContext.getContext()).getPacketId();
    }

    @Override
    public String getAndroidId() {
        return DeviceUtils.getAndroidId(AppContext.getContext());
    }

    @Override
    public String getOAID() {
        return AppContext.getOAID();
    }

    @Override
    public String getSdkUUID() {
        return AppContext.getSdkUUID();
    }

    // ==================== Permission Management ====================

    @Override
    public void requestPermission(Activity activity, PermissionOps permissionOps,
                                  IPermissionRequestCallback callback) {
        PermissionHelper.getInstance().requestPermission(activity, permissionOps, callback);
    }

    @Override
    public void requestPermissions(Activity activity, List<PermissionOps> permissionList,
                                   IMultiplePermissionsRequestCallback callback) {
        PermissionHelper.getInstance().requestPermissions(activity, permissionList, callback);
    }

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        return PermissionHelper.isPermissionGranted(context, permission);
    }

    // ==================== Activity Lifecycle ====================

    @Override
    public void onCreate(Activity activity) {
        // Sets the context only when none is set. Unlike init, it stores the activity itself
        // rather than its application context.
        if (AppContext.getContext() == null) {
            AppContext.setContext(activity);
        }

        // The logged version values are the constants returned at the end of this class.
        Logger.d(TAG, "onCreate: Version: %d, SubVersion: %s, ResVersion: %s",
            getSdkVersionCode(), getSdkSubVersion(), getString("belbevo_sdk_res_version"));

        getChannel().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        getChannel().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        getChannel().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Only the activity that login recorded as the game activity becomes the current activity.
        // Any activity still gets the channel resume, the bubble and the push refresh.
        if (AppContext.isGameActivity(activity)) {
            setCurrentActivity(activity);
        }
        getChannel().onResume(activity);
        BubbleManager.getInstance().show(activity);
        refreshPushState();
    }

    /**
     * Start or stop the heartbeat manager depending on init state and settings.
     */
    private void refreshPushState() {
        // Runs on every resume. With init done and isFcmEnabled true, the stored fcmInfo is handed
        // to the manager. Otherwise fcmInfo is cleared and the manager is stopped.
        if (isInitialized() && DataManager.getInstance().isFcmEnabled(AppContext.getContext())) {
            FcmHeartbeatManager.getInstance().checkFcmInfo(fcmInfo);
        } else {
            setFcmInfo(null);
            FcmHeartbeatManager.getInstance().stop();
        }
    }

    @Override
    public void onPause(Activity activity) {
        // The bubble is hidden before the channel pause. onResume shows it again after the channel
        // resume.
        BubbleManager.getInstance().hide();
        getChannel().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        getChannel().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Same flag reset as releaseSDK, but with no init check. It also destroys the bubble
        // before the channel's onDestroy.
        initializing = false;
        loggingIn = false;
        paying = false;

        if (SdkConfigs.getInstance(AppContext.getContext()).isClearWhenExit()) {
            Logger.w(TAG, "onDestroy: clearDataWhenExit = true");
            initialized = false;
            loggedIn = false;
        }

        BubbleManager.getInstance().destroy();
        getChannel().onDestroy(activity);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        getChannel().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        getChannel().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getChannel().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                          String[] permissions, int[] grantResults) {
        // Each result goes to the channel first and then to PermissionHelper, which serves
        // requestPermission and requestPermissions above.
        getChannel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        getChannel().onSaveInstanceState(activity, bundle);
    }

    // ==================== Optional Features ====================

    @Override
    public boolean isBonusPointsEnabled(Context context) {
        // Bonus-point support is decided entirely by the channel.
        return getChannel().isBonusPointsEnabled(context);
    }

    @Override
    public void showBonusPoints(Activity activity, BonusConfig bonusConfig) {
        getChannel().showBonusPoints(activity, bonusConfig);
    }

    // ==================== Common API Methods ====================

    @Override
    public void commonApi1(Context context, Object... args) {
        // commonApi1 to commonApi6 pass their arguments unchanged to the channel method of the
        // same name. Only commonApi3 and commonApi4 return the channel's value.
        getChannel().commonApi1(context, args);
    }

    @Override
    public void commonApi2(Context context, Object... args) {
        getChannel().commonApi2(context, args);
    }

    @Override
    public Object commonApi3(Context context, Object... args) {
        return getChannel().commonApi3(context, args);
    }

    @Override
    public Object commonApi4(Context context, Object... args) {
        return getChannel().commonApi4(context, args);
    }

    @Override
    public <T> void commonApi5(Context context, SimpleCallback<T> callback, Object... args) {
        getChannel().commonApi5(context, callback, args);
    }

    @Override
    public <T> void commonApi6(Context context, Callback<T> callback, Object... args) {
        getChannel().commonApi6(context, callback, args);
    }

    // ==================== Version & Feature ====================

    @Override
    public String getSdkSubVersion() {
        // Returned as a fixed string and printed in the onCreate log.
        return "202011231126";
    }

    @Override
    public int getSdkVersionCode() {
        return 100;
    }

    @Override
    public String getSdkVersionName() {
        return "1.0.0";
    }

    public void noOp(Activity activity) {
        // No operation stub
    }
}
