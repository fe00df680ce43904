/*
 * Defines a template for SDK adapters in which the public SDK methods log a Start line, call the
 * matching protected abstract hook, and log an End line. Subclasses supply only the hooks and the
 * Log output. Overloads of SDKLogin, SDKCenter and SDKPay fill missing arguments with defaults
 * before reaching a single hook. Tag comes from the runtime class name and labels every wrapper
 * log, while setLogState stores mIsLog and mLogLevel for subclasses to read.
 */
package com.zenbevio;

/**
 * 本 SDK 的基类
 */
public abstract class IBaseSDK {

    //日志等级
    public enum ELogLevel {
        None,
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR;

        /**
         * Matches the trimmed text against constant names exactly, so " DEBUG " gives DEBUG.
         * "debug", an unknown name or null all give null.
         */
        public static ELogLevel getByString(String value) {
            if (value != null) {
                try {
                    return Enum.valueOf(ELogLevel.class, value.trim());
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
            return null;
        }
    }

    protected ELogLevel mLogLevel = ELogLevel.None;
    protected boolean mIsLog = false;//没有调用过 setLogState()默认是不输出log的
    protected String Tag;

    public IBaseSDK() {
        // getClass() is the runtime class, so Tag is the concrete subclass's simple name, not
        // IBaseSDK.
        Tag = getClass().getSimpleName();
    }

    public void setLogState(boolean isLog, ELogLevel logLevel) {
        this.mIsLog = isLog;
        this.mLogLevel = logLevel;
    }

    /**
     * Routes through the subclass's Log with the default Tag.
     */
    public void Log(String log) {
        Log(Tag, log);
    }

    protected abstract void Log(String tag, String log);//SDK 自己处理 log

    // 调用 SDK 初始化
    public void SDKInit() {
        Log(Tag, "Start SDKInit");
        Init();
        Log(Tag, "End SDKInit");
    }

    //SDK 具体实现
    protected abstract void Init();

    //SDK 自己处理更新
    public void SDKAppUpdate() {
        Log(Tag, "Start SDKAppUpdate");
        AppUpdate();
        Log(Tag, "End SDKAppUpdate");
    }

    protected abstract void AppUpdate();

    //调用 SDK 自己登陆
    public void SDKLogin() {
        // An empty customInfo is passed when none is given.
        SDKLogin("");
    }

    public void SDKLogin(String customInfo) {
        Log(Tag, "Start SDKLogin");
        Login(customInfo);
        Log(Tag, "End SDKLogin");
    }

    protected abstract void Login(String customInfo);

    //调用 SDK 的退出登录
    public void SDKLogout() {
        Log(Tag, "Start SDKLogout");
        Logout();
        Log(Tag, "End SDKLogout");
    }

    protected abstract void Logout();

    //调用 SDK 自己切换账号
    public void SDKSwithAccount() {
        Log(Tag, "Start SDKSwithAccount");
        SwithAccount();
        Log(Tag, "End SDKSwithAccount");
    }

    protected abstract void SwithAccount();

    //SDK 接口
    public void SDKCenter() {
        SDKCenter("");
    }

    public void SDKCenter(String customInfo) {
        Log(Tag, "Start SDKCenter");
        Center(customInfo);
        Log(Tag, "End SDKCenter");
    }

    protected abstract void Center(String customInfo);

    //SDK 自己处理购买
    public void SDKPay(double amount, int extraInt1, int extraInt2) {
        //默认的币种
        String defaultMoneyType = "\u95bd\u8364\u7176";
        // Uses appid 10 and an empty product name; a three-argument call such as SDKPay(6.0, 1, 2)
        // lands here.
        SDKPay(amount, defaultMoneyType, 10, extraInt1, extraInt2, "");
    }

    public void SDKPay(double amount, String moneyType, int extraInt1, int extraInt2) {
        SDKPay(amount, moneyType, 10, extraInt1, extraInt2, "");
    }

    /**
     * With an int second argument the value is read as appid. So SDKPay(6.0, 3, 1, 2) uses appid 3
     * and the default currency, while SDKPay(6.0, "X", 1, 2) uses appid 10.
     */
    public void SDKPay(double amount, int appid, int extraInt1, int extraInt2) {
        String defaultMoneyType = "\u95bd\u8364\u7176";
        SDKPay(amount, defaultMoneyType, appid, extraInt1, extraInt2, "");
    }

    public void SDKPay(double amount, String moneyType, int extraInt1, int extraInt2, String productName) {
        SDKPay(amount, moneyType, 10, extraInt1, extraInt2, productName);
    }

    public void SDKPay(double amount, int appid, int extraInt1, int extraInt2, String productName) {
        String defaultMoneyType = "\u95bd\u8364\u7176";
        SDKPay(amount, defaultMoneyType, appid, extraInt1, extraInt2, productName);
    }

    public void SDKPay(double amount, String moneyType, int appid, int extraInt1, int extraInt2, String productName) {
        Log(Tag, "Start SDKPay");
        // This path nests through the seven-argument overload. One call therefore logs Start
        // SDKPay twice, then Start SDKPay 2 and End SDKPay 2, then End SDKPay twice.
        SDKPay(amount, moneyType, appid, extraInt1, extraInt2, productName, "");
        Log(Tag, "End SDKPay");
    }

    public void SDKPay(double amount, String moneyType, int appid, int extraInt1, int extraInt2, String productName, String productId) {
        Log(Tag, "Start SDKPay");
        SDKPay(amount, moneyType, appid, extraInt1, extraInt2, productName, productId, "");
        Log(Tag, "End SDKPay");
    }

    public void SDKPay(double amount, String moneyType, int appid, int extraInt1, int extraInt2, String productName, String productId, String extraInfo) {
        Log(Tag, "Start SDKPay 2");
        Pay(amount, moneyType, appid, extraInt1, extraInt2, productName, productId, extraInfo);
        Log(Tag, "End SDKPay 2");
    }

    /**
     * Receives every value after defaults are filled; productId and extraInfo are "" unless the
     * longer overloads are used.
     */
    protected abstract void Pay(double amount, String moneyType, int appid, int extraInt1, int extraInt2, String productName, String productId, String extraInfo);

    //SDK 自己处理数据
    public void SDKCollectData(Object obj) {
        Log(Tag, "Start SDKCollectData");
        CollectData(obj);
        Log(Tag, "End SDKCollectData");
    }

    protected abstract void CollectData(Object obj);

    //SDK 自己处理数据打点
    public void SDKTracking() {
        Log(Tag, "Start SDKTracking");
        Tracking();
        Log(Tag, "End SDKTracking");
    }

    protected abstract void Tracking();

    /**
     * customInfo is passed through unchanged; unlike Login and Center, no overload supplies an
     * empty value here.
     */
    public void SDKFunction(String customInfo) {
        Log(Tag, "Start SDKFunction");
        Function(customInfo);
        Log(Tag, "End SDKFunction");
    }

    protected abstract void Function(String customInfo);

    public void SDKExit() {
        Log(Tag, "Start SDKExit");
        Exit();
        Log(Tag, "End SDKExit");
    }

    protected abstract void Exit();
}
