/*
 * Hosts the Unity player and links it to a YiWanSDK wrapper and the BelbeVo singleton. Almost
 * every lifecycle and result callback is forwarded to BelbeVo, mostly with the activity held by
 * mSDKInstance, so createYiWanSDK must run in onCreate before any of them. Public methods such as
 * SDKLogin or SDKPay are posted to the UI thread and handed to mSDKInstance. Results go back as
 * JSON strings with a func field, through sendMessageToUnity, to the OnSDKCallBack method of the
 * Main Camera object. Manifest meta-data is read lazily into one cached Bundle that all the
 * getMetaData helpers share.
 */
package com.vellevo.dddfw.vivo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.widget.Toast;

import com.belbevo.sdk.BelbeVo;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenbevio.IBaseSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Set by VivoGameCenterOpenState to "1" when BelbeVo reports the user center as available and
     * to "0" otherwise.
     */
    public String vivoGameCenterOpenState = "0";//Vivo游戏中心状态
    /**
     * While true, VivoGameCenterOpenState only updates the state and sends nothing to Unity. With
     * getTpUid at 1045, onCreate sets it, and the first onResume clears it only after its own
     * check. So that first resume stays silent, and each later resume sends a VivoEnter message.
     */
    public boolean onceOpenState =false;
    /**
     * Game object that receives every sendMessageToUnity call.
     */
    private static final String UnityObjectName = "Main Camera";

    /**
     * Created in onCreate before super.onCreate; every lifecycle forwarder below dereferences it.
     */
    private YiWanSDK mSDKInstance;

    /**
     * Manifest meta-data of this activity, filled once by initBundle and reused afterwards.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CopyFunction.Init(this);
        // Runs before super.onCreate so mSDKInstance exists before any later callback reads it.
        createYiWanSDK();
        super.onCreate(savedInstanceState);
        BelbeVo.getInstance().onCreate(this);
        Log.e("onCreate  " , "onCreate" );
        Log.e("getTpUid___" , String.valueOf(BelbeVo.getInstance().getTpUid()));
        // The state is computed here with onceOpenState already true, so Unity gets no message
        // yet.
        if (BelbeVo.getInstance().getTpUid() == 1045){
            onceOpenState = true;
            VivoGameCenterOpenState();
            Log.e("Vivo游戏中心值____" , vivoGameCenterOpenState);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e("onSaveInstanceState" , "onSaveInstanceState" );
        // BelbeVo writes into the same outState bundle the framework then saves.
        BelbeVo.getInstance().onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.e("onStart" , "onStart" );
        super.onStart();
        // Bugly is set up in onStart, so this runs on every start, not only the first.
        createBuglySDK();
        BelbeVo.getInstance().onStart(mSDKInstance.mActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BelbeVo.getInstance().onRestart(mSDKInstance.mActivity );
        super.onResume();
        onWindowFocusChanged(true);
    }
    @Override
    protected void onResume() {
        Log.e("onResume" , "onResume" );
        super.onResume();
        BelbeVo.getInstance().onResume(mSDKInstance.mActivity);
        super.onResume();
        onWindowFocusChanged(true);
        if (BelbeVo.getInstance().getTpUid() == 1045){
            VivoGameCenterOpenState();
            onceOpenState = false;
            Log.e("Vivo游戏中心值_Resume___" , vivoGameCenterOpenState);
        }
    }

    @Override
    protected void onPause() {
        Log.e("onPause" , "onPause" );
        super.onPause();
        BelbeVo.getInstance().onPause(mSDKInstance.mActivity);

    }

    @Override
    protected void onStop() {
        Log.e("onStop" , "onStop" );
        super.onPause();
        onWindowFocusChanged(false);
        super.onStop();
        BelbeVo.getInstance().onStop(mSDKInstance.mActivity);
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestroy" , "onDestroy" );
        super.onDestroy();
        BelbeVo.getInstance().onDestroy(mSDKInstance.mActivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("onNewIntent" , "onNewIntent" );
        super.onNewIntent(intent);
        BelbeVo.getInstance().onNewIntent(mSDKInstance.mActivity ,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult" , "onActivityResult" );
        super.onActivityResult(requestCode, resultCode, data);
        // BelbeVo receives every activity result, whatever the request code.
        BelbeVo.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override//权限
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.e("PermissionsResult" , "onRequestPermissionsResult" );
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of the storage request (code 102) also end up here; this activity does not act
        // on them itself, it only forwards them.
        BelbeVo.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e("onWindowFocusChanged" , "onWindowFocusChanged" );
        super.onWindowFocusChanged(hasFocus);
        BelbeVo.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    /**
     * runOnUiThread runs the call at once when already on the UI thread and posts it otherwise, so
     * this method never waits for the SDK. The other SDK wrappers below follow the same pattern.
     */
    public void SDKInit() {
        Log.e("SDKInit" , "SDKInit" );
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKInstance.SDKInit();
            }
        });
    }

    /**
     * The argument is ignored; this overload only forwards to the no-argument SDKLogin.
     */
    public void SDKLogin(String value) {
        SDKLogin();
    }
    public void SDKLogin() {
        Log.e("SDKLogin" , "SDKLogin" );
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mSDKInstance.SDKLogin();
            }
        });
    }

    public void SDKSwitchAccount() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mSDKInstance.SDKSwithAccount();
            }
        });
    }

    /**
     * A JSON parse failure in the constructor is caught and printed, and no payment starts.
     */
    public void SDKPay(String msg) {
        try {
            // Each runnable reads its own message, so if SDKPay runs twice before the first
            // runnable, both messages reach the SDK in order.
            final JsonData payData = new JsonData(msg);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (payData != null) {
                        double price = payData.getDataDouble("price");
                        // A price of -1 from getDataDouble makes the code read price again with
                        // getDataInt, and that int, widened to double, is used instead.
                        if (-1 == price) {
                            price = payData.getDataInt("price");
                        }

                        String productName = payData.getDataString("productName");
                        int num = payData.getDataInt("num");
                        int roleId = payData.getDataInt("roleID");
                        int serverId = payData.getDataInt("serverID");
                        String param = payData.getDataString("param");
                        String signKey = payData.getDataString("signKey");
                        int productId = payData.getDataInt("productId");

                        // productId is read as an int and passed on as its decimal string, so 7
                        // becomes "7".
                        mSDKInstance.SDKPay(price, productName, num, roleId, serverId, param, signKey, String.valueOf(productId));
                    }
                }
            });
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds {func: OnSDKPay, stateCode} and sends it to Unity straight away on the calling
     * thread.
     */
    public void OnSDKPay(int stateCode) {
        JsonData jsonData = new JsonData();
        jsonData.setData("func", "OnSDKPay");
        jsonData.setData("stateCode", stateCode);
        sendMessageToUnity("OnSDKCallBack", jsonData.toString());
    }

    public void SDKCollectData(final String msg) {
        // Each runnable hands on its own message, so a second call made before the first
        // runnable runs loses neither.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mSDKInstance.SDKCollectData(msg);
            }
        });
    }

    public void SDKLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKInstance.SDKLogout();
            }
        });
    }

    public void SDKExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSDKInstance.SDKExit();
            }
        });
    }

    private void createBuglySDK() {
        Log.e("createBuglySDK" , "createBuglySDK" );
        // The app id and debug flag come from the buglyID and buglyIsDebug keys, read through the
        // activity held by mSDKInstance.
        CrashReport.initCrashReport(this, mSDKInstance.mActivity.getMetaDataString("buglyID"), mSDKInstance.mActivity.getMetaDataBoolean("buglyIsDebug"));
    }

    private void createYiWanSDK() {
        Log.e("createYiWanSDK" , "createYiWanSDK" );
        mSDKInstance = new YiWanSDK(this);

        // Missing or non-boolean values give false.
        Boolean IsLog = getMetaDataBoolean("IsLog");
        IBaseSDK.ELogLevel logLevel = IBaseSDK.ELogLevel.getByString(getMetaDataString("LogLevel"));
        // When getByString returns null, setLogState is skipped, so IsLog is ignored as well.
        if (null != logLevel) {
            mSDKInstance.setLogState(IsLog, logLevel);
        }
    }

    /**
     * Expects JSON with a text field; a null text or a parse error copies nothing.
     */
    public void CopyText(String msg) {
        try {
            JsonData jsonData = new JsonData(msg);
            String text = jsonData.getDataString("text");
            if (null != text) {
                CopyFunction.Copy(text);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers at once with {func: OnPaste, text} to OnSDKCallBack.
     */
    public void PasteText() {
        JsonData jsonData = new JsonData();
        jsonData.setData("func", "OnPaste");
        jsonData.setData("text", CopyFunction.Paste());
        sendMessageToUnity("OnSDKCallBack", jsonData.toString());
    }


    /**
     * Asks for microphone permission only when it is not granted, and shows no explanation first,
     * unlike StorageJurisdiction.
     */
    public void VoicePrivilege() {
        Log.e("VoicePrivilege  " , "VoicePrivilege" );
        try {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Request code 100. The result arrives in onRequestPermissionsResult and is passed
                // on to BelbeVo.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void StorageJurisdiction() {
        Log.e("StorageJurisdiction  " , "StorageJurisdiction" );
        try {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user chose not to be asked again. In either case the dialog appears
                // before any system prompt.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this).setTitle("通知")
                            .setMessage("获取相关权限失败:禁用存储权限部分游戏功能会受到影响，需要到设置页面手动授权")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MainActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                                }
                            })
                            .show();
                }
                else {
                    // When a rationale should be shown, the system prompt is requested directly
                    // with code 102, without any explanation.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The lookup runs only while mBundle is null; once it succeeds, later calls reuse the same
     * Bundle.
     */
    private void initBundle() {
        try {
            if (null == mBundle) {
                mBundle = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMetaDataInt(String key) {
        initBundle();
        // A missing key, or one stored with another type such as a string, gives -1.
        return mBundle.getInt(key, -1);
    }

    public String getMetaDataString(String key) {
        // Missing keys give the empty string.
        return getMetaDataString(key, "");
    }

    public String getMetaDataString(String key, String defaultString) {
        initBundle();
        return mBundle.getString(key, defaultString);
    }

    private String getMetaDataIntOrString(String key) {
        String dataString = getMetaDataString(key, "");
        if ("" == dataString) {
            int dataInt = getMetaDataInt(key);
            dataString = (dataInt == -1) ? "" : String.valueOf(dataInt);
        }

        return dataString;
    }

    public Boolean getMetaDataBoolean(String key) {
        initBundle();
        // Missing or non-boolean values give false.
        return mBundle.getBoolean(key, false);
    }

    /**
     * Returns "" if the package lookup throws.
     */
    public String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public String getAppName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // The label is looked up by resource id. A label set as a plain string has labelRes 0,
            // so getString throws and the method returns "".
            int labelRes = packageInfo.applicationInfo.labelRes;
            return getResources().getString(labelRes);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Runs on the calling thread. It logs the data through mSDKInstance, then delivers it to the
     * method named methodName on Main Camera.
     */
    public void sendMessageToUnity(final String methodName, final String data) {
        Log.e("sendMessageToUnity=  " , "sendMessageToUnity" );
        mSDKInstance.Log("sendMessageToUnity data:"+data);
        UnityPlayer.UnitySendMessage(UnityObjectName,methodName,data);
    }

    /**
     * Uses the application context and posts to the UI thread, so it may be called from any
     * thread.
     */
    public void ShowToast( final String msg){
        Log.e("ShowToast=  " , "ShowToast" );
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void CommunityPlace(){
        Log.e("CommunityPlace=  " , "CommunityPlace" );
        try{
            // Exceptions from BelbeVo are printed and swallowed here, as in VivoCommunity below.
            BelbeVo.getInstance().showUserCenter(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void VivoCommunity(){
        Log.e("VivoCommunity=  " , "VivoGameCenterOpenState" );
        try{
            mSDKInstance.DeepLinkVivoGameCenter();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Recomputes the state from isUserCenterAvailable on every call, but reports it to Unity only
     * when onceOpenState is false.
     */
    public void VivoGameCenterOpenState(){
        Log.e("VivoGameCente=  " , "VivoGameCenterOpenState" );
        if(BelbeVo.getInstance().isUserCenterAvailable(this)){
            vivoGameCenterOpenState = "1";
        }else{
            vivoGameCenterOpenState = "0";
        }
        if(!onceOpenState){
            JsonData jsonData = new JsonData();
            jsonData.setData("vivoGameCenterOpenState",vivoGameCenterOpenState);
            jsonData.setData("func", "VivoEnter");
            // Sent through the activity held by mSDKInstance rather than through this.
            mSDKInstance.mActivity.sendMessageToUnity("OnSDKCallBack", jsonData.toString());
            Log.e("onceOpenState", "sendPackage" );
        }
    }
}
