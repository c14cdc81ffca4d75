/*
 * Shows a message dialog with one confirm button that only closes it, or returns null without
 * showing anything when the activity is null or finishing.
 */
package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;

/** Shell dialogs: a plain message with one confirm button. */
public class ShellDialogUtils {

    public static AlertDialog alert(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定", null).create();
        dialog.show();
        return dialog;
    }
}
