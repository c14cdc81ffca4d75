/*
 * Builds and shows Android AlertDialogs in several button layouts, plus a ProgressDialog that is
 * not shown. The showAlert overloads take plain DialogInterface click listeners. The showMyDialog
 * methods take MyDialogBase.onBtnClickListener instead and adapt it through wrap, which hands the
 * listener the view of the button that was pressed. Every method except getProgressDlg shows the
 * dialog before returning it, so the caller receives a visible dialog it can keep or dismiss.
 */
package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melvenix.android.dailog.MyDialogBase;

/** The app's dialogs, all built as AlertDialogs. */
public class DialogFactory {

    /** A confirm dialog: OK runs ok, Cancel runs cancel. */
    public static Dialog showAlert(Activity act, String msg, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Cancelable by default: Back closes the dialog without running either listener.
        return showAlert(act, true, msg, ok, cancel);
    }

    public static Dialog showAlert(Activity act, boolean cancelable, String msg, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder b = new AlertDialog.Builder(act).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, ok);
        // With no cancel listener the dialog has only an OK button; a null ok listener still shows
        // OK, which then just closes the dialog.
        if (cancel != null) {
            b.setNegativeButton(android.R.string.cancel, cancel);
        }
        return b.show();
    }

    /**
     * Unlike the overload above, Cancel is added even when cancel is null, and it then only
     * dismisses the dialog.
     */
    public static Dialog showAlert(Activity act, String title, String msg, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        return new AlertDialog.Builder(act).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }

    /**
     * The key listener sees key events before the dialog handles them, so returning true from it
     * consumes the key, for example keeping Back from cancelling.
     */
    public static Dialog showAlert(Activity act, String title, String msg, String negativeText, DialogInterface.OnClickListener negative,
                                   String positiveText, DialogInterface.OnClickListener positive, DialogInterface.OnKeyListener keyListener) {
        return new AlertDialog.Builder(act).setTitle(title).setMessage(msg)
                .setNegativeButton(negativeText, negative).setPositiveButton(positiveText, positive)
                .setOnKeyListener(keyListener).show();
    }

    /**
     * The cancel listener runs only when the dialog is cancelled by Back or a touch outside; the
     * dismiss listener runs on every close, including after a button press.
     */
    public static Dialog showAlert(Activity act, String title, String msg, String negativeText, DialogInterface.OnClickListener negative,
                                   String positiveText, DialogInterface.OnClickListener positive, DialogInterface.OnDismissListener dismissListener,
                                   DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(act).setTitle(title).setMessage(msg)
                .setNegativeButton(negativeText, negative).setPositiveButton(positiveText, positive)
                .setOnDismissListener(dismissListener).setOnCancelListener(cancelListener).show();
    }

    public static Dialog showMyDialog1Btn(Activity act, String title, String msg, String btnText, MyDialogBase.onBtnClickListener listener) {
        // The dialog is created first and shown only after setButton, because wrap needs the
        // dialog object to look up its button when it is clicked.
        AlertDialog d = new AlertDialog.Builder(act).setTitle(title).setMessage(msg).create();
        d.setButton(DialogInterface.BUTTON_POSITIVE, btnText, wrap(d, DialogInterface.BUTTON_POSITIVE, listener));
        d.show();
        return d;
    }

    public static Dialog showMyDialog2Btn(Activity act, String title, String msg, String btn1, MyDialogBase.onBtnClickListener l1,
                                         String btn2, MyDialogBase.onBtnClickListener l2) {
        // The two-button form that can always be closed with Back or a touch outside.
        return showMyDialogNormal(act, title, msg, btn1, l1, btn2, l2, true, true);
    }

    public static Dialog showMyDialog3Btn(Activity act, String title, String msg, String btn1, MyDialogBase.onBtnClickListener l1,
                                         String btn2, MyDialogBase.onBtnClickListener l2, String btn3, MyDialogBase.onBtnClickListener l3) {
        // btn1, btn2 and btn3 take the negative, neutral and positive slots, which the platform
        // lays out in its own order.
        AlertDialog d = new AlertDialog.Builder(act).setTitle(title).setMessage(msg).create();
        d.setButton(DialogInterface.BUTTON_NEGATIVE, btn1, wrap(d, DialogInterface.BUTTON_NEGATIVE, l1));
        d.setButton(DialogInterface.BUTTON_NEUTRAL, btn2, wrap(d, DialogInterface.BUTTON_NEUTRAL, l2));
        d.setButton(DialogInterface.BUTTON_POSITIVE, btn3, wrap(d, DialogInterface.BUTTON_POSITIVE, l3));
        d.show();
        return d;
    }

    /** Two buttons: btn1 on the left (negative), btn2 on the right (positive). */
    public static Dialog showMyDialogNormal(Activity act, String title, String msg, String btn1, MyDialogBase.onBtnClickListener l1,
                                            String btn2, MyDialogBase.onBtnClickListener l2, boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog d = new AlertDialog.Builder(act).setTitle(title).setMessage(msg).create();
        d.setButton(DialogInterface.BUTTON_NEGATIVE, btn1, wrap(d, DialogInterface.BUTTON_NEGATIVE, l1));
        d.setButton(DialogInterface.BUTTON_POSITIVE, btn2, wrap(d, DialogInterface.BUTTON_POSITIVE, l2));
        // cancelable governs Back, and cancelOnTouchOutside governs taps outside the dialog
        // window.
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelOnTouchOutside);
        d.show();
        return d;
    }

    /**
     * Returned without being shown, so the caller must call show and dismiss; it is not
     * cancelable, so Back cannot close it while work runs.
     */
    public static ProgressDialog getProgressDlg(Context ctx, String msg) {
        ProgressDialog dlg = new ProgressDialog(ctx);
        dlg.setMessage(msg);
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * The captured which, not the clicked index w, picks the button passed on; a null listener
     * makes the button only close the dialog.
     */
    private static DialogInterface.OnClickListener wrap(final AlertDialog d, final int which, final MyDialogBase.onBtnClickListener l) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                if (l != null) {
                    l.onBtnClick(d.getButton(which));
                }
            }
        };
    }
}
