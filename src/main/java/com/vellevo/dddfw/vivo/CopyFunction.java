/*
 * Copies text to and reads text from the system clipboard through static state; Init must run
 * first, since Copy and Paste use the ClipboardManager and Activity it stores.
 */
package com.vellevo.dddfw.vivo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 系统剪贴板的复制与粘贴。
 */
public class CopyFunction {
    private static Activity mActivity;
    private static ClipboardManager mClipboard;

    public static void Init(Activity activity) {
        mActivity = activity;
        mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void Copy(String text) {
        mClipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String Paste() {
        ClipData clip = mClipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first clip item is read, and coerceToText turns a non-text item into text.
        return clip.getItemAt(0).coerceToText(mActivity).toString();
    }
}
