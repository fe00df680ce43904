/*
 * Drives NoticeManager's init and login notice checks on a UnityHost activity, with the notice
 * settings fed in through DataManager's init data, and asserts for each notice type whether a
 * NoticeActivity opens. Every check goes through shown(), which counts callback calls, steps the
 * host, and closes any new notice with its close button or with Back, depending on closeWithBack.
 * setUp blanks the stored daily counters, so each test starts with no notices counted.
 */
package com.belbevo.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbevo.sdk.activity.NoticeActivity;
import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.PrefsUtils;
import com.belbevo.sdk.util.ResourceUtils;
import com.vellevo.dddfw.vivo.UnityHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    private UnityHost host;
    private boolean closeWithBack;

    @Before
    public void setUp() {
        AppContext.setContext(null);
        host = new UnityHost();
        // Both counter keys are blanked so that shows from an earlier test do not count against
        // noticeCount.
        PrefsUtils.putString("notice_init_count", "");
        PrefsUtils.putString("notice_login_count", "");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void noticeData(int type, int count) throws Exception {
        // Each call replaces the whole init data, so a test can switch the notice type part way
        // through. noticeCount is the daily limit for the counted types.
        DataManager.getInstance().setInitData(host.activity, new JSONObject().put("noticeType", type)
                .put("noticeUrl", DefaultSdkTest.SERVER + "/notice").put("noticeTitle", "公告").put("noticeCount", count));
    }

    /** Runs the init or login check; true when a notice was shown and closing it (button or Back) went on. */
    private boolean shown(boolean login) {
        AtomicInteger done = new AtomicInteger();
        // The size taken before the check lets the new notice be found at index before, skipping
        // activities started earlier.
        int before = host.startedActivities().size();
        if (login) {
            NoticeManager.getInstance().checkLoginNotice(host.activity, v -> done.incrementAndGet());
        } else {
            NoticeManager.getInstance().checkInitNotice(host.activity, v -> done.incrementAndGet());
        }
        host.step();
        // When no new activity started, no notice was shown, and the callback must already have
        // run exactly once.
        if (host.startedActivities().size() == before) {
            assertEquals(1, done.get());
            return false;
        }
        Activity notice = host.startedActivities().get(before);
        assertTrue(notice instanceof NoticeActivity);
        // While the notice is open the check's callback has not run yet; it runs only once the
        // notice is closed.
        assertEquals(0, done.get());
        if (closeWithBack) {
            UnityHost.pressBack(notice);
        } else {
            notice.findViewById(ResourceUtils.getId(notice, UiResources.Ids.CLOSE_BTN)).performClick();
        }
        host.step();
        assertTrue(notice.isFinishing());
        assertEquals(1, done.get());
        return true;
    }

    /** Type 1: an init notice up to noticeCount times a day, again on a new day, never at login. */
    @Test
    public void initNoticeIsCountedPerDay() throws Exception {
        noticeData(1, 2);
        assertTrue(shown(false));
        assertTrue(shown(false));
        assertFalse(shown(false));
        assertFalse(shown(true));

        // A counter whose day part is an old date is ignored even though it holds 9 shows, over
        // the limit of 2, so the notice shows again.
        PrefsUtils.putString("notice_init_count", "20000101-9");
        assertTrue(shown(false));
    }

    /** Type 2 counts login notices; 3 and 4 show at init or login each time whatever the count. */
    @Test
    public void noticeTypesTwoToFourPickInitOrLogin() throws Exception {
        noticeData(2, 1);
        assertFalse(shown(false));
        assertTrue(shown(true));
        assertFalse(shown(true));

        // Type 3 with noticeCount 0 still shows on every init, so the count is not checked for it.
        noticeData(3, 0);
        assertTrue(shown(false));
        assertTrue(shown(false));
        assertFalse(shown(true));

        noticeData(4, 0);
        assertFalse(shown(false));
        assertTrue(shown(true));
        assertTrue(shown(true));
    }

    /** Back ends a notice as its close button does, so the waiting init goes on. */
    @Test
    public void backEndsTheNotice() throws Exception {
        closeWithBack = true;
        noticeData(3, 0);
        assertTrue(shown(false));
    }
}
