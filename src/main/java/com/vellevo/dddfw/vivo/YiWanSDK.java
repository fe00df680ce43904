/*
 * Connects the game's Unity side to the BelbeVo SDK. Init sets up the SDK from manifest meta-data
 * and, when setup succeeds, sends a device and app profile to Unity. Login starts the SDK login.
 * Each successful login or account switch is then checked against the game's own login server on a
 * worker thread, and the merged reply goes to Unity. Pay and CollectData turn Unity's arguments
 * into the SDK's PayConfig and CollectInfo objects. mSPID is set only in the init success callback
 * and is read when the account string is built after login, so that string needs Init to have
 * succeeded first.
 */
package com.vellevo.dddfw.vivo;

import android.util.Log;
import android.view.View;

import com.belbevo.sdk.BelbeVo;
import com.belbevo.sdk.open.CollectInfo;
import com.belbevo.sdk.open.ExitListener;
import com.belbevo.sdk.open.InitConfig;
import com.belbevo.sdk.open.InitListener;
import com.belbevo.sdk.open.InitResult;
import com.belbevo.sdk.open.LoginListener;
import com.belbevo.sdk.open.PayConfig;
import com.belbevo.sdk.open.PayListener;
import com.belbevo.sdk.open.PayResult;
import com.belbevo.sdk.open.UserInfo;
import com.http.function.HttpFunction;
import com.zenbevio.IBaseSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Bridges the BelbeVo SDK to the IBaseSDK hooks. Results go back to Unity through
 * mActivity.sendMessageToUnity, mostly as JSON on the "OnSDKCallBack" channel with a "func" field
 * naming the event.
 */
public class YiWanSDK extends IBaseSDK {
    private View containerView;
    private View loadingView;
    /**
     * Application id read from meta-data in Init and handed to InitConfig as text.
     */
    private String mAPPID;
    /**
     * Holds the "spid" meta-data value and stays null until init succeeds. httpLoginHandle appends
     * it to the account as "openid&spid".
     */
    private String mSPID;
    public MainActivity mActivity;
    /**
     * Package-private; the owning MainActivity passes itself in.
     */
    YiWanSDK(MainActivity mainActivity)
    {
        mActivity = mainActivity;
    }

