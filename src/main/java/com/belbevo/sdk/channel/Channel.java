/*
 * Adapts the game's channel layer to the vivo Union SDK. init stores the trade URL, app key,
 * config and activity in fields that the account callback and pay read later, reports success, and
 * asks for phone-state permission. login only saves the listener and starts the SDK login on the
 * UI thread; the result arrives in accountListener, which onCreate must register first and which
 * runs doUnionLogin and reports to the saved listener. pay signs an order map, posts it on a
 * worker thread, then calls payV2 on the UI thread and maps its result codes to pay callbacks.
 * collectData caches the role fields that each order carries.
 */
package com.belbevo.sdk.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belbevo.sdk.open.BonusConfig;
import com.belbevo.sdk.open.Callback;
import com.belbevo.sdk.open.CollectInfo;
import com.belbevo.sdk.open.ExitListener;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.util.permission.IMultiplePermissionsRequestCallback;
import com.belbevo.sdk.util.permission.PermissionHelper;
import com.belbevo.sdk.util.permission.PermissionOps;
import com.belbevo.sdk.util.permission.PermissionResult;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends BaseChannel {
    private static final String TAG = "SuperThirdSdk";
    /**
     * Set by the constructor, so getInstance returns the most recently constructed Channel, or
     * null before any is built.
     */
    private static Channel g_Instance = null;
    /**
     * Static and written only by init; pay posts to this URL. If the extra JSON fails to parse,
     * the value from any earlier init is kept, or null on the first call.
     */
    private static String vivoUrl;
    /**
     * Signing key for both the order map and the pay info built in pay, taken from the init
     * config.
     */
    private static String appKey;
    /**
     * These four role fields start at "1" and are replaced by collectData on role create or login;
     * getRoleInfoBean puts them into every order.
     */
    private String Vivo_role_id ="1";
    private String Vivo_role_name ="1";
    private String Vivo_servername ="1";
    private String Vivo_roleLevel  ="1";
    private ChannelLoginListener loginListener;
    private ChannelUserData vivo_channelUserData;
    private String openId;
    private ChannelPayListener vivo_paylistener;
    private  ChannelInitConfig vivo_initconfig;
    /**
     * Static activity saved by init; the account callback uses it for the real-name query and
     * doUnionLogin, so init must have run before a login result arrives.
     */
    private static  Activity mAct;
    private Activity pay_act;
    /**
     * Becomes true in onCreate when the launching intent's fromPackage extra equals
     * "com.vivo.game".
     */
    private boolean isVivoGameCenter = false;
    /**
     * Written asynchronously by the real-name callback in onVivoAccountLogin; they hold the last
     * reported values, false and 0 before any report.
     */
    private boolean isRealName_vivo = false;
    private int age_vivo;
    /**
     * Filled by getChannelInfo after a union login succeeds.
     */
    private String ChannelInfo = null;

    public Channel() {
        g_Instance = this;
    }

    static Channel getInstance() {
        return g_Instance;
    }

    @Override
    public void commonApi1(Context context, Object... args) {

    }

    @Override
    public void commonApi2(Context context, Object... args) {

    }

    @Override
    public Object commonApi3(Context context, Object... args) {
        return null;
    }

    @Override
    public Object commonApi4(Context context, Object... args) {
        return null;
    }

    @Override
    public <T> void commonApi5(Context context, SimpleCallback<T> callback, Object... args) {

    }

    @Override
    public <T> void commonApi6(Context context, Callback<T> callback, Object... args) {

    }

    @Override
    public boolean enableSdkBubble(Context context) {
        return false;
    }

    @Override
    public int getChannelId(Context context) {
        return 1003;
    }

    @Override
    public String getChannelName(Context context) {
        return "vivo";
    }

    @Override
    public long getChannelSdkVersionCode(Context context) {
        return 4601;
    }

    @Override
    public String getChannelSdkVersionName(Context context) {
        return "4.6.0.1";
    }

    @Override
    public String getChannelPacketIdFileName(Context context) {
        return null;
    }

    /**
     * 其他渠道初始化时使用的参数会被封装到 ChannelInitConfig 中
     */
    @Override
    public void init(Activity act, ChannelInitConfig config, ChannelInitListener listener) {

        Log.e(TAG, config.toString());
        // An empty extra JSON selects the built-in trade URL; otherwise the URL is read from its
        // "trade_url" key.
        if (StringUtil.isEmpty(config.getExtraJson())) {

            vivoUrl = "https://pay.vivo.com.cn/vcoin/trade";
        } else {
            try {
                JSONObject jo = new JSONObject(config.getExtraJson());
                vivoUrl = ChannelJsonUtil.getString(jo, "trade_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The config is kept whole because pay later reads the merchant id, app id and callback
        // URL from it.
        appKey = config.getUnionAppKey();
        vivo_initconfig = config;
        mAct = act;
        // Init success is reported before the permission request, so it does not wait for or
        // depend on the user's answer.
        if (listener != null) {
            callbackInitSuccess(listener);
        }
        List<PermissionOps> permissionOps = new ArrayList<>();
        permissionOps.add(new PermissionOps(Manifest.permission.READ_PHONE_STATE, null, null, null, false, false));
        // The permission results are not acted on; onFinished is empty.
        PermissionHelper.getInstance().requestPermissions(mAct, permissionOps, new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> resultList) {

            }
        });

    }

    private String getMYPacketId(ChannelInitConfig config) {
        return config.getSuperPacketId();
    }

    @Override
    public void login(final Activity activity, ChannelLoginListener listener) {
        // Each login call replaces the listener; every later login, logout, cancel and switch
        // callback goes to the one saved last.
        loginListener = listener;
        // The SDK login is posted to the UI thread, so this method may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.login(activity);
            }
        });

    }

    /**
     * Receives every account event from the SDK once onCreate has registered it; login itself
     * returns nothing and all results flow through here.
     */
    VivoAccountCallback accountListener = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(String name, String openid, String authToken) {
            // The real-name query answers asynchronously, so age_vivo read a few lines below is
            // whatever the last finished query left, 0 if none has finished yet.
            VivoUnionSDK.getRealNameInfo(mAct, new VivoRealNameInfoCallback() {
                @Override
                public void onGetRealNameInfoSucc(boolean isRealname, int age) {
                    isRealName_vivo = isRealname;
                    age_vivo = age;
                }
                @Override
                public void onGetRealNameInfoFailed() {

                }

            });
            // Saved for pay, which passes it to VivoSign.createPayInfo; it stays null until the
            // first account login.
            openId = openid;

            Log.i(TAG,"unionLogin-----");
            Log.i(TAG, "name-----" + name);
            Log.i(TAG, "openid-----" + openid);
            // the token itself is not written to the log
            Log.i(TAG, "authtoken-----" + (TextUtils.isEmpty(authToken) ? "empty" : "***"));
            Log.i(TAG,"isRealName_vivo-----" + isRealName_vivo);
            Log.i(TAG,"age_vivo-----" + age_vivo);
            // The openid becomes the user id, while name, token and age (as a decimal string, e.g.
            // "0") travel as extras to doUnionLogin.
            ChannelUserInfo channelUserInfo = new ChannelUserInfo();
            channelUserInfo.setUid(openid);
            channelUserInfo.addExtra("username", name);
            channelUserInfo.addExtra("token", authToken);
            channelUserInfo.addExtra("age", String.valueOf(age_vivo));
            // doUnionLogin's outcome decides which login callback the game receives: success with
            // its user data or failure with its message.
            doUnionLogin(mAct,channelUserInfo, new UnionLoginListener() {
                @Override
                public void onSuccess(ChannelUserData data) {
                    // The user data is saved after the success callback so a later logout can
                    // report it as the switched-to account.
                    callbackLoginSuccess(loginListener, data);
                    vivo_channelUserData = data;
                    VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                        @Override
                        public void onReadResult(String channelInfo) {

                           ChannelInfo = channelInfo;
                           Log.i(TAG,"getChannelInfo =======" + ChannelInfo);
                        }
                    });
                    // Asks the SDK about missed order results for the account that just logged in.
                    VivoUnionSDK.queryMissOrderResult(openid);
                }

                @Override
                public void onFail(String msg) {
                    Log.i(TAG,"onFail =======" + msg);
                    callbackLoginFail(loginListener, msg);
                }
            });
        }

        @Override
        public void onVivoAccountLogout(int i) {
            Log.i(TAG, "isRemoved----" + i);
            if (loginListener != null) {
                callbackSwitchAccountSuccess(loginListener, vivo_channelUserData);
            }
        }

        @Override
        public void onVivoAccountLoginCancel() {
            if (loginListener != null) {
                Log.i(TAG, "onAccountLoginCancled-----");
                callbackLoginCancel(Channel.this.loginListener);
            }
        }
    };

    /**
     * Order amount as the string sent both in the signed map and in the pay info; each pay call
     * overwrites it.
     */
    private String vivo_Price = "";

    @Override
    public void pay(final Activity act, final ChannelPayConfig config, final ChannelPayListener listener) {
        // The listener and activity are stored in fields, and the result handler checks
        // vivo_paylistener for null before each callback.
        vivo_paylistener = listener;
        pay_act = act;
        final String order = config.getSdkOrder();
        Log.i(TAG,"ordernum = " + config.getSdkOrder());
        Log.i(TAG,"getname = " + config.getProductName());
        Log.i(TAG,"ProductNumber = " + config.getQuantity());
        Log.i(TAG,"getPrice = " + config.getPrice());
        // The price is multiplied by 100 with 0 as the last argument, so a price of 6 is sent as
        // 600.
        vivo_Price = (ChannelMathUtil.multiply(config.getPrice(), "100", 0)).toString();
        final HashMap<String, String> params = new HashMap<>();

        // The signature at the end is computed from this map as filled so far, so it must be put
        // last; any field added after it is not covered.
        params.put("version", "1.0.0");
        params.put("signMethod", "MD5");
        params.put("cpId", vivo_initconfig.getMerId());
        params.put("appId", vivo_initconfig.getUnionAppId());
        params.put("cpOrderNumber", order);                             //我方订单号
        params.put("notifyUrl", vivo_initconfig.getCallbackUrl());    //服务器异步通知页面路径
        params.put("orderTime", CTime.formatDate(CTime.getCurrentDate())); //订单时间
        params.put("orderAmount", vivo_Price);                              //订单金额
        params.put("orderTitle", config.getProductName());                  //商品标题
        params.put("orderDesc", config.getProductName());                          //商品说明
        params.put("extInfo", "");
        params.put("signature", VivoSignUtils.getVivoSign(params,appKey));

        // The HTTP POST runs off the main thread; the SDK pay call is posted back to the UI thread
        // once a response is parsed.
        new Thread() { //创建新线程
            @Override
            public void run() {
                String resp = null;
                try {
                    // A response that is not valid JSON throws JSONException, which the outer
                    // catch turns into a pay failure before payV2 is ever called.
                    resp = RequestUtil.POST(act, vivoUrl, params);
                    // Kept final because the -100 branch reads "orderNumber" from this response
                    // inside the callback.
                    final JSONObject jsonObject = new JSONObject(resp);

                    Log.i(TAG, "resp:" + resp);
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG,"VivoUnionSDK.pay ---------------------- ");
                            // The OrderBean uses the same order number, amount and product name as
                            // the signed map, plus the role info cached by collectData.
                            OrderBean orderBean = new OrderBean(order,"",vivo_initconfig.getCallbackUrl(),vivo_Price,config.getProductName(),config.getProductName(), getRoleInfoBean());
                            VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(openId, orderBean, vivo_initconfig.getUnionAppId(), appKey);
                            VivoUnionSDK.payV2(act, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {

                                    Log.i(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
                                    // Result code 0 is treated as success, -1 as cancel, -100 as
                                    // an unknown status and any other code as failure.
                                    if (resultCode==0){
                                        if (vivo_paylistener !=null){
                                            Log.i(TAG,"支付成功---------------------- ");
                                            callbackPaySuccess(listener);
                                            List<String> list = new ArrayList<>();
                                            // The transaction number from the result is reported
                                            // back to the SDK as a one-element list.
                                            list.add(orderResultInfo.getTransNo());
                                            VivoUnionSDK.reportOrderComplete(list, false);

                                            if (pay_act != null){
                                                VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                                                        @Override
                                                        public void onReadResult(String channelInfo) {
                                                            Log.i(TAG,"channelInfo = " + channelInfo);
                                                        }
                                                    });
                                            }
                                        }
                                    }else if (resultCode==-1){
                                        Log.i(TAG,"支付取消---------------------- ");
                                        if (vivo_paylistener!=null){
                                            callbackPayCancel(listener);
                                        }
                                    }else if (resultCode==-100){
                                        // For an unknown status a signed query is prepared from
                                        // the app, merchant, both order numbers and the amount;
                                        // this branch sends no pay callback to the game.
                                        HashMap<String, String> map = new HashMap<>();

                                        // 接口版本 1.0.0
                                        Log.i(TAG,"未知状态，请查询订单");

                                        map.put("appId", vivo_initconfig.getUnionAppId());
                                        map.put("cpId", vivo_initconfig.getMerId());
                                        map.put("cpOrderNumber", order);
                                        try {
                                            // If the response lacks "orderNumber" the exception is
                                            // only printed and the map is signed without that key.
                                            map.put("orderNumber", jsonObject.getString("orderNumber"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        map.put("orderAmount", vivo_Price);

                                        map.put("version", "1.0.0");
                                        String signature = VivoSignUtils.getVivoSign(map, appKey);
                                        VivoQueryOrderInfo.Builder builder = new VivoQueryOrderInfo.Builder(signature);


                                            try {
                                                builder.appId(vivo_initconfig.getUnionAppId())
                                                        .cpId(vivo_initconfig.getMerId())
                                                        .cpOrderNumber(order)
                                                        .orderNumber(jsonObject.getString("orderNumber"))
                                                        .orderAmount(vivo_Price);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }



                                    }else {
                                        Log.e(TAG, "支付失败");

                                        if (vivo_paylistener != null) {
                                            callbackPayFail(listener, "支付失败");
                                        }
                                    }
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackPayFail(listener, "支付失败");
                }
            }
        }.start();
    }

    /**
     * Returns "0" for both dues values and a fixed VIP text, with role id, name, level and server
     * from the cached fields.
     */
    public RoleInfoBean getRoleInfoBean(){
        String dues = "0";
        String vip = "无";
        return new RoleInfoBean(dues, dues, Vivo_roleLevel, vip, Vivo_role_id, Vivo_role_name, Vivo_servername);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onDestroy(Activity activity) {


    }


    @Override
    public void collectData(final Activity act, final CollectInfo info) {
        // Only role create and role login events refresh the cache and report to the SDK; update
        // and exit events are ignored.
        if (info.getEventType() == ChannelGameInfo.EVENT_ROLE_CREATE || info.getEventType() == ChannelGameInfo.EVENT_ROLE_LOGIN){
            // An empty role id, name, level or server name is replaced by "1" in the cache.
            Vivo_role_id = StringUtil.isEmpty(info.getRoleId()) ? "1" : info.getRoleId();
            Vivo_role_name = StringUtil.isEmpty(info.getRoleName()) ? "1" : info.getRoleName();
            Vivo_roleLevel = StringUtil.isEmpty(String.valueOf(info.getLevel())) ? "1" : String.valueOf(info.getLevel());
            Vivo_servername = StringUtil.isEmpty(info.getServerName()) ? "1" : info.getServerName();

            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK report uses the raw values from info, not the "1" defaults applied
                    // to the cache above.
                    VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(info.getRoleId(),
                            String.valueOf(info.getLevel()),
                            info.getRoleName(),
                            info.getServerId(),
                            info.getServerName()));
                }
            });
        }
    }



    @Override
    public boolean needMoreGameInfo(Context context) {
        return false;
    }

    @Override
    public boolean isChannelSupportIDAuth(Context context) {
        return true;
    }

    @Override
    public void doChannelIDAuth(Context context, final SimpleCallback<AuthResult> callback) {
        // The context is cast to Activity; with a null context nothing happens and the callback is
        // never called.
        if (null != context) {
            VivoUnionSDK.fillRealNameInfo((Activity) context, new FillRealNameCallback() {
                @Override
                public void onRealNameStatus(int code) {
                    // Codes 0 (already verified) and 1 (just verified) produce a result with auth
                    // set to true; every other code, including unknown ones, passes a null result.
                    AuthResult result = null;
                    switch (code) {
                        case 0:
                            Log.v(TAG, "用户已实名制");
                            result = new AuthResult();
                            result.setAuth(true);
                            break;
                        case 1:
                            Log.v(TAG, "实名制成功");
                            result = new AuthResult();
                            result.setAuth(true);
                            break;
                        case 2:
                            Log.v(TAG, "实名制失败");
                            break;
                        case 3:
                            Log.v(TAG, "实名状态未知");
                            break;
                        case 4:
                            Log.v(TAG, "apk版本不支持，请去应用商店更新vivo服务安全插件");
                            break;
                        case 5:
                            Log.v(TAG, "非vivo手机不支持");
                            break;
                    }

                    if (callback != null) {
                        callbackChannelAuthFinish(callback, result);
                    }

                }
            });
        }
    }

    @Override
    public void showUserCenter(final Activity act) {
        // Depends on the "com.vivo.game" package being installed, not on the isVivoGameCenter
        // field set in onCreate.
        if (isVivoGameCenter(act)) {
            Log.i(TAG, "enterPlatform ===== 跳转到vivo游戏中心");
            // The game's own package name fills both the pkgName and t_from query parameters.
            String uri = "vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + act.getPackageName() + "&t_from=Privilege_" + act.getPackageName();
            Log.i(TAG, "enterPlatform ===== " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets the activity start in its own task, and CLEAR_TOP reuses an existing
            // instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        } else {
            Log.i(TAG, "enterPlatform ===== 不存在vivo游戏中心");
            ChannelUtil.showOneBtnDialog(act, "温馨提示", "请确认手机是否安装vivo游戏中心，谢谢！", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public boolean isUserCenterAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isSwitchAccountAvailable(Context context) {
        return true;
    }

    @Override
    public void switchAccount(Activity activity) {
        if (loginListener != null) {
            callbackNoticeGameToSwitchAccount(loginListener);
        }
    }

    @Override
    public void showBonusPoints(final Activity act, BonusConfig config) {
        if (!isBonusPointsEnabled(act)) {

        }
    }

    @Override
    public boolean isBonusPointsEnabled(Context context) {
        return false;
    }

    @Override
    public void showExit(final Activity act, final ExitListener listener) {
        // With a null listener no exit dialog is shown at all; on cancel the dialog closes and the
        // game gets no callback.
        if (listener != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VivoUnionSDK.exit(act, new VivoExitCallback() {
                        @Override
                        public void onExitConfirm() {
                            Log.i(TAG, "on GameExit ===== ");
                            callbackGameExit(listener);
                        }

                        @Override
                        public void onExitCancel() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public String getChannelPayExtra(Activity activity, ChannelPayConfig config) {
        return null;
    }

    @Override
    public boolean isReadChannelPacketIdFromFile(Context context) {
        return false;
    }

    @Override
    public void releaseSDK(Activity activity) {

    }

    /**
     * Registers the account callback; if this has not run on an activity, the results of login
     * never reach accountListener.
     */
    @Override
    public void onCreate(Activity activity) {
        if (activity != null && accountListener != null) {
            VivoUnionSDK.registerAccountCallback(activity, accountListener);
            Intent intent = activity.getIntent();
            Log.d(TAG,"VivoGameCenter : " + "com.vivo.game");
            if (null != intent) {
                String fromPackage = intent.getStringExtra("fromPackage");
                // TextUtils.isEmpty guards the null case, so a missing extra leaves the flag
                // false.
                if (!TextUtils.isEmpty(fromPackage) && fromPackage.equals("com.vivo.game")){
                    isVivoGameCenter = true;
                }
            }
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves installed false.
     */
    private boolean isVivoGameCenter(Activity activity) {

        //这里写死的
        PackageManager packageManager = activity.getApplication().getPackageManager();

        Log.d(TAG,"packageName : " + "com.vivo.game");
        boolean installed = false;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.game", PackageManager.GET_GIDS);
            if (packageInfo == null) {
                installed = false;
            }
            else {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }
}
