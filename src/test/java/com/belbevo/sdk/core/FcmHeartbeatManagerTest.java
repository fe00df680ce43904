/*
 * Runs the FcmHeartbeatManager heartbeat against the local server and checks how each answer
 * changes DefaultSdk.fcmInfo and the stored user data, then tests the anti-addiction screen that
 * startAuth opens. A heartbeat test first logs a user in with an age, stores the returned user
 * data, calls checkHeartbeatState, and steps the host until both the answer's effect and the
 * loop's "stopped" log are seen. setUp stops any loop, resets DataManager and AppContext, and
 * seeds an empty FcmInfo and minimal init data.
 */
package com.belbevo.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belbevo.sdk.activity.AntiAddictionActivity;
import com.belbevo.sdk.bean.FcmInfo;
import com.belbevo.sdk.channel.AuthResult;
import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.ResourceUtils;
import com.http.function.HttpFunction;
import com.vellevo.dddfw.vivo.UnityHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FcmHeartbeatManagerTest {
    /**
     * The singleton is captured once per test instance; stopping it in both setUp and tearDown
     * keeps one test's loop from acting in another.
     */
    private final FcmHeartbeatManager manager = FcmHeartbeatManager.getInstance();
    private UnityHost host;

    @Before
    public void setUp() throws Exception {
        manager.stop();
        DefaultSdkTest.reset(DataManager.class, "sInstance");
        AppContext.setContext(null);
        host = new UnityHost();
        // An empty FcmInfo gives the done conditions below something to read until the answer
        // replaces or clears it.
        DefaultSdk.getInstance().setFcmInfo(new FcmInfo());
        DataManager.getInstance().setInitData(host.activity, new JSONObject().put("enableAntiAddiction", 1));
    }

    @After
    public void tearDown() {
        manager.stop();
        host.close();
    }

    /** Logs a user of {@code age} in at the stand-in server and keeps the user data it returns. */
    private void login(String uid, int age) throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("appId", "1001");
        form.put("channelId", "1003");
        form.put("uid", uid);
        // The age travels in extra as JSON text such as {"age":15}; in the tests below 30 leads to
        // status 1 and 15 to status 3.
        form.put("extra", new JSONObject().put("age", age).toString());
        String reply = HttpFunction.httpPost(DefaultSdkTest.SERVER + "/sdk/login", form);
        // Only the reply's data object is stored.
        DataManager.getInstance().setUserData(host.activity, new JSONObject(reply).getJSONObject("data"));
    }

    private void until(BooleanSupplier condition, String what) {
        // Checks before each step and gives up after 600, then asserts so the failure names what
        // was awaited.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            host.step();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private void runHeartbeat(BooleanSupplier done) {
        manager.checkHeartbeatState();
        // The effect is awaited first, then the stop log, so the loop has ended before the test
        // asserts or tears down.
        until(done, "heartbeat answer handled");
        until(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FcmHeartbeatManager")) {
                if (item.msg.equals("FCMManager: stopped")) {
                    return true;
                }
            }
            return false;
        }, "heartbeat loop stopped");
    }

    /** Status 1 (an adult) is stored, clears the anti-addiction notice and ends the loop. */
    @Test
    public void statusOneClearsTheNotice() throws Exception {
        login("adult", 30);
        // An adult's answer clears fcmInfo to null, which is what this waits for.
        runHeartbeat(() -> DefaultSdk.getInstance().fcmInfo == null);

        assertEquals(1, DataManager.getInstance().getUserData(host.activity).getHeartbeatStatus());
    }

    /** Status 3 (a minor) keeps the server's restriction for the game and ends the loop. */
    @Test
    public void statusThreeKeepsTheServersRestriction() throws Exception {
        login("minor", 15);
        // Waits for the stored fcmInfo to take status 3 from the answer.
        runHeartbeat(() -> DefaultSdk.getInstance().fcmInfo.getStatus() == 3);

        FcmInfo info = DefaultSdk.getInstance().fcmInfo;
        assertFalse(info.getMsg().isEmpty());
        assertTrue(info.isCancelable());
        assertEquals(3, DataManager.getInstance().getUserData(host.activity).getHeartbeatStatus());
    }

    /** A request error becomes an auth-required notice with the error's text and code. */
    @Test
    public void requestErrorBecomesANotice() throws Exception {
        // User data holding only an openId the server doesn't know makes the heartbeat request
        // fail.
        DataManager.getInstance().setUserData(host.activity, new JSONObject().put("openId", "nobody"));
        runHeartbeat(() -> DefaultSdk.getInstance().fcmInfo.getMsg() != null);

        FcmInfo info = DefaultSdk.getInstance().fcmInfo;
        assertEquals(ResourceUtils.getFormattedString(host.activity, "belbevo_check_fcm_error",
                "unknown openId nobody", 1003), info.getMsg());
        assertTrue(info.isCancelable());
        assertFalse(info.isGuest());
    }

    /** startAuth opens the anti-addiction screen, which Back cannot close; verifying (refused off a vivo phone) ends in onAuthFinish. */
    @Test
    public void authScreenEndsInOnAuthFinish() {
        List<AuthResult> results = new ArrayList<>();
        manager.startAuth("verify first", results::add);
        // One step lets startAuth launch the screen.
        host.step();
        Activity screen = host.startedActivities().get(0);
        assertTrue(screen instanceof AntiAddictionActivity);
        TextView content = screen.findViewById(ResourceUtils.getId(screen, UiResources.Ids.CONTENT_TV));
        assertEquals("verify first", content.getText().toString());
        assertEquals(View.GONE, screen.findViewById(ResourceUtils.getId(screen, UiResources.Ids.CLOSE_BTN)).getVisibility());
        UnityHost.pressBack(screen);
        host.step();
        // Back is ignored here: the screen stays and no result is delivered.
        assertFalse(screen.isFinishing());
        assertTrue(results.isEmpty());

        screen.findViewById(ResourceUtils.getId(screen, UiResources.Ids.SUBMIT_BTN)).performClick();
        until(() -> !results.isEmpty(), "onAuthFinish callback");
        // Verification is refused here, so the callback gets null and a VERIFY_FAIL toast shows.
        assertNull(results.get(0));
        assertTrue(screen.isFinishing());
        assertEquals(ResourceUtils.getString(screen, UiResources.Strings.VERIFY_FAIL), ShadowToast.getTextOfLatestToast());
    }

    /** Back on a cancelable screen ends it as its close button does: a waiting pay hears onAuthFinish(null). */
    @Test
    public void backEndsACancelableScreen() {
        List<AuthResult> results = new ArrayList<>();
        manager.startAuth("verify first", results::add);
        host.step();
        // A second screen is shown over the first with its own flags; it is the one Back is
        // pressed on.
        AntiAddictionActivity.show(host.activity, false, "limited", false, true, false, true);
        host.step();
        Activity screen = host.startedActivities().get(1);
        UnityHost.pressBack(screen);
        until(() -> !results.isEmpty(), "onAuthFinish callback");
        // The startAuth callback still receives null even though Back was pressed on the second
        // screen.
        assertNull(results.get(0));
        assertTrue(screen.isFinishing());
    }
}
