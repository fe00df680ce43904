/*
 * Connects a game's Unity layer to the BelbeVo platform SDK by implementing the IBaseSDK hooks,
 * each of which forwards to the BelbeVo singleton with the held MainActivity. Results come back
 * through listener callbacks and are reported to Unity as JSON strings via sendMessageToUnity,
 * mostly under "OnSDKCallBack" with a "func" field naming the event. Init has to succeed before
 * login handling is complete, because its success callback stores mSPID, which the login path
 * later appends to the account. After a login or account switch, a background thread checks the
 * user against the server URL in the "loginUrl" meta-data and forwards the server's JSON reply,
 * enriched with SDK fields, to Unity.
 */
package com.vellevo.yiwan;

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
import com.vellevo.dddfw.vivo.DeviceInfoManager;
import com.vellevo.dddfw.vivo.JsonData;
import com.vellevo.dddfw.vivo.MainActivity;
import com.vellevo.dddfw.vivo.PayCallbackStateCode;
import com.zenbevio.IBaseSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class YiWanSDK extends IBaseSDK
{

	private String mAPPID;
	/**
	 * Set only in Init's success callback from the "spid" meta-data; httpLoginHandle appends it to
	 * the account string.
	 */
	private String mSPID;

	public MainActivity mActivity;

	private View containerView;
	private View loadingView;

	YiWanSDK(MainActivity activity)
	{
		mActivity = activity;
	}

	@Override
	protected void Init()
	{
		// The app id and package id are stored as integers in the meta-data and turned into
		// strings for InitConfig.
		String signKey = mActivity.getMetaDataString("badao_singkey");
		String packageId = String.valueOf(mActivity.getMetaDataInt("packageId"));
		mAPPID = String.valueOf(mActivity.getMetaDataInt("badao_appid"));
		if (mAPPID == null)
			mAPPID = "";
		Log.e(" Init  mAPPID :", mAPPID);
		Log.e(" Init  packageId :", packageId);
		InitConfig config = new InitConfig(mAPPID, signKey, packageId);
		// Init is asynchronous: this method returns at once, and the outcome arrives on one of the
		// two listener methods below.
		BelbeVo.getInstance().init(mActivity, config, new InitListener()
		{

			@Override
			public void onSuccess(InitResult initResult)
			{
				Log("onSuccess Init 初始化成功！");

				DeviceInfoManager.mainActivity = mActivity;
				JsonData deviceInfo = new JsonData();
				deviceInfo.setData("platform", mActivity.getMetaDataInt("platform"));
				mSPID = mActivity.getMetaDataString("spid");
				deviceInfo.setData("spid", mSPID);
				deviceInfo.setData("appId", initResult.getAppId());
				deviceInfo.setData("deviceID", DeviceInfoManager.getIMEI());
				deviceInfo.setData("deviceMac", DeviceInfoManager.getMacAddress());
				deviceInfo.setData("deviceName", DeviceInfoManager.getDeviceName());
				deviceInfo.setData("deviceSysVer", DeviceInfoManager.getDeviceSystemVersion());
				deviceInfo.setData("deviceSysName", mActivity.getMetaDataString("deviceSystemName"));
				deviceInfo.setData("netMode", DeviceInfoManager.getNetworkType());

				// Boolean capabilities are sent as 1 or 0 rather than true or false.
				deviceInfo.setData("isHasSwitchAccount", BelbeVo.getInstance().isSwitchAccountAvailable(mActivity) ? 1 : 0);
				deviceInfo.setData("isHasExitAccount", mActivity.getMetaDataBoolean("isHasExitAccount") ? 1 : 0);

				deviceInfo.setData("versionUrl", mActivity.getMetaDataString("versionUrl"));
				deviceInfo.setData("logUrl", mActivity.getMetaDataString("logUrl"));

				// Falls back to the local address when no Wi-Fi address is found.
				String ip = DeviceInfoManager.getWifiIP();
				if (ip == null)
				{
					ip = DeviceInfoManager.getLocalIpAddress();
				}
				deviceInfo.setData("ip", ip);
				deviceInfo.setData("packageName", mActivity.getPackageName());
				deviceInfo.setData("packageBuildVersion", mActivity.getAppVersion());
				deviceInfo.setData("appName", mActivity.getAppName());
				
				deviceInfo.setData("vivoCommunityState", mActivity.vivoGameCenterOpenState);
				deviceInfo.setData("VivoCommunityVersion", "518");
				deviceInfo.setData("appKey", "YOUR_APP_KEY");
				// Every collected field goes to Unity in one JSON string under the "OnSDKInit"
				// method.
				mActivity.sendMessageToUnity("OnSDKInit", deviceInfo.toString());
			}

			@Override
			public void onFail(String msg)
			{
				Log("onFail Init 初始化失败！\n" + "错误信息\t" + msg);
				// The raw failure message is passed on unwrapped, with no "func" field.
				mActivity.sendMessageToUnity("OnSDKError", msg);
			}
		});
	}

	@Override
	protected void Login(final String jsobStr)
	{
		BelbeVo.getInstance().login(mActivity, new LoginListener()
		{
			@Override
			public void onLoginSuccess(final UserInfo data)
			{
				Log("登入成功,openid = " + data.getOpenId());

				mActivity.StorageJurisdiction();

				// The server check is a blocking HTTP call, and Android does not allow network
				// calls on the main thread, so it runs on its own thread.
				new Thread()
				{
					public void run()
					{
						// The thread reads the callback argument, so a later login that lands
						// first does not replace the data this request uses.
						if(data != null)
						{
							httpLoginHandle("OnSDKLogin", data);
						}
					}
				}.start();

			}

			@Override
			public void onLoginFail(String msg)
			{
				Log.e(" onLoginFail :", msg);
				JsonData json = new JsonData();
				json.setData("errmessage", msg);
				json.setData("func", "OnSDKLoginFail");
				mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
			}

			@Override
			public void onLoginCancel()
			{
				// A cancelled login sends nothing to Unity.
				Log.e(" onLoginCancel :", "onLoginCancel");
			}

			@Override
			public void onNoticeGameToSwitchAccount()
			{
				JsonData json = new JsonData();
				json.setData("func", "OnSDKLogout");
				mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
			}

			@Override
			public void onSwitchAccountSuccess(final UserInfo data)
			{
				Log("切换帐号成功,openid = " + data.getOpenId());

				mActivity.StorageJurisdiction();

				new Thread()
				{
					public void run()
					{
						if(data != null)
						{
							// Same server check as a first login; only the "func" value Unity
							// receives differs.
							httpLoginHandle("OnSDKSwitchAccount", data);
						}
					}
				}.start();

			}
		});
	}

	/**
	 * Runs on a worker thread and sends the openid, the timestamp (under the key "token") and the
	 * sign as GET parameters. The success, empty-reply and JSONException paths each end in exactly
	 * one OnSDKCallBack message whose "func" is the given function name.
	 */
	private void httpLoginHandle(String function, UserInfo data)
	{
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("openid", data.getOpenId());
		dataMap.put("token", data.getTimestamp());
		dataMap.put("sign", data.getSign());

		String url = mActivity.getMetaDataString("loginUrl");
		Log.e("token value :", data.getTimestamp());
		Log.e("openid value :", data.getOpenId());
		Log.e("UserInfo data", data.toString());
		String response = HttpFunction.httpGet(url, dataMap);
		Log("http post url  " + HttpFunction.testUrl);
		Log("http post param  " + HttpFunction.testParams);
		if (response != null)
		{
			Log("http post Json String data  " + response);
		}

		try
		{
			// Skip any leading bytes before the JSON object
			while (response != null && response.length() != 0 && !response.startsWith("{"))
			{
				response = response.substring(1);
				Log("http post Json String change data  " + response);
			}
			if (response != null && response.length() != 0)
			{
				JsonData json = new JsonData(response);
				Log("http post Json data  " + json.toString());
				json.setData("func", function);
				Log.e("json.getDataInt json :", "" + json.getDataInt("errcode"));
				// Example: if the server returns openid "abc" and mSPID is "7", the account
				// becomes "abc&7". The openid here comes from the server reply, not from the SDK's
				// UserInfo.
				if (json.getDataInt("errcode") == 0)
				{
					Log.e("登录成功参数输出 json :", "22222");
					json.setData("account", json.getDataString("openid") + "&" + mSPID);
					json.setData("sbid", BelbeVo.getInstance().getTpUid());
					json.setData("areaid", data.getAreaId());
					json.remove("errmessage");
					json.setData("birthday", data.getBirthday());
					json.setData("isAuthenticated", false);
					json.setData("gameDevice", BelbeVo.getInstance().getSdkUUID());
				} else
				{
					Log(json.getDataString("errmessage"));
					mActivity.SDKLogout();
					json.remove("password");
				}
				// In both branches errcode is removed before forwarding, so in the forwarded JSON
				// only the failure branch still carries errmessage.
				json.remove("errcode");
				mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
				Log.e("登录成功参数输出 json :", json.toString());
			} else
			{
				Log("登录post返回信息错误");
				mActivity.SDKLogout();
				JsonData failinfo = new JsonData();
				failinfo.setData("func", function);
				failinfo.setData("errmessage", "登录失败");
				mActivity.sendMessageToUnity("OnSDKCallBack", failinfo.toString());
			}
		} catch (JSONException e)
		{
			// A reply that cannot be parsed is handled like an empty one: logout plus a generic
			// failure message.
			e.printStackTrace();
			mActivity.SDKLogout();
			JsonData failinfo = new JsonData();
			failinfo.setData("func", function);
			failinfo.setData("errmessage", "登录失败");
			mActivity.sendMessageToUnity("OnSDKCallBack", failinfo.toString());
		}
	}

	@Override
	protected void Tracking()
	{

	}

	@Override
	protected void AppUpdate()
	{
	}

	@Override
	protected void Function(final String str)
	{
	}

	@Override
	protected void Logout()
	{
		// The SDK resources are released before the activity is finished, so the release still has
		// a live activity to work with.
		BelbeVo.getInstance().showExit(mActivity, new ExitListener()
		{
			@Override
			public void onGameExit()
			{   
                BelbeVo.getInstance().releaseSDK(mActivity);
				mActivity.finish();
			}

			@Override
			public void onShowGameExitDialog()
			{
				JsonData json = new JsonData();
				// When the SDK shows its own exit dialog, Unity is told "OnSDKAnewLogin" instead
				// of the app closing.
				json.setData("func", "OnSDKAnewLogin");
				mActivity.sendMessageToUnity("OnSDKCallBack", json.toString());
			}
		});
	}

	@Override
	protected void SwithAccount()
	{
		BelbeVo.getInstance().switchAccount(mActivity);
	}

	@Override
	protected void Center(String jsonstr)
	{
		BelbeVo.getInstance().showUserCenter(mActivity);
	}

	@Override
	protected void Pay(double price, String productName, int number, int roleId, int serverId, String customInfo, String sign, String productId)
	{
		PayConfig payConfig = new PayConfig();
		payConfig.setPrice(String.valueOf(price));
		payConfig.setServerId(String.valueOf(serverId));
		payConfig.setProductName(productName);
		payConfig.setQuantity(number);
		payConfig.setRoleId(String.valueOf(roleId));
		payConfig.setCustomInfo(customInfo);
		payConfig.setSign(sign);
		payConfig.setProductId(productId);
		BelbeVo.getInstance().pay(mActivity, payConfig, new PayListener()
		{
			@Override
			public void onFinished(PayResult platformPayResult)
			{
				// The PayResult itself is not read; finishing maps straight to
				// PayCallbackStateCode.Success.
				mActivity.OnSDKPay(PayCallbackStateCode.Success);
				Log("支付成功！");
			}

			@Override
			public void onCancel()
			{
				mActivity.OnSDKPay(PayCallbackStateCode.Cancel);
				Log("支付取消！");
			}

			@Override
			public void onFail(String msg)
			{
				mActivity.OnSDKPay(PayCallbackStateCode.Fail);
				Log("支付失败！msg " + msg);
				// Only the failure case also shows the SDK message to the player as a toast.
				mActivity.ShowToast(msg);
			}
		});
	}

	@Override
	protected void CollectData(Object param)
	{
		// Any parameter that is not a String is ignored without any message.
		if (param instanceof String)
		{
			String json = (String) param;

			try
			{
				JsonData jsonData = new JsonData(json);
				final int type = jsonData.getDataInt("type");
				final int serverID = jsonData.getDataInt("serverID");
				final String serverName = jsonData.getDataString("serverName");
				// roleID is read as a long and sent as its decimal string, and the "openid" key
				// becomes the collect info's OpenId.
				final String roleID = String.valueOf(jsonData.getDataLoog("roleID"));
				final String roleName = jsonData.getDataString("roleName");
				final int roleLevel = jsonData.getDataInt("roleLevel");
				final String account = jsonData.getDataString("openid");
				CollectInfo collectInfo = new CollectInfo();
				collectInfo.setEventType(type);
				collectInfo.setOpenId(account);
				collectInfo.setRoleId(roleID);
				collectInfo.setRoleName(roleName);
				collectInfo.setServerId(String.valueOf(serverID));
				collectInfo.setServerName(serverName);
				collectInfo.setLevel(String.valueOf(roleLevel));
				Log(collectInfo.toString());
				BelbeVo.getInstance().collectData(mActivity, collectInfo);
			} catch (JSONException e)
			{
				// Malformed JSON is only printed, and no data is sent to the SDK.
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void Exit()
	{
		// Unlike the exit listener's onGameExit, this releases the SDK without finishing the
		// activity.
		BelbeVo.getInstance().releaseSDK(mActivity);
	}

	@Override
	public void Log(String TAG, String msg)
	{
		// mIsLog and mLogLevel come from the base class; the level picks the android.util.Log
		// method, and any level outside the five listed drops the message.
		if (mIsLog)
		{
			switch (mLogLevel)
			{
			case VERBOSE:
				Log.v(TAG, msg);
				break;
			case DEBUG:
				Log.d(TAG, msg);
				break;
			case INFO:
				Log.i(TAG, msg);
				break;
			case WARN:
				Log.w(TAG, msg);
				break;
			case ERROR:
				Log.e(TAG, msg);
				break;
			default:
				break;
			}
		}
	}

	public void DeepLinkVivoGameCenter()
	{
		// Makes the same SDK call as Center but is public and takes no JSON argument.
		BelbeVo.getInstance().showUserCenter(mActivity);
	}
}
