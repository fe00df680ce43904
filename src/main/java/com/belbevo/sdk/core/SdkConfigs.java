/*
 * Holds SDK options that are read once from configuration into a process-wide instance.
 * getInstance fills every field on the first call and passes ConfigUtils a default for each
 * numeric and boolean key. After that, the getters return the stored values. Other classes read
 * these flags; PermissionRequester, for example, reads the permission settings and the tip option.
 */
package com.belbevo.sdk.core;

import android.content.Context;

import com.belbevo.sdk.util.ConfigUtils;
import com.belbevo.sdk.util.Logger;

/**
 * SDK 所需的 配置信息 类
 */
public class SdkConfigs {

    private static final String TAG = Logger.makeLogTag("SDKConfigs");

    /**
     * Created and filled only inside getInstance. There is no reset, so configuration read after
     * the first call is not picked up.
     */
    private static SdkConfigs sInstance;

    /**
     * The three string options are read without any default value.
     */
    private String screenOrientation;
    private String mainActivityName;
    private String welcomeUid;
    private long welcomeTimes;
    private long initDelay;
    private long splashDuration;
    private boolean floatHwStatus;

    private boolean showInitLoading;    // 显示 init loading
    private boolean showInitFail;       // 显示初始化失败

    private boolean showLoginLoading;   // 显示 login loading
    private boolean requestRwPermission;    // 请求权限 存储卡
    private boolean requestReadPhoneState;  // 请求权限 read phone state
    private boolean showPermissionTip;      // 是否显示权限提示
    private boolean clearWhenExit;          // 退出时是否清除

    private boolean allowDuplicatedOrder;   // 允许重复下单
    private boolean showSuperSplash;        // 显示 super 启动页
    private boolean showChannelSplash;      // 显示 渠道 启动页
    private boolean showDelaySplash;        // 显示 延迟启动页
    private boolean exitAfterSwitchAccount; // 切换账号后 是否退出应用
    private boolean saveCache;              // 保存缓存
    private boolean enableWebviewDebug;     // 允许webview调试

    private boolean enableUpdateDialog;     // 启用更新弹框

    private SdkConfigs() {
    }

