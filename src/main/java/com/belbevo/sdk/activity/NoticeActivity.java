/*
 * Shows one notice: show passes the URL and title as extras, and onCreate sets the title and loads
 * the URL in a WebView. The close button and Back both go through close. close tells
 * NoticeManager.onFinish and then finishes the activity, so the manager hears of every way the
 * screen ends.
 */
package com.belbevo.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belbevo.sdk.core.NoticeManager;
import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * Notice screen: a title, the notice page and a close button; Back closes it as the button does.
 */
public class NoticeActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void show(Context context, int type, String url, String title) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, UiResources.Layouts.ACTIVITY_NOTICE));

        TextView titleTv = (TextView) findViewById(ResourceUtils.getId(this, UiResources.Ids.TITLE_TV));
        titleTv.setText(getIntent().getStringExtra(EXTRA_TITLE));

        WebView webView = (WebView) findViewById(ResourceUtils.getId(this, UiResources.Ids.WEB_VIEW));
        // With a plain WebViewClient, links followed inside the page load in this WebView rather
        // than being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

        findViewById(ResourceUtils.getId(this, UiResources.Ids.CLOSE_BTN)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        NoticeManager.getInstance().onFinish();
        finish();
    }
}