    @Override
    protected void Init() {

        final String signKey = mActivity.getMetaDataString("badao_singkey");
        // packageId is an int in meta-data, so InitConfig receives its decimal text, for example
        // 1001 becomes "1001".
        final String packageId = String.valueOf(mActivity.getMetaDataInt("packageId"));
        mAPPID = String.valueOf(mActivity.getMetaDataInt("badao_appid"));

        if (mAPPID == null) {
            mAPPID = "";
        }

        Log.e(" Init  mAPPID :" , mAPPID);
        Log.e(" Init  packageId :" , packageId);

        // Arguments are passed in the order app id, sign key, package id.
        InitConfig config = new InitConfig(mAPPID, signKey, packageId);


        // The SDK reports the outcome through this listener. Only onSuccess sends a JSON profile;
        // onFail forwards the raw message on the separate "OnSDKError" channel.
        BelbeVo.getInstance().init(mActivity, config, new InitListener() {

            @Override
            public void onSuccess(InitResult initResult) {
                Log("onSuccess Init 初始化成功！");
                // Assigned before the DeviceInfoManager calls below; moving it after them would
                // let those calls run before it is set.
                DeviceInfoManager.mainActivity = mActivity;

                final JsonData jsonData = new JsonData();
                jsonData.setData("platform", mActivity.getMetaDataInt("platform"));
                // Kept in the field as well as the JSON, because httpLoginHandle builds the
                // account string from it later.
                mSPID = mActivity.getMetaDataString( "spid");
                jsonData.setData("spid", mSPID);
                jsonData.setData("appId", initResult.getAppId());
                jsonData.setData("deviceID", DeviceInfoManager.getIMEI());
                jsonData.setData("deviceMac", DeviceInfoManager.getMacAddress());
                jsonData.setData("deviceName", DeviceInfoManager.getDeviceName());
                jsonData.setData("deviceSysVer", DeviceInfoManager.getDeviceSystemVersion());

                jsonData.setData("deviceSysName", mActivity.getMetaDataString( "deviceSystemName"));

                jsonData.setData("netMode", DeviceInfoManager.getNetworkType());
                // Booleans go to Unity as 1 or 0, not as JSON true or false.
                jsonData.setData("isHasSwitchAccount", BelbeVo.getInstance().isSwitchAccountAvailable(mActivity)? 1 :0);
                jsonData.setData("isHasExitAccount", mActivity.getMetaDataBoolean("isHasExitAccount")? 1 :0);
                jsonData.setData("versionUrl", mActivity.getMetaDataString("versionUrl"));
                jsonData.setData("logUrl", mActivity.getMetaDataString("logUrl"));

                // The Wi-Fi address is preferred. The local address is used only when it is null,
                // and the value sent may still be null.
                String ip = DeviceInfoManager.getWifiIP();
                if(ip == null){
                    ip = DeviceInfoManager.getLocalIpAddress();
                }
                jsonData.setData("ip", ip);
                jsonData.setData("packageName", mActivity.getPackageName());
                jsonData.setData("packageBuildVersion", mActivity.getAppVersion());
                jsonData.setData("appName",mActivity.getAppName());
                jsonData.setData("vivoCommunityState",mActivity.vivoGameCenterOpenState);
                jsonData.setData("VivoCommunityVersion","518");
                jsonData.setData("appKey","YOUR_APP_KEY");

                // The init profile uses its own "OnSDKInit" channel, not OnSDKCallBack.
                mActivity.sendMessageToUnity("OnSDKInit", jsonData.toString());
            }

            @Override
            public void onFail(String msg) {
                Log("onFail Init 初始化失败！\n错误信息\t" + msg);
                mActivity.sendMessageToUnity("OnSDKError", msg);
            }
        });
    }

    @Override
    protected void Login(String jsonData) {
        BelbeVo.getInstance().login(mActivity, new LoginListener() {
            @Override
            public void onNoticeGameToSwitchAccount() {
                // An SDK request to switch accounts reaches Unity as an OnSDKLogout event with no
                // other fields.
                JsonData jsonData = new JsonData();
                jsonData.setData("func", "OnSDKLogout");
                mActivity.sendMessageToUnity("OnSDKCallBack", jsonData.toString());
            }

            @Override
            public void onLoginCancel() {
                // A cancelled login is only logged; Unity receives nothing.
                Log.e(" onLoginCancel :" , "onLoginCancel");
            }

            @Override
            public void onLoginFail(String msg) {
                Log.e(" onLoginFail :" , msg);
                JsonData jsonData = new JsonData();
                jsonData.setData("errmessage", msg);
                jsonData.setData("func", "OnSDKLoginFail");
                mActivity.sendMessageToUnity("OnSDKCallBack", jsonData.toString());
            }

            @Override
            public void onLoginSuccess(final UserInfo data) {
                Log("登入成功,openid = " + data.getOpenId());
                Log("登入成功,sign = " + data.getSign());

                mActivity.StorageJurisdiction();
                // The thread sends this callback's own data, so a later login callback does not
                // change what it sends.
                new Thread() {
                    @Override
                    public void run() {
                        if (data != null) httpLoginHandle("OnSDKLogin", data);
                    }
                }.start();
            }

            @Override
            public void onSwitchAccountSuccess(final UserInfo data) {
                Log("切换帐号成功,openid = " + data.getOpenId());
                Log("切换帐号成功,sign = " + data.getSign());

                mActivity.StorageJurisdiction();
                // Same flow as a new login, but the reply is tagged with "OnSDKSwitchAccount" so
                // Unity can tell the two apart.
                new Thread() {
                    @Override
                    public void run() {
                        if (data != null) httpLoginHandle("OnSDKSwitchAccount", data);
                    }
                }.start();
            }
        });

    }

