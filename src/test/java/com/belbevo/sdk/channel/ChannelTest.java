/*
 * Drives the vivo Channel directly through init, pay, collectData, showUserCenter and login inside
 * a Robolectric UnityHost whose local server answers on UnityHost.PORT. Listeners are dynamic
 * proxies that record each call as text in calls, and the tests also read ShadowLog output to see
 * what reached the vivo SDK and the trade server. VivoUnionSDK.setPayResultForTest chooses the
 * code payV2 answers with, and host.step advances the host so queued work and callbacks run.
 * initChannel must come before pay, since it gives the channel the config the server returns.
 */
package com.belbevo.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.belbevo.sdk.bean.PayOrder;
import com.belbevo.sdk.core.ChannelManager;
import com.belbevo.sdk.open.CollectInfo;
import com.belbevo.sdk.open.PayConfig;
import com.http.function.HttpFunction;
import com.sun.net.httpserver.HttpServer;
import com.vellevo.dddfw.vivo.UnityHost;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vivo Channel as DefaultSdk drives it, with the vivo and trade stand-ins behind it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Synchronized list of recorded calls; it keeps every call until a test clears it, so results
     * pile up across pays unless cleared between them.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private UnityHost host;
    private Channel channel;

    @Before
    public void setUp() {
        host = new UnityHost();
        channel = (Channel) ChannelManager.getInstance().getChannel();
    }

    @After
    public void tearDown() {
        // Puts the pay answer back to -1 so a later test does not inherit the code a pay test set.
        VivoUnionSDK.setPayResultForTest(-1);
        host.close();
    }

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        // Every method returns null, and each call becomes its name followed by Arrays.toString of
        // its arguments: a no-argument onSuccess is stored as "onSuccess", onFail("支付失败") as
        // "onFail[支付失败]".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
            return null;
        });
    }

    private void initChannel() throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("appId", "1");
        form.put("packetId", "1");
        form.put("channelId", "1003");
        // Fetches the channel parameters from the data object of the local server's /sdk/init
        // answer.
        JSONObject d = new JSONObject(HttpFunction.httpPost("http://127.0.0.1:" + UnityHost.PORT + "/sdk/init", form))
                .getJSONObject("data");
        ChannelInitConfig config = new ChannelInitConfig();
        config.setMerId(d.getString("merId"));
        config.setUnionAppId(d.getString("unionAppId"));
        config.setUnionAppKey(d.getString("unionAppKey"));
        config.setCallbackUrl(d.getString("callbackUrl"));
        config.setExtraJson(d.getString("extraJson"));
        channel.init(host.activity, config, record(ChannelInitListener.class));
        host.step();
        assertEquals(Arrays.asList("onSuccess"), calls);
        calls.clear();
    }

    /** Pays with the stand-in answering {@code code}; returns the listener calls once payV2 has answered. */
    private List<String> pay(String price, int code) {
        VivoUnionSDK.setPayResultForTest(code);
        PayConfig payConfig = new PayConfig();
        payConfig.setPrice(price);
        payConfig.setProductName("gems");
        PayOrder order = new PayOrder();
        // nanoTime keeps the order id unique, so the log check below matches this pay and not an
        // earlier one.
        order.setOrderId("o" + System.nanoTime());
        channel.pay(host.activity, new ChannelPayConfig(payConfig, order), record(ChannelPayListener.class));
        // Steps until a listener call arrives or the vivo SDK logs this order's cpOrderNo, at most
        // 600 times; the log check is what ends the wait for code -100, which calls no listener.
        for (int i = 0; i < 600 && calls.isEmpty() && !logs("VivoUnionSDK").contains("cpOrderNo=" + order.getOrderId()); i++) {
            host.step();
        }
        // One more step delivers a callback that follows the payV2 log.
        host.step();
        return new ArrayList<>(calls);
    }

    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** Pay end to end: the yuan price goes to the signed trade request and to payV2 in fen; paid is onFinished. */
    @Test
    public void payGoesThroughTradeInFenAndFinishes() throws Exception {
        initChannel();
        assertEquals(Arrays.asList("onFinished"), pay("6.5", 0));
        String resp = logs("SuperThirdSdk");
        // "6.5" yuan becomes 650 fen both in the trade server's reply, logged under SuperThirdSdk,
        // and in the payV2 request.
        assertTrue(resp, resp.contains("\"respCode\":\"200\"") && resp.contains("\"orderAmount\":\"650\""));
        // The trailing comma keeps a larger amount such as 6500 from matching.
        assertTrue(logs("VivoUnionSDK").contains("orderAmount=650,"));
    }

    /** payV2's -1 is onCancel, any other failure onFail, and -100 (unknown state) answers nothing. */
    @Test
    public void payAnswersMapToCancelFailOrNothing() throws Exception {
        initChannel();
        assertEquals(Arrays.asList("onCancel"), pay("1", -1));
        // Cleared between pays because pay returns everything recorded so far.
        calls.clear();
        assertEquals(Arrays.asList("onFail[支付失败]"), pay("1", 2));
        calls.clear();
        assertEquals(Arrays.asList(), pay("1", -100));
    }

    /** A trade server answering an error page fails the pay rather than leaving it unanswered. */
    @Test
    public void tradeErrorPageFailsPay() throws Exception {
        initChannel();
        // Port 0 takes a free port; every path answers 502 with an HTML body instead of JSON.
        HttpServer trade = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        trade.createContext("/", ex -> {
            byte[] out = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(502, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        trade.start();
        Field vivoUrl = Channel.class.getDeclaredField("vivoUrl");
        vivoUrl.setAccessible(true);
        // vivoUrl is a static field, hence the null receiver; it now sends the trade request to
        // the 502 server.
        vivoUrl.set(null, "http://127.0.0.1:" + trade.getAddress().getPort() + "/vivo/trade");
        try {
            // Even with payV2 set to succeed, the failed trade request ends the pay in onFail.
            assertEquals(Arrays.asList("onFail[支付失败]"), pay("1", 0));
        } finally {
            trade.stop(0);
        }
    }

    private static CollectInfo role(int event, String id, String name) {
        return new CollectInfo().setEventType(event).setRoleId(id).setRoleName(name)
                .setLevel("7").setServerId("s1").setServerName("S1");
    }

    /** Only role login/create events set the role the pay request carries (empty name -> "1") and report it. */
    @Test
    public void collectDataKeepsRoleOnlyForCreateAndLogin() {
        channel.collectData(host.activity, role(CollectInfo.EVENT_ROLE_LOGIN, "r1", "Ann"));
        // Level-up and exit events must not replace the role stored from the login event.
        channel.collectData(host.activity, role(CollectInfo.EVENT_ROLE_LEVEL_UP, "r2", "Bob"));
        channel.collectData(host.activity, role(CollectInfo.EVENT_ROLE_EXIT, "r3", "Cid"));
        RoleInfoBean bean = channel.getRoleInfoBean();
        assertEquals(Arrays.asList("r1", "Ann", "7", "S1"),
                Arrays.asList(bean.getRoleId(), bean.getRoleName(), bean.getLevel(), bean.getServerName()));
        // A create event replaces the role, and its empty name is stored as "1".
        channel.collectData(host.activity, role(CollectInfo.EVENT_ROLE_CREATE, "r4", ""));
        bean = channel.getRoleInfoBean();
        assertEquals(Arrays.asList("r4", "1"), Arrays.asList(bean.getRoleId(), bean.getRoleName()));
        String reports = logs("VivoUnionSDK");
        // Only the login and create events were reported to the vivo SDK.
        assertTrue(reports, reports.contains("roleId=r1") && reports.contains("roleId=r4")
                && !reports.contains("roleId=r2") && !reports.contains("roleId=r3"));
    }

    /** Without vivo's game center a one-button dialog shows; with it the vivogame:// page opens. */
    @Test
    public void userCenterDialogOrGameCenter() {
        channel.showUserCenter(host.activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请确认手机是否安装vivo游戏中心，谢谢！", shadowOf(dialog).getMessage().toString());
        // The negative button is hidden, leaving a single button.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.step();
        assertFalse(dialog.isShowing());

        PackageInfo gameCenter = new PackageInfo();
        gameCenter.packageName = "com.vivo.game";
        // Registering com.vivo.game with the shadow package manager makes the channel treat the
        // game center as installed.
        shadowOf(host.activity.getPackageManager()).installPackage(gameCenter);
        channel.showUserCenter(host.activity);
        Intent intent = shadowOf(host.activity.getApplication()).getNextStartedActivity();
        // The app's own package name appears twice in the jump URI, as pkgName and after
        // Privilege_.
        assertEquals("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + host.activity.getPackageName()
                + "&t_from=Privilege_" + host.activity.getPackageName(), intent.getDataString());
    }

    /** A login the user cancels in the vivo SDK reaches the ChannelLoginListener as onLoginCancel. */
    @Test
    public void cancelledVivoLoginReachesListener() {
        channel.login(host.activity, record(ChannelLoginListener.class));
        // The channel's accountListener is called directly, as the vivo SDK would on a cancelled
        // login.
        channel.accountListener.onVivoAccountLoginCancel();
        assertEquals(Arrays.asList("onLoginCancel"), calls);
    }
}
