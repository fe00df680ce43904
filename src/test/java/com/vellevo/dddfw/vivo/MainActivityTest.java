/*
 * Runs MainActivity's Unity-facing calls end to end through UnityHost. Each test builds a host,
 * sends a method name with an optional JSON argument, waits for the matching message back, and
 * then closes the host. A message holds its JSON after a prefix, and json() parses it from the
 * first brace. Login depends on the SDK server that UnityHost runs. One helper points the
 * activity's loginUrl meta-data at a local game server to control the login reply. Effects on the
 * vivo side are checked through VivoUnionSDK's logs and its test pay result.
 */
package com.vellevo.dddfw.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.belbevo.sdk.core.DefaultSdk;
import com.belbevo.sdk.core.SdkBase;
import com.belbevo.sdk.util.ResourceUtils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static JSONObject json(String message) throws Exception {
        // Parsing starts at the first '{' to skip the prefix. A message with no brace gives
        // indexOf -1, and substring then throws.
        return new JSONObject(message.substring(message.indexOf('{')));
    }

    private static JSONObject login(UnityHost host) throws Exception {
        // Init is awaited before login is called, so the login starts after OnSDKInit has arrived.
        host.call("SDKInit");
        host.await("OnSDKInit");
        host.call("SDKLogin");
        // The surrounding quotes keep a message naming OnSDKLoginFail from matching the wait.
        return json(host.await("\"OnSDKLogin\""));
    }

    private static String awaitLog(UnityHost host, String tag, String text) {
        // Scans the tag's logs and steps the host, up to 200 rounds, and fails if the text never
        // appears.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return item.msg;
                }
            }
            host.step();
        }
        throw new AssertionError("no " + tag + " log with " + text);
    }

    private static void assertFinishes(UnityHost host) {
        // Finishing can take several steps, so the host is stepped up to 100 times before the
        // final check.
        for (int i = 0; i < 100 && !host.activity.isFinishing(); i++) {
            host.step();
        }
        assertTrue(host.activity.isFinishing());
    }

    /** Job 1: the lifecycle runs through and Bugly is initialised with the meta-data app id. */
    @Test
    public void lifecycleRunsAndInitialisesCrashReport() {
        UnityHost host = new UnityHost();
        assertEquals(host.activity.getMetaDataString("buglyID"), CrashReport.getAppID());
        host.close();
    }

    /** Job 2: OnSDKInit carries the app's ids and names. */
    @Test
    public void initSendsAppInfo() throws Exception {
        UnityHost host = new UnityHost();
        host.call("SDKInit");
        JSONObject init = json(host.await("OnSDKInit"));
        MainActivity a = host.activity;
        // appId is the int meta-data value, sent as a string.
        assertEquals(String.valueOf(a.getMetaDataInt("badao_appid")), init.getString("appId"));
        assertEquals("vivo", init.getString("spid"));
        assertEquals(a.getPackageName(), init.getString("packageName"));
        assertEquals(a.getString(R.string.app_name), init.getString("appName"));
        assertEquals(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName,
                init.getString("packageBuildVersion"));
        host.close();
    }

    /** Job 3: login passes the game-server check of the SDK server's openid and sign, and gives account openid&spid. */
    @Test
    public void loginSendsAccount() throws Exception {
        UnityHost host = new UnityHost();
        JSONObject login = login(host);
        assertFalse(login.getString("openid").isEmpty());
        // account is the openid, then '&', then the channel name.
        assertEquals(login.getString("openid") + "&vivo", login.getString("account"));
        assertTrue(DefaultSdk.getInstance().isLoggedIn());
        host.close();
    }

    /** Logs in against a game login server answering {@code reply}; checks the activity finishes (logged out). */
    private static JSONObject loginWithGameServerReply(String reply) throws Exception {
        HttpServer gameServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same fixed reply, so the path in loginUrl does not matter.
        gameServer.createContext("/", ex -> {
            byte[] out = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        gameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // loginUrl lives in MainActivity's own meta-data entry, not the application's, so it is
        // changed there before the host is created.
        for (ActivityInfo info : shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).activities) {
            if (info.name.equals(MainActivity.class.getName())) {
                info.metaData.putString("loginUrl", "http://127.0.0.1:" + gameServer.getAddress().getPort() + "/game/login");
            }
        }
        UnityHost host = new UnityHost();
        try {
            JSONObject login = login(host);
            // Both kinds of failure end in logout, which finishes the activity.
            assertFinishes(host);
            return login;
        } finally {
            // The game server is stopped and the host closed even when an assertion fails.
            gameServer.stop(0);
            host.close();
        }
    }

    /** Job 3: a game server that refuses the login gets its errmessage to Unity, without errcode, and logs out. */
    @Test
    public void refusedGameLoginSendsErrorAndLogsOut() throws Exception {
        JSONObject login = loginWithGameServerReply("{\"errcode\":1,\"errmessage\":\"账号已封禁\",\"password\":\"p\"}");
        assertEquals("账号已封禁", login.getString("errmessage"));
        // Only errmessage is passed on: the reply's errcode and password, and the usual account
        // field, are all absent.
        assertFalse(login.has("errcode") || login.has("password") || login.has("account"));
    }

    /** Job 3: a game server reply that is not JSON gives Unity the login failure and logs out. */
    @Test
    public void malformedGameLoginReplyFailsAndLogsOut() throws Exception {
        assertEquals("登录失败", loginWithGameServerReply("{errcode").getString("errmessage"));
    }

    /** Job 3: with the SDK server down, the error alert's button gives OnSDKLoginFail. */
    @Test
    public void loginWithServerDownFailsAfterAlert() throws Exception {
        UnityHost host = new UnityHost();
        host.call("SDKInit");
        host.await("OnSDKInit");
        // Stopping the shared server makes the login request fail. It is restarted in finally so
        // that later tests still have it.
        UnityHost.stopServer();
        try {
            host.call("SDKLogin");
            AlertDialog alert = host.awaitAlert();
            // OnSDKLoginFail is sent only after the alert's button is clicked, not when the alert
            // appears.
            assertFalse(UnityHost.messages().toString().contains("OnSDKLoginFail"));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.await("OnSDKLoginFail");
        } finally {
            UnityHost.startServer();
            host.close();
        }
    }

    /** Job 4: SDKSwitchAccount gives OnSDKLogout; a vivo account logout gives OnSDKSwitchAccount. */
    @Test
    public void switchAccountAndVivoLogout() throws Exception {
        UnityHost host = new UnityHost();
        login(host);
        host.call("SDKSwitchAccount");
        host.await("OnSDKLogout");
        // The account callback stored in VivoUnionSDK is taken through reflection and called to
        // act as a logout coming from the vivo side.
        Field field = VivoUnionSDK.class.getDeclaredField("accountCallback");
        field.setAccessible(true);
        ((VivoAccountCallback) field.get(null)).onVivoAccountLogout(0);
        JSONObject sw = json(host.await("OnSDKSwitchAccount"));
        assertEquals(sw.getString("openid") + "&vivo", sw.getString("account"));
        host.close();
    }

    /** Job 5: int and double prices reach vivo; unpaid gives 0, paid gives 1. */
    @Test
    public void payAnswersUnpaidAndPaid() throws Exception {
        UnityHost host = new UnityHost();
        login(host);
        // The order's tail is shared and each call puts its own price in front. A price of 6 logs
        // orderAmount 600 and 6.5 logs 650, so the amount is sent in hundredths.
        String order = "\"productName\":\"礼包\",\"num\":1,\"roleID\":1,\"serverID\":1,\"param\":\"p\",\"signKey\":\"\",\"productId\":7}";
        try {
            host.call("SDKPay", "{\"price\":6," + order);
            host.await("\"stateCode\":0");
            awaitLog(host, "VivoUnionSDK", "orderAmount=600");
            // A test pay result of 0 makes the next pay end with stateCode 1; finally sets it back
            // to -1 for later tests.
            VivoUnionSDK.setPayResultForTest(0);
            host.call("SDKPay", "{\"price\":6.5," + order);
            host.await("\"stateCode\":1");
            awaitLog(host, "VivoUnionSDK", "orderAmount=650");
        } finally {
            VivoUnionSDK.setPayResultForTest(-1);
            host.close();
        }
    }

    /** Job 5: two pays Unity sends before the UI thread runs both reach the SDK: the second fails as one is running. */
    @Test
    public void secondPayWhileFirstRunsFails() throws Exception {
        UnityHost host = new UnityHost();
        login(host);
        // Both pays are made from a thread other than the UI thread, one right after the other,
        // before the UI thread has run either of them.
        Thread unity = new Thread(() -> {
            host.activity.SDKPay("{\"price\":6,\"productName\":\"A\",\"num\":1,\"roleID\":1,\"serverID\":1,\"productId\":1}");
            host.activity.SDKPay("{\"price\":8,\"productName\":\"B\",\"num\":1,\"roleID\":1,\"serverID\":1,\"productId\":2}");
        });
        unity.start();
        unity.join();
        // The second pay fails with -1 while the first is running. The first then ends unpaid with
        // 0, and its logged amount of 600 shows that it was the one that ran.
        host.await("\"stateCode\":-1");
        host.await("\"stateCode\":0");
        awaitLog(host, "VivoUnionSDK", "orderAmount=600");
        host.close();
    }

    /** Job 5: pay while not logged in fails with -1 and the not-logged-in tip. */
    @Test
    public void payBeforeLoginFails() throws Exception {
        UnityHost host = new UnityHost();
        host.call("SDKInit");
        host.await("OnSDKInit");
        // loggedIn is forced to false through reflection after init, which gives a logged-out
        // state without calling logout.
        Field loggedIn = SdkBase.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        loggedIn.setBoolean(DefaultSdk.getInstance(), false);
        host.call("SDKPay", "{\"price\":6,\"productName\":\"礼包\",\"num\":1,\"serverID\":1}");
        host.await("\"stateCode\":-1");
        assertEquals(ResourceUtils.getString(host.activity, "belbevo_not_login"), ShadowToast.getTextOfLatestToast());
        host.close();
    }

    /** Job 6: a role-create event (type 2) reaches vivo's role report, a role-exit one (type 4) does not. */
    @Test
    public void collectDataReportsRoleCreate() throws Exception {
        UnityHost host = new UnityHost();
        // The exit event is sent first, and exactly one report must be logged, carrying role 42 at
        // level 3, so the exit event reported nothing.
        host.call("SDKCollectData", "{\"type\":4,\"serverID\":1,\"serverName\":\"s\",\"roleID\":41,\"roleName\":\"r\",\"roleLevel\":1}");
        host.call("SDKCollectData", "{\"type\":2,\"serverID\":1,\"serverName\":\"s\",\"roleID\":42,\"roleName\":\"r\",\"roleLevel\":3}");
        String report = awaitLog(host, "VivoUnionSDK", "reportRoleInfo");
        assertTrue(report, report.contains("roleId=42, roleLevel=3"));
        assertEquals(1, ShadowLog.getLogsForTag("VivoUnionSDK").stream().filter(l -> l.msg.contains("reportRoleInfo")).count());
        host.close();
    }

    /** Job 7: SDKLogout confirms vivo's exit and finishes the activity. */
    @Test
    public void logoutFinishesActivity() throws Exception {
        UnityHost host = new UnityHost();
        host.call("SDKLogout");
        assertFinishes(host);
        host.close();
    }

    /** Job 8: each copied text comes back in the next OnPaste; a message without text copies nothing. */
    @Test
    public void copyThenPaste() throws Exception {
        UnityHost host = new UnityHost();
        host.call("CopyText", "{\"text\":\"hello unity\"}");
        // This message has no text field, so the clipboard keeps "hello unity".
        host.call("CopyText", "{\"other\":\"x\"}");
        host.call("PasteText");
        assertEquals("hello unity", json(host.await("OnPaste")).getString("text"));
        ShadowLog.clear();
        host.call("CopyText", "{\"text\":\"第二段\"}");
        host.call("PasteText");
        assertEquals("第二段", json(host.await("OnPaste")).getString("text"));
        host.close();
    }

    /** Job 9: without a rationale the settings dialog shows, and cancelling it asks for storage. */
    @Test
    public void storageJurisdictionAsksForStorage() throws Exception {
        UnityHost host = new UnityHost();
        ShadowActivity activity = shadowOf(host.activity);
        host.call("StorageJurisdiction");
        // Cancelling the dialog, rather than clicking a button, is what leads to the storage
        // request.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        host.step();
        // Request code 102 identifies this storage request, and the requested permission is
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(102, activity.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getLastRequestedPermission().requestedPermissions[0]);
        host.close();
    }

    /** Job 10: VivoGameCenterOpenState sends VivoEnter "1". */
    @Test
    public void gameCenterStateSendsVivoEnter() throws Exception {
        UnityHost host = new UnityHost();
        host.call("VivoGameCenterOpenState");
        assertEquals("1", json(host.await("VivoEnter")).getString("vivoGameCenterOpenState"));
        host.close();
    }
}
