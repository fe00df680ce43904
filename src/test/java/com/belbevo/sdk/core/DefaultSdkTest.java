/*
 * Drives the whole SDK through the BelbeVo entry point (init, login, pay, collectData, showExit
 * and releaseSDK) against the local server at SERVER inside a Robolectric UnityHost. setUp nulls
 * the singletons by reflection and stops the heartbeat so each test starts with nothing
 * initialized or logged in. Listeners are proxies that append a tag.method name and the first
 * argument to calls; await and logged step the host until a call or a log line appears, giving up
 * after 600 steps. Most flows need init before login and login before pay, which initAndLogin does
 * in that order.
 */
package com.belbevo.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;

import com.belbevo.sdk.BelbeVo;
import com.belbevo.sdk.activity.SplashActivity;
import com.belbevo.sdk.api.HeartbeatApi;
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
import com.belbevo.sdk.util.ResourceUtils;
import com.belbevo.sdk.util.permission.PermissionHelper;
import com.vellevo.dddfw.vivo.UnityHost;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultSdkTest {
    /**
     * Base URL of the local server on UnityHost.PORT; FcmHeartbeatManagerTest posts to it too.
     */
    static final String SERVER = "http://127.0.0.1:" + UnityHost.PORT;

    /**
     * Each entry is {"tag.method", first argument or null}, kept in call order.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        // Nulling these static instances drops any SDK, channel, permission or data state an
        // earlier test left behind.
        reset(DefaultSdk.class, "instance");
        reset(ChannelManager.class, "sInstance");
        reset(PermissionHelper.class, "sInstance");
        reset(DataManager.class, "sInstance");
        AppContext.setContext(null);
        // Stops a heartbeat loop an earlier test may have left running, before the new host
        // exists.
        FcmHeartbeatManager.getInstance().stop();
        host = new UnityHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A listener of {@code type} recording each call as "tag.method" with its first argument. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type, final String tag) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods such as toString, equals and hashCode run on the tag string, so
                // they aren't recorded and the proxy prints as its tag.
                return m.invoke(tag, args);
            }
            // Only the first argument is kept, e.g. the InitResult of onSuccess or the message of
            // onFail.
            calls.add(new Object[]{tag + "." + m.getName(), args == null ? null : args[0]});
            return null;
        });
    }

    private List<String> called() {
        List<String> out = new ArrayList<>();
        for (Object[] c : calls) {
            out.add((String) c[0]);
        }
        return out;
    }

    private Object await(String call) {
        // Checks before each step, so a call already recorded returns at once; 600 steps without
        // it fail with the calls seen so far.
        for (int i = 0; i < 600; i++) {
            for (Object[] c : new ArrayList<>(calls)) {
                if (c[0].equals(call)) {
                    return c[1];
                }
            }
            host.step();
        }
        throw new AssertionError("no " + call + " in " + called());
    }

    private String text(String name) {
        return ResourceUtils.getString(host.activity, name);
    }

    private void init(String tag) {
        BelbeVo.getInstance().init(host.activity, new InitConfig("1001", "local-sign-key", "2001"),
                listener(InitListener.class, tag));
    }

    private void initAndLogin() {
        init("init");
        await("init.onSuccess");
        BelbeVo.getInstance().login(host.activity, listener(LoginListener.class, "login"));
        // Login starts only after init has succeeded, and pay needs both.
        await("login.onLoginSuccess");
    }

    private void pay(String tag, String price, String serverId) {
        PayConfig config = new PayConfig();
        config.setPrice(price);
        config.setServerId(serverId);
        config.setProductName("60元宝");
        config.setQuantity(1);
        config.setRoleId("7");
        BelbeVo.getInstance().pay(host.activity, config, listener(PayListener.class, tag));
    }

    private boolean logged(String tag, String text) {
        // Polls the tag's log the way await polls calls, but returns false after 600 steps so the
        // caller's assertTrue reports the failure.
        for (int i = 0; i < 600; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return true;
                }
            }
            host.step();
        }
        return false;
    }

    /** Init runs permissions, the splash, the server init and the channel init to onSuccess. */
    @Test
    public void initRunsSplashServerAndChannelToSuccess() {
        init("init");
        InitResult result = (InitResult) await("init.onSuccess");

        assertEquals("1001", result.getAppId());
        assertTrue(DefaultSdk.getInstance().isInitialized());
        // The first activity the host started is the splash, already finishing once init has
        // succeeded.
        Activity splash = host.startedActivities().get(0);
        assertTrue(splash instanceof SplashActivity && splash.isFinishing());
        String unionAppId = DataManager.getInstance().getInitData(host.activity).getUnionAppId();
        // The union app id comes from the init data the server returned and DataManager stored,
        // and must appear in the channel's init log.
        assertFalse(unionAppId.isEmpty());
        assertTrue(logged("SuperThirdSdk", "unionAppId='" + unionAppId + "'"));
    }

    /** A second init while the first runs is ignored; only the first listener hears back. */
    @Test
    public void secondInitWhileOneRunsIsIgnored() {
        init("init");
        init("again");
        await("init.onSuccess");
        // Running the host 500 more gives a late callback from either listener time to arrive
        // before calls is counted.
        host.run(500);
        // One entry means init.onSuccess alone: the "again" listener never heard anything.
        assertEquals(1, calls.size());
    }

    /** Server code != 0 -> ExError(code, msg, tid); server down -> network code, exit/reconnect dialog, reconnect retries (run with --down). */
    @Test
    public void initFailsWhenServerIsDownAndReconnectRetries() throws Exception {
        // Called before any SDK init, the server answers with a nonzero code, which arrives as an
        // ExError carrying code, message and tid.
        HeartbeatApi.init(listener(Callback.class, "noAppId"));
        ExError refused = (ExError) await("noAppId.onError");
        assertEquals(1001, refused.getCode());
        assertEquals("missing appId", refused.getMsg());
        assertTrue(refused.getTid().startsWith("tid"));

        // With the server stopped, the same call fails with the network-unavailable code instead
        // of a server code.
        UnityHost.stopServer();
        try {
            HeartbeatApi.init(listener(Callback.class, "down"));
            assertEquals(ErrorCodes.CODE_NETWORK_UNAVAILABLE, ((ExError) await("down.onError")).getCode());

            init("init");
            // A full init against the dead server shows a dialog rather than calling onFail; its
            // negative button carries the exit-game text.
            AlertDialog dialog = host.awaitAlert();
            assertEquals(ErrorCodes.buildErrorMessage(host.activity, ErrorCodes.CODE_NETWORK_UNAVAILABLE,
                    text("belbevo_error_tip_init_fail"), text("belbevo_error_network_unavailable"), null),
                    Shadows.shadowOf(dialog).getMessage().toString());
            assertEquals(text("belbevo_exit_game"), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            assertFalse(called().contains("init.onFail"));

            // The server is back before the positive button is clicked, so the reconnect it
            // triggers succeeds.
            UnityHost.startServer();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("1001", ((InitResult) await("init.onSuccess")).getAppId());
        } finally {
            // Restarted again in finally so a failed assertion doesn't leave later tests without a
            // server.
            UnityHost.startServer();
        }
    }

    /** Pay is refused before init, before login, and for a zero price or an empty serverId. */
    @Test
    public void payIsRefusedBeforeInitBeforeLoginAndForBadParameters() {
        pay("noInit", "6", "1");
        // onFail's first argument is the message text, compared with the string resource.
        assertEquals(text("belbevo_not_init"), await("noInit.onFail"));
        init("init");
        await("init.onSuccess");
        pay("noLogin", "6", "1");
        assertEquals(text("belbevo_not_login"), await("noLogin.onFail"));
        BelbeVo.getInstance().login(host.activity, listener(LoginListener.class, "login"));
        await("login.onLoginSuccess");

        pay("zero", "0", "1");
        // A zero price first shows an alert; onFail comes only once its positive button is
        // clicked.
        AlertDialog dialog = host.awaitAlert();
        assertFalse(called().contains("zero.onFail"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(text("belbevo_error_param_invalid"), await("zero.onFail"));
        pay("noServer", "6", "");
        host.awaitAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(text("belbevo_error_param_invalid"), await("noServer.onFail"));
    }

    /** Pay runs order -> vivo trade -> vivo pay to onCancel when unpaid; a pay meanwhile is refused. */
    @Test
    public void payRunsToCancelWhenUnpaidAndRefusesAConcurrentPay() {
        initAndLogin();
        // -1 makes payV2 answer as cancelled.
        VivoUnionSDK.setPayResultForTest(-1);

        pay("pay", "6", "1");
        // Issued before the first pay finishes, so it is refused with the concurrent-pay message
        // while the first goes on.
        pay("second", "6", "1");
        assertEquals(text("belbevo_error_pay_concurrent"), await("second.onFail"));
        await("pay.onCancel");
        // A price of "6" yuan reaches vivo as 600 fen.
        assertTrue(logged("VivoUnionSDK", "orderAmount=600"));
    }

    /** collectData sends the role event to the SDK server (a debug build logs its reply) and to vivo. */
    @Test
    public void collectDataReachesServerAndChannel() {
        // Marking the app debuggable before init makes the heartbeat API log the server's collect
        // reply.
        host.activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        initAndLogin();
        String roleId = "role" + System.nanoTime();
        CollectInfo info = new CollectInfo().setEventType(CollectInfo.EVENT_ROLE_CREATE).setRoleId(roleId)
                .setRoleName("勇者").setServerId("1").setServerName("一区").setLevel("3");

        BelbeVo.getInstance().collectData(host.activity, info);

        assertTrue(logged("BelbeVo_HeartbeatApi", "response collect: code 0"));
        assertTrue(logged("VivoUnionSDK", "roleId=" + roleId));
    }

    /** showExit ends in onGameExit, and releaseSDK then clears init and login (clearWhenExit). */
    @Test
    public void showExitEndsInGameExitAndReleaseClearsState() {
        initAndLogin();
        BelbeVo.getInstance().showExit(host.activity, listener(ExitListener.class, "exit"));
        await("exit.onGameExit");

        BelbeVo.getInstance().releaseSDK(host.activity);
        assertFalse(DefaultSdk.getInstance().isInitialized());
        assertFalse(DefaultSdk.getInstance().isLoggedIn());
    }
}
