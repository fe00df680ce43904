/*
 * Decides whether to show the notice page at SDK init or at login, and reports completion through
 * a callback on the UI thread. The init-data notice type chooses the moment: 1 and 3 show at init,
 * 2 and 4 at login. Types 3 and 4 show every time, while 1 and 2 are limited per day by a counter
 * kept in preferences. When the page is shown, the callback is kept in noticeCallback for onFinish
 * to run; otherwise it runs at once.
 */
package com.belbevo.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.belbevo.sdk.activity.NoticeActivity;
import com.belbevo.sdk.bean.InitData;
import com.belbevo.sdk.open.SimpleCallback;
import com.belbevo.sdk.util.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeManager {

    private static final String TAG = NoticeManager.class.getSimpleName();

    /**
     * Chooses the preference key: TYPE_LOGIN uses notice_login_count, and any other value uses
     * notice_init_count.
     */
    private static final int TYPE_INIT = 0x00;
    private static final int TYPE_LOGIN = 0x01;

    /**
     * Static, and replaced by each notice that is shown, so onFinish runs only the most recent
     * callback. onFinish does not clear it.
     */
    private static SimpleCallback<Void> noticeCallback;

    private static NoticeManager sInstance;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeManager();
        }
        return sInstance;
    }

    /**
     * sdk init，展示公告
     */
    public void checkInitNotice(final Context context,final SimpleCallback<Void> callback) {
        int showType = DataManager.getInstance().getInitData(context).getNoticeType();
        // 只有0x01，0x03才会有 init公告
        if (showType == 1 || showType == 3) {
            showNoticeIfNeeded(context, TYPE_INIT, callback);
        } else {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback still runs when no notice applies, so the caller always gets a
                    // result.
                    callback.callback(null);
                }
            });
        }
    }


    /**
     * sdk login，展示公告
     */
    public void checkLoginNotice(final Context context, final SimpleCallback<Void> callback) {
        int showType = DataManager.getInstance().getInitData(context).getNoticeType();
        // 只有0x02，0x04才会在 login 展示公告
        if (showType == 2 || showType == 4) {
            showNoticeIfNeeded(context, TYPE_LOGIN, callback);
        } else {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
        }
    }

    private void showNoticeIfNeeded(Context context, int type, SimpleCallback<Void> callback) {
        // 检查是否需要展示
        boolean showNotice = shouldShowNotice(context, type);
        if (showNotice) {
            noticeCallback = callback;
            InitData initData =  DataManager.getInstance().getInitData(context);
            NoticeActivity.show(context,
                    initData.getNoticeType(), initData.getNoticeUrl(),
                    initData.getNoticeTitle());
            // The count is recorded as soon as the page is opened, for every notice type, although
            // only types 1 and 2 read it.
            recordNoticeShown(context, type);

        } else {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
        }
    }

    private boolean shouldShowNotice(Context context, int type) {

        // 根据内容是否加载出来，以及 loginCount 和 initCount 来决定是否展示
        int noticeType = DataManager.getInstance().getInitData(context).getNoticeType();
        String noticeUrl = DataManager.getInstance().getInitData(context).getNoticeUrl();

        boolean shouldShow;
        // Type 0 or an empty URL never shows, whatever the counter says.
        if (noticeType == 0 || TextUtils.isEmpty(noticeUrl)) {
            shouldShow = false;
        } else if (noticeType == 3 || noticeType == 4) {
            shouldShow = true;
        } else {
            if (TextUtils.isEmpty(noticeUrl)) {
                shouldShow = false;
            } else {
                String prefsKey = type == TYPE_LOGIN ? "notice_login_count" : "notice_init_count";

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    String todayString = sdf.format(new Date(System.currentTimeMillis()));

                    // The stored value has the form today-count. Example: today-2 with a notice
                    // count of 3 gives 2 < 3, so the notice shows, while today-3 does not. A value
                    // from an earlier day, or a count that fails to parse, also shows the notice.
                    String prefsValue = PrefsUtils.getString(prefsKey, "");
                    if (TextUtils.isEmpty(prefsValue) || !prefsValue.startsWith(todayString)) {
                        shouldShow = true;
                    } else {
                        int showCount = Integer.parseInt(prefsValue.split("-")[1]);
                        shouldShow = showCount < DataManager.getInstance().getInitData(context).getNoticeCount();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    shouldShow = true;
                }
            }
        }
        return shouldShow;
    }

    private void recordNoticeShown(Context context, int type) {
        try {
            String prefsKey = type == TYPE_LOGIN ? "notice_login_count" : "notice_init_count";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayString = sdf.format(new Date(System.currentTimeMillis()));

            String prefsValue = PrefsUtils.getString(prefsKey, "");
            if (TextUtils.isEmpty(prefsValue) || !prefsValue.startsWith(todayString)) {
                // A new day restarts the counter at 1. On the same day it is incremented, so
                // today-2 becomes today-3.
                PrefsUtils.putString(prefsKey, todayString + "-1");
            } else {
                int showCount = Integer.parseInt(prefsValue.split("-")[1]);
                showCount++;

                PrefsUtils.putString(prefsKey, todayString + "-" + showCount);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a notice has been shown and its callback stored.
     */
    public void onFinish() {
        if (noticeCallback != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noticeCallback.callback(null);
                }
            });
        }
    }
}
