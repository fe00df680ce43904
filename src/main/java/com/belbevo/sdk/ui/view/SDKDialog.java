/*
 * Builds an AlertDialog on the given activity and shows it at once. Because setCancelable is
 * false, the back key and taps outside the dialog do not close it.
 */
package com.belbevo.sdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belbevo.sdk.ui.UiResources;
import com.belbevo.sdk.util.ResourceUtils;

/**
 * The SDK's message dialogs; the user must answer them with a button.
 */
public class SDKDialog {

    /**
     * One-button alert whose label is the string resource named by UiResources.Strings.SURE,
     * looked up by name through ResourceUtils.
     */
    public static void showAlert(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getString(activity, UiResources.Strings.SURE), listener)
                .show();
    }

    /**
     * leftText goes on the negative button and rightText on the positive one, and each listener
     * receives the dialog and the id of the pressed button.
     */
    public static void showChoice(Activity activity, String msg,
                                  String leftText, DialogInterface.OnClickListener left,
                                  String rightText, DialogInterface.OnClickListener right) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(leftText, left)
                .setPositiveButton(rightText, right)
                .show();
    }
}
