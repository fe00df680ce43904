/*
 * Shows an anti-addiction message that show passes in as an intent extra, and lets the user start
 * real-name verification through DefaultSdk.doChannelIDAuth. Every way out goes through
 * finishWith: the verification callback, the close button, and Back when the screen is cancelable.
 * finishWith finishes the activity and then hands the result and the fromPay flag to
 * FcmHeartbeatManager.onAuthFinish. A null result means the user closed the screen or verification
 * gave no result. The fromHistoryInfo, guest and fromHeartbeat extras are only logged here.
 */
package com.belbevo.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.sdk.channel.AuthResult;
import com.belbevo.sdk.core.DefaultSdk;
import com.belbevo.sdk.core.FcmHeartbeatManager;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.Logger;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * Anti-addiction screen: the message, a real-name verify button and, when cancelable, a close
 * button; Back then ends it as that button does. It ends by handing the auth result to
 * FcmHeartbeatManager.
 */
public class AntiAddictionActivity extends Activity {

    private static final String TAG = Logger.makeLogTag("AntiAddictionActivity");

    private static final String EXTRA_FROM_HISTORY_INFO = "fromHistoryInfo";
    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_GUEST = "guest";
    private static final String EXTRA_CANCELABLE = "cancelable";
    private static final String EXTRA_FROM_HEARTBEAT = "fromHeartbeat";
    private static final String EXTRA_FROM_PAY = "fromPay";

    /**
     * Read once in onCreate and kept, because finishWith passes it on later from click callbacks.
     */
    private boolean fromPay;
    /**
     * Shared by the close button setup and onBackPressed, so both follow the same extra.
     */
    private boolean cancelable;

    public static void show(Context context, boolean fromHistoryInfo, String msg, boolean guest,
                            boolean cancelable, boolean fromHeartbeat, boolean fromPay) {
        Intent intent = new Intent(context, AntiAddictionActivity.class);
        intent.putExtra(EXTRA_FROM_HISTORY_INFO, fromHistoryInfo);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_GUEST, guest);
        intent.putExtra(EXTRA_CANCELABLE, cancelable);
        intent.putExtra(EXTRA_FROM_HEARTBEAT, fromHeartbeat);
        intent.putExtra(EXTRA_FROM_PAY, fromPay);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, UiResources.Layouts.ACTIVITY_FCM));

        Intent intent = getIntent();
        fromPay = intent.getBooleanExtra(EXTRA_FROM_PAY, false);
        Logger.d(TAG, "onCreate: fromHistoryInfo: %s, guest: %s, fromHeartbeat: %s, fromPay: %s",
                intent.getBooleanExtra(EXTRA_FROM_HISTORY_INFO, false), intent.getBooleanExtra(EXTRA_GUEST, false),
                intent.getBooleanExtra(EXTRA_FROM_HEARTBEAT, false), fromPay);

        TextView contentTv = (TextView) findViewById(ResourceUtils.getId(this, UiResources.Ids.CONTENT_TV));
        contentTv.setText(intent.getStringExtra(EXTRA_MSG));

        findViewById(ResourceUtils.getId(this, UiResources.Ids.SUBMIT_BTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultSdk.getInstance().doChannelIDAuth(AntiAddictionActivity.this, new SimpleCallback<AuthResult>() {
                    @Override
                    public void callback(AuthResult result) {
                        // A null result shows the verify-fail toast but still ends the screen.
                        // FcmHeartbeatManager then gets null, just as it does when the user closes
                        // the screen.
                        if (result == null) {
                            Toast.makeText(AntiAddictionActivity.this, ResourceUtils.getString(AntiAddictionActivity.this,
                                    UiResources.Strings.VERIFY_FAIL), Toast.LENGTH_SHORT).show();
                        }
                        finishWith(result);
                    }
                });
            }
        });

        View closeBtn = findViewById(ResourceUtils.getId(this, UiResources.Ids.CLOSE_BTN));
        // A missing extra reads as false, so by default the close button is hidden and Back is
        // swallowed.
        cancelable = intent.getBooleanExtra(EXTRA_CANCELABLE, false);
        if (cancelable) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(null);
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back never does the default finish. When the screen is not
        // cancelable, Back does nothing and only verification can end it.
        if (cancelable) {
            finishWith(null);
        }
    }

    /**
     * finish runs before the manager is told, so onAuthFinish starts with this screen already
     * finishing.
     */
    private void finishWith(AuthResult result) {
        finish();
        FcmHeartbeatManager.getInstance().onAuthFinish(result, fromPay);
    }
}