    /**
     * 获取配置信息类实例
     *
     * @param context context instance
     * @return SdkConfigs 的实例
     */
    public static synchronized SdkConfigs getInstance(Context context) {
        // The fields are read from config only on a call that finds sInstance null; after that
        // they never change. The method is synchronized, so no caller sees them half filled.
        if (null == sInstance) {
            // This inner lock on the class is taken while the method lock is already held, and the
            // method lock already serializes callers.
            synchronized (SdkConfigs.class) {
                if (null == sInstance) {
                    sInstance = new SdkConfigs();
                }
            }
            // A null context falls back to AppContext. A context passed on any later call is
            // ignored.
            if (null == context) {
                context = AppContext.getContext();
            }
            // Key names mix the EWAN_SUPERSDK and BELBEVO prefixes and must match the config
            // exactly as written.
            sInstance.screenOrientation = ConfigUtils.getString(context, "EWAN_SUPERSDK_SCREENORIENTATION");
            sInstance.mainActivityName = ConfigUtils.getString(context, "BELBEVO_MAIN_ACTIVITY_NAME");
            sInstance.welcomeUid = ConfigUtils.getString(context, "EWAN_SUPERSDK_WELCOME_UID");
            sInstance.welcomeTimes = ConfigUtils.getLong(context, "EWAN_SUPERSDK_WELCOME_TIMES", 0);
            sInstance.initDelay = ConfigUtils.getLong(context, "BELBEVO_INIT_DELAY", 0);
            // 1500 is the default handed to ConfigUtils here; welcomeTimes and initDelay get 0.
            sInstance.splashDuration = ConfigUtils.getLong(context, "BELBEVO_SPLASH_DURATION", 1500);
            // Read as an int rather than a boolean. Only 1 means true, and 1 is also the default,
            // so the flag is true unless configured otherwise.
            sInstance.floatHwStatus = ConfigUtils.getInt(context, "FLOAT_HW_STATUS", 1) == 1;
            // Boolean defaults differ per key. Init loading, permission tip, delay splash, exit
            // after account switch and webview debug default to false; all the others default to
            // true.
            sInstance.showInitLoading = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_INIT_LOADING", false);
            sInstance.showInitFail = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_INIT_FAIL", true);
            sInstance.showLoginLoading = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_LOGIN_LOADING", true);
            // These two flags only enable the startup permission request. PermissionRequester
            // still skips a permission that is already granted.
            sInstance.requestRwPermission = ConfigUtils.getBoolean(context, "BELBEVO_REQUEST_RW_PERMISSION", true);
            sInstance.requestReadPhoneState = ConfigUtils.getBoolean(context, "BELBEVO_REQUEST_READ_PHONE_STATE", true);
            sInstance.showPermissionTip = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_PERMISSION_TIP", false);
            sInstance.clearWhenExit = ConfigUtils.getBoolean(context, "BELBEVO_CLEAR_WHEN_EXIT", true);
            sInstance.allowDuplicatedOrder = ConfigUtils.getBoolean(context, "BELBEVO_ALLOW_DUPLICATED_ORDER", true);
            sInstance.showSuperSplash = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_SUPER_SPLASH", true);
            sInstance.showChannelSplash = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_CHANNEL_SPLASH", true);
            sInstance.showDelaySplash = ConfigUtils.getBoolean(context, "BELBEVO_SHOW_DELAY_SPLASH", false);
            sInstance.exitAfterSwitchAccount = ConfigUtils.getBoolean(context, "BELBEVO_EXIT_AFTER_SWITCH_ACCOUNT", false);
            sInstance.saveCache = ConfigUtils.getBoolean(context, "BELBEVO_SAVE_CACHE", true);
            sInstance.enableWebviewDebug = ConfigUtils.getBoolean(context, "BELBEVO_ENABLE_WEBVIEW_DEBUG", false);
            sInstance.enableUpdateDialog = ConfigUtils.getBoolean(context, "BELBEVO_ENABLE_UPDATE_DIALOG", true);
        }
        return sInstance;
    }


    public String getScreenOrientation() {
        return screenOrientation;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public String getWelcomeUid() {
        return welcomeUid;
    }

    public long getWelcomeTimes() {
        return welcomeTimes;
    }

    public long getInitDelay() {
        return initDelay;
    }

    public long getSplashDuration() {
        return splashDuration;
    }

    public boolean isFloatHwStatus() {
        return floatHwStatus;
    }

    public boolean isShowInitLoading() {
        return showInitLoading;
    }

    public boolean isShowInitFail() {
        return showInitFail;
    }

    public boolean isShowLoginLoading() {
        return showLoginLoading;
    }

    public boolean isAllowDuplicatedOrder() {
        return allowDuplicatedOrder;
    }

    public boolean isRequestRwPermission() {
        return requestRwPermission;
    }

    public boolean isRequestReadPhoneState() {
        return requestReadPhoneState;
    }

    public boolean isShowPermissionTip() {
        return showPermissionTip;
    }

    public boolean isClearWhenExit() {
        return clearWhenExit;
    }

    public boolean isShowSuperSplash() {
        return showSuperSplash;
    }

    public boolean isShowChannelSplash() {
        return showChannelSplash;
    }

    public boolean isShowDelaySplash() {
        return showDelaySplash;
    }

    public boolean isExitAfterSwitchAccount() {
        return exitAfterSwitchAccount;
    }

    public boolean isSaveCache() {
        return saveCache;
    }

    public boolean isEnableWebviewDebug() {
        return enableWebviewDebug;
    }

    public boolean isEnableUpdateDialog() {
        return enableUpdateDialog;
    }

    @Override
    public String toString() {

        // Returns Object's default text, which does not include the configured values.
        return super.toString();
    }
}