    /**
     * Runs on a worker thread, because HttpFunction.httpGet blocks. The timestamp is sent under
     * the "token" key. A reply that is not JSON is a failed login, as an empty one is.
     */
    private void httpLoginHandle(String function, UserInfo data) {
        // Query parameters for the login server, taken from the SDK's UserInfo.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("openid", data.getOpenId());
        dataMap.put("token", data.getTimestamp());
        dataMap.put("sign", data.getSign());

        String url = mActivity.getMetaDataString("loginUrl");
        // Blocks until the server answers; the result may be null, and the checks below treat null
        // like an empty reply.
        String response = HttpFunction.httpGet(url, dataMap);
        Log("http post url  " + HttpFunction.testUrl);
        Log("http post param  " + HttpFunction.testParams);
        if (response != null) {
            Log("http post Json String data  " + response);
        }
        try {
            // Drop any leading characters before the JSON object
            while (response != null && response.length() != 0) {
                if (!response.startsWith("{")) {
                    response = response.substring(1);
                    Log("http post Json String change data  " + response);
                } else {
                    break;
                }
            }
            if (response != null && response.length() != 0) {
                // Throws JSONException on text that still isn't valid JSON; the catch below
                // handles it.
                JsonData json = new JsonData(response);
                Log("http post Json data  " + json.toString());
                // Unity routes OnSDKCallBack messages by this "func" value, so it is set before
                // either branch.
                json.setData("func", function);
                Log.e("json.getDataInt json :" , ""+ json.getDataInt("errcode"));
                // A non-zero errcode means the server rejected the login. The server's own reply,
                // including its errmessage but without password, is still forwarded after the SDK
                // session is logged out.
                if (json.getDataInt("errcode") != 0) {
                    Log(json.getDataString("errmessage"));
                    mActivity.SDKLogout();

                    json.remove("password");
                } else {

                    Log.e("登录成功参数输出 json :" , "22222");
                    // The openid comes from the server reply, not from the SDK. For example,
                    // openid "abc" with spid "12" gives the account "abc&12".
                    json.setData("account", json.getDataString("openid") + "&" + mSPID);
                    json.setData("sbid", BelbeVo.getInstance().getTpUid());
                    json.setData("areaid", data.getAreaId());
                    json.remove("errmessage");
                    json.setData("birthday", data.getBirthday());
                    // Always false here, whatever the server returned.
                    json.setData("isAuthenticated", false);
                    json.setData("gameDevice", BelbeVo.getInstance().getSdkUUID());
                }
                // errcode is removed on both outcomes. Success replies also lack errmessage, since
                // the success branch removes it.
                json.remove("errcode");
                mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
                Log("登录成功参数输出 json :" + json.toString());
            } else {
                Log("登录post返回信息错误");
                mActivity.SDKLogout();

                JsonData json = new JsonData();
                json.setData("func", function);
                json.setData("errmessage", "登录失败");
                mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mActivity.SDKLogout();

            JsonData json = new JsonData();
            json.setData("func", function);
            json.setData("errmessage", "登录失败");
            mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
        }
    }

    @Override
    protected void Logout() {
// The SDK's exit flow ends in one of two callbacks: the game quits directly, or the game shows its
// own confirm dialog.
BelbeVo.getInstance().showExit(mActivity,new ExitListener(){
    @Override
    public void onGameExit() {
        //    接入的游戏在这里执行退出游戏的代码，例如结束游戏的Activity。
        BelbeVo.getInstance().releaseSDK(mActivity);
        // The SDK is released before the activity is finished.
        mActivity.finish();
    }

    @Override
    public void onShowGameExitDialog() {
        //    接入的游戏的在此回调中弹出游戏二次退出游戏的对话框。
        JsonData jsonData = new JsonData();
        // Unity is told to show its own exit dialog; nothing is released here.
        jsonData.setData("func", "OnSDKAnewLogin");
        mActivity.sendMessageToUnity("OnSDKCallBack",jsonData.toString());
    }
});
    }

    @Override
    protected void AppUpdate() {

    }

    @Override
    protected void SwithAccount() {
        // No listener is passed here. The only switch-account handler in this class is the one
        // that Login registers.
        BelbeVo.getInstance().switchAccount(mActivity);
    }

    @Override
    protected void Center(String jsonData) {
        BelbeVo.getInstance().showUserCenter(mActivity);
    }

    @Override
    protected void Function(String jsonData) {

    }

    @Override
    protected void Pay(double price, String productName, int count, int roleId, int serverId, String customInfo, String sign, String productId) {
        PayConfig payConfig = new PayConfig();
        // Numeric arguments become text; for example, price 6.0 is sent as "6.0" and serverId 3 as
        // "3".
        payConfig.setPrice(String.valueOf(price));
        payConfig.setServerId(String.valueOf(serverId));
        payConfig.setProductName(productName);
        payConfig.setQuantity(count);
        payConfig.setRoleId(String.valueOf(roleId));
        payConfig.setCustomInfo(customInfo);
        payConfig.setSign(sign);
        payConfig.setProductId(productId);

        BelbeVo.getInstance().pay(mActivity,payConfig,new PayListener(){
            // Each SDK outcome maps to one PayCallbackStateCode; the PayResult itself is not
            // inspected.
            @Override
            public void onFinished(PayResult result) {
                mActivity.OnSDKPay(PayCallbackStateCode.Success);
                Log("支付成功！");
            }

            @Override
            public void onCancel() {
                mActivity.OnSDKPay(PayCallbackStateCode.Cancel);
                Log("支付取消！");
            }

            @Override
            public void onFail(String msg) {
                mActivity.OnSDKPay(PayCallbackStateCode.Fail);
                Log("支付失败！" + "msg " + msg);
                // The failure message is also shown to the player as a toast.
                mActivity.ShowToast(msg);
            }
        });
    }

    @Override
    protected void Tracking() {

    }

    @Override
    protected void CollectData(Object jsonData) {
        // Any argument that is not a String is ignored silently.
        if (jsonData instanceof String) {
            String data = (String) jsonData;
            try {
                JsonData json = new JsonData(data);
                int type = json.getDataInt("type");
                int serverID = json.getDataInt("serverID");
                String serverName = json.getDataString("serverName");
                // The role id is read as a long and then turned into text, so ids beyond the int
                // range, such as 10000000001, stay intact.
                String roleID = String.valueOf(json.getDataLoog("roleID"));
                String roleName = json.getDataString("roleName");
                int roleLevel = json.getDataInt("roleLevel");
                // Read from the lowercase "openid" key, unlike the camel-case keys above.
                String openId = json.getDataString("openid");


                CollectInfo collectInfo = new CollectInfo();
                collectInfo.setEventType(type);
                collectInfo.setOpenId(openId);
                collectInfo.setRoleId(roleID);
                collectInfo.setRoleName(roleName);
                collectInfo.setServerId(String.valueOf(serverID));
                collectInfo.setServerName(serverName);
                collectInfo.setLevel(String.valueOf(roleLevel));

                Log(collectInfo.toString());
                BelbeVo.getInstance().collectData(mActivity,collectInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void Exit() {
        // Releases the SDK but, unlike onGameExit, does not finish the activity.
        BelbeVo.getInstance().releaseSDK(mActivity);
    }

    @Override
    public void Log(String tag, String message) {
        // Nothing is written unless mIsLog is set. The level selects the android.util.Log method,
        // and any other level drops the message.
        if (mIsLog) {
            switch (mLogLevel) {
                case VERBOSE:
                    Log.v(tag, message);
                    break;
                case DEBUG:
                    Log.d(tag, message);
                    break;
                case ERROR:
                    Log.e(tag, message);
                    break;
                case INFO:
                    Log.i(tag, message);
                    break;
                case WARN:
                    Log.w(tag, message);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Opens the same SDK user center as Center, but as a public method that takes no argument.
     */
    public void DeepLinkVivoGameCenter(){
        BelbeVo.getInstance().showUserCenter(mActivity);
    }

}
