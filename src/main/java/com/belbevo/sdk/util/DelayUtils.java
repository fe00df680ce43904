/*
 * Runs code after a delay, either posted to the main looper or on a new thread that sleeps first.
 */
package com.belbevo.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class DelayUtils {

    /**
     * Sleeps on the calling thread; an interrupt ends the sleep early and stays set on the thread.
     */
    public static void delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The UI path posts through a new Handler on the main looper. Otherwise each call starts its
     * own thread, which sleeps for ms and then runs the runnable on that thread, even when the
     * sleep was cut short by an interrupt.
     */
    public static void postDelayed(final Runnable runnable, final long ms, boolean onUiThread) {
        if (onUiThread) {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
        } else {
            new Thread() {
                @Override
                public void run() {
                    delay(ms);
                    runnable.run();
                }
            }.start();
        }
    }
}
