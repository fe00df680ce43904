/*
 * Exercises PermissionRequester's required, storage and tip-driven requests on a Robolectric
 * MainActivity. System prompts are answered through UnityHost.answerPermissions and tip dialogs
 * through their buttons. Each callback result is appended to answers in arrival order, so a test
 * can check both what was asked, through the shadow's last PermissionsRequest, and what came back.
 * PermissionHelper's singleton and the SdkConfigs cache are reset around each test, so neither a
 * helper built earlier nor an old meta-data flag leaks in.
 */
package com.belbevo.sdk.core;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.util.permission.PermissionHelper;
import com.belbevo.sdk.util.permission.PermissionResult;
import com.vellevo.dddfw.vivo.MainActivity;
import com.vellevo.dddfw.vivo.UnityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** PermissionRequester's requests through PermissionHelper, answered through MainActivity as Android does. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private UnityHost host;
    private MainActivity activity;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Nulling the static sInstance through reflection makes the next request build a new
        // helper instead of reusing one created in an earlier test.
        Field f = PermissionHelper.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        // The tip switch is meta-data read into the cached SdkConfigs, so the cache is dropped
        // before a test changes the flag.
        SdkConfigsTest.resetConfigs();
        host = new UnityHost();
        activity = host.activity;
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        SdkConfigsTest.resetConfigs();
    }

    private <T> SimpleCallback<T> cb() {
        // Every callback appends its result, whatever its type, so answers.get(n) is the n-th
        // answer received.
        return answers::add;
    }

    private PermissionsRequest asked() {
        // This is null until the activity has asked for any permission. Getting the same object
        // back later means no new request was made.
        return shadowOf(activity).getLastRequestedPermission();
    }

    private void answer(boolean grant) {
        UnityHost.answerPermissions(activity, grant);
        // Idling the main looper runs any work the answer posted, so the callbacks have fired
        // before a test reads answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String click(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click because the click dismisses the dialog. It is
        // returned so callers can compare it with the expected tip.
        String msg = shadowOf(d).getMessage().toString();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    private String str(String name) {
        // Looks up a string resource by name, so the expected tip texts come from the same
        // resources the dialogs show.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /** Both permissions are asked without a tip by default; granted, each gets its result. */
    @Test
    public void requiredPermissionsAskedTogether() {
        PermissionRequester.requestRequiredPermissions(activity, cb());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The two permissions go out in one request, with storage first and then phone state.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, asked().requestedPermissions);
        answer(true);
        List<?> results = (List<?>) answers.get(0);
        assertEquals(2, results.size());
        assertTrue(((PermissionResult) results.get(0)).isGranted() && ((PermissionResult) results.get(1)).isGranted());
    }

    /** With the tip enabled one combined tip is shown before asking, holding only the missing permissions' parts. */
    @Test
    public void combinedTipShownOnce() {
        SdkConfigsTest.appMetaData().putBoolean("BELBEVO_SHOW_PERMISSION_TIP", true);
        String init = str("belbevo_permission_tips_init");
        String rw = str("belbevo_permission_tips_before_external_storage");
        String phone = str("belbevo_permission_tips_before_read_phone_state");
        PermissionRequester.requestRequiredPermissions(activity, cb());
        // With the tip enabled, nothing is requested until the tip's positive button is clicked.
        assertNull(asked());
        // The combined tip is the init text followed by one part per missing permission; here both
        // are missing.
        assertEquals(init + rw + phone, click(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, asked().requestedPermissions.length);
        answer(true);

        // Now only phone state is denied, so the tip drops the storage part, the request holds
        // only that permission, and the result list has a single entry.
        shadowOf(activity.getApplication()).denyPermissions(READ_PHONE_STATE);
        PermissionRequester.requestRequiredPermissions(activity, cb());
        assertEquals(init + phone, click(DialogInterface.BUTTON_POSITIVE));
        assertArrayEquals(new String[]{READ_PHONE_STATE}, asked().requestedPermissions);
        answer(true);
        assertEquals(1, ((List<?>) answers.get(1)).size());
    }

    /** When everything is granted nothing is asked and the callback gets null. */
    @Test
    public void nothingNeededGivesNull() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        PermissionRequester.requestRequiredPermissions(activity, cb());
        assertNull(asked());
        assertEquals(1, answers.size());
        // The callback receives null, not an empty list, when no permission needed asking.
        assertNull(answers.get(0));
    }

    /** Denied (no retry without forceRetry): the missing tip offers cancel or settings, both false; granted is true at once. */
    @Test
    public void storageDeniedShowsMissingTipThenGrantedAtOnce() {
        PermissionRequester.requestStoragePermission(activity, true, false, cb());
        answer(false);
        // Without a rationale, the denial leads to the missing-permission tip, and its negative
        // button ends the request with false.
        assertEquals(str("belbevo_permission_tips_missing_external_storage"), click(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList((Object) false), answers);

        // With a rationale set and no forceRetry, a denial still leads to a tip. Its positive
        // button opens the app details settings screen, while the callback still gets false.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        PermissionRequester.requestPermissionWithTips(activity, false, false, false, true, cb());
        answer(false);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertEquals(false, answers.get(1));

        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The permission is already granted, so no new request is made: the last request object
        // stays the same and true arrives at once.
        PermissionsRequest last = asked();
        PermissionRequester.requestStoragePermission(activity, false, false, cb());
        assertSame(last, asked());
        assertEquals(true, answers.get(2));
    }

    /** With forceRetry a denial the system would explain shows the rational tip and asks again. */
    @Test
    public void forceRetryAsksAgainAfterRationalTip() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        PermissionRequester.requestPermissionWithTips(activity, true, false, false, true, cb());
        // This request is kept to prove that the retry makes a new request rather than reusing
        // this one.
        PermissionsRequest first = asked();
        answer(false);
        // The rational tip is shown, not the missing one, because the system would show a
        // rationale for this permission.
        assertEquals(str("belbevo_permission_tips_rational_external_storage"), click(DialogInterface.BUTTON_POSITIVE));
        assertNotSame(first, asked());
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked().requestedPermissions);
        answer(true);
        // There is only one answer, because the denied first round gives no callback and only the
        // final grant is reported.
        assertEquals(Arrays.asList((Object) true), answers);
    }
}
