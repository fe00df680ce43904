package com.vellevo.dddfw.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the two hosts of the app under Robolectric: Android (a device with its own ANDROID_ID; builds
 * MainActivity, launches the activities the app starts, answers runtime permission requests as a user
 * who allows, idles the main looper while worker threads finish) and Unity (calls MainActivity's public methods by name and reads
 * the lines the Unity stand-in logs under the tag "Unity").
 */
public class UnityHost {
    public static final int PORT = 18080;
    private static Process server;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public UnityHost() {
        startServer();
        ShadowLog.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Starts the stand-in server as a process unless something answers on its port. */
    public static synchronized void startServer() {
        if (serverAnswers()) {
            return;
        }
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            server = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(PORT))
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            for (int i = 0; i < 300 && !serverAnswers(); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        if (!serverAnswers()) {
            throw new IllegalStateException("stand-in server did not start, see target/stub-server.log");
        }
    }

    /** Stops the stand-in server this host started. */
    public static synchronized void stopServer() throws InterruptedException {
        if (server == null) {
            throw new IllegalStateException("the stand-in server was not started by the tests");
        }
        server.destroy();
        server.waitFor();
        server = null;
    }

    private static boolean serverAnswers() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Calls a public method of MainActivity as a Unity script does. */
    public void call(String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        MainActivity.class.getMethod(method, types).invoke(activity, (Object[]) args);
    }

    /** The Unity messages so far, each as "Main Camera.method json". */
    public static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            out.add(item.msg);
        }
        return out;
    }

    /** Plays Android until a Unity message containing {@code text} arrives, and returns it. */
    public String await(String text) {
        for (int i = 0; i < 600; i++) {
            for (String message : messages()) {
                if (message.contains(text)) {
                    return message;
                }
            }
            step();
        }
        throw new AssertionError("no Unity message with " + text + " in " + messages());
    }

    /** Plays Android until an alert (not a progress dialog) shows, and returns it. */
    public AlertDialog awaitAlert() {
        for (int i = 0; i < 600; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                return dialog;
            }
            step();
        }
        throw new AssertionError("no alert showed; Unity messages " + messages());
    }

    /** Plays Android for {@code millis} of clock time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** One round: answer permission requests, launch started activities, run the main looper. */
    public void step() {
        answerPermissions(activity);
        for (ActivityController<? extends Activity> c : new ArrayList<>(started)) {
            answerPermissions(c.get());
        }
        Intent intent;
        while ((intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            launch(intent);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            if (intent.getComponent() == null) {
                Log.i("UnityHost", "not launched: " + intent);
                return;
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            started.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses Android's Back key on {@code target}. */
    public static void pressBack(Activity target) {
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The activities the app started so far. */
    public List<Activity> startedActivities() {
        List<Activity> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : started) {
            out.add(c.get());
        }
        return out;
    }

    private static final java.util.Set<Object> ANSWERED =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());

    private static void answerPermissions(Activity target) {
        ShadowActivity.PermissionsRequest request = shadowOf(target).getLastRequestedPermission();
        if (request != null && ANSWERED.add(request)) {
            answerPermissions(target, true);
        }
    }

    /** Answers the activity's last permission request through its result path, as Android's dialog does. */
    public static void answerPermissions(Activity target, boolean grant) {
        String[] names = shadowOf(target).getLastRequestedPermission().requestedPermissions;
        if (grant) {
            shadowOf(target.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(target).receiveResult(target.getPackageManager().buildRequestPermissionsIntent(names), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Ends the game activity as Android does, which also ends the SDK session. */
    public void close() {
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
    }
}
