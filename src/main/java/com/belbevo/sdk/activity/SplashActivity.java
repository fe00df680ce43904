/*
 * Shows the splash layout, waits for the splash duration from SdkConfigs, then finishes itself and
 * calls DefaultSdk.onSplashFinish so init can go on.
 */
package com.belbevo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belbevo.sdk.core.DefaultSdk;
import com.belbevo.sdk.core.SdkConfigs;
import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * SDK splash screen: shown for the configured duration, then init goes on.
 */
public class SplashActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, UiResources.Layouts.ACTIVITY_SPLASH));
        // postDelayed takes milliseconds. The Runnable runs on the main looper, so finish and
        // onSplashFinish both run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                DefaultSdk.getInstance().onSplashFinish();
            }
        }, SdkConfigs.getInstance(this).getSplashDuration());
    }
}
