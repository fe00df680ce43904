/*
 * Shows a titled one-button AlertDialog. Call it on the UI thread with a live Activity. With a
 * null listener the button only closes the dialog.
 */
package com.belbevo.sdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ChannelUtil {

    public static void showOneBtnDialog(Activity act, String title, String msg, String button,
                                        DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(button, listener)
                .show();
    }
}
