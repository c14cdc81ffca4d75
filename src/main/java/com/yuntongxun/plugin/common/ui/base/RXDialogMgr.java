/*
 * Builds and shows alert, text-input, single-choice and progress dialogs through static overloads
 * that follow one pattern: return null when the context is an Activity that is finishing,
 * configure an RXAlertDialog.Builder, create and show the dialog, then hand it to putDialog.
 * Overloads taking resource ids resolve them with context.getString and forward to the
 * CharSequence or String overloads, so which overload runs depends on the argument types. Callers
 * of the alert overloads must handle a null result. The class keeps no state of its own; every
 * call creates a new builder and a new dialog.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.dialog.RXProgressDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.RongXinCompatActivity;

import java.util.List;

public class RXDialogMgr {
    private static final String TAG = "RongXin.RXDialogMgr";

    /**
     * Only a RongXinCompatActivity context receives the dialog through addDialog; for any other
     * context, such as an application context or a plain Activity, the dialog is shown but not
     * recorded anywhere.
     */
    public static void putDialog(Context context, Dialog dialog){
        if(context instanceof  RongXinCompatActivity){
            ((RongXinCompatActivity)context).addDialog(dialog);
        }
    }

    /**
     * 显示对话框，positiveButton 为 -1 时不设置确认按钮文本
     */
    public static RXAlertDialog showDialog(final Context context, int title, int message, int positiveButton,
                                           DialogInterface.OnClickListener onPositiveButtonClickListener){
        // A finishing Activity gets null instead of a dialog, and no string is resolved in that
        // case, so callers must check the result before using it.
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }
        // Forwards to the seven-argument text overload with no negative button; for example,
        // positiveButton = -1 passes null as the OK text, while any other id is resolved to its
        // string.
        return showDialog(context, context.getString(title), context.getString(message),
                positiveButton == -1 ? null : context.getString(positiveButton), null, onPositiveButtonClickListener, null);
    }

    public static RXAlertDialog showDialog(final Context context, CharSequence title, CharSequence message,
                                           CharSequence positiveButton,
                                           DialogInterface.OnClickListener onPositiveButtonClickListener){
        // Goes to the same seven-argument overload, leaving the negative text and listener null.
        return showDialog(context , title, message , positiveButton ,null ,  onPositiveButtonClickListener , null);
    }

    public static RXAlertDialog showDialog(final Context context, int title, int message){
        // The resolved Strings bind to the three-argument CharSequence overload below, which adds
        // OK and Cancel buttons without listeners.
        return showDialog(context, context.getString(title), context.getString(message));
    }

    /**
     * 显示带确认和取消按钮的对话框
     * @param context
     * @param title 标题
     * @param message 对话框内容
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, CharSequence title, CharSequence message){
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity
                && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        // Both buttons get null listeners, so a caller that needs to react to either button should
        // use an overload that takes listeners.
        alertBuilder.setTitle(title).setMessage(message)
                .setPositiveButton(R.string.app_ok, null)
                .setNegativeButton(R.string.app_cancel, null)
                .setCancelable(true);
        alertDialog = alertBuilder.create();
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    /**
     * 显示AlertDialog
     * @param context
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, int title, int message
            , DialogInterface.OnClickListener onPositiveButtonClickListener ) {
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }
        // The resolved strings go to the CharSequence overload below, which shows only an OK
        // button and makes the dialog cancelable.
        return showDialog(context, context.getString(title)
                , context.getString(message) , onPositiveButtonClickListener);
    }

    /**
     * 显示对话框
     * @param context
     * @param title 标题
     * @param message 对话框内容
     * @param onPositiveButtonClickListener 点击确认监听
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, CharSequence title, CharSequence message
            , DialogInterface.OnClickListener onPositiveButtonClickListener ) {
        // Defaults cancelable to true.
        return showDialog(context, title, message, true, onPositiveButtonClickListener);
    }

    /**
     * 显示对话框
     * @param context
     * @param title 标题
     * @param message 消息
     * @param cancelable 是否能取消
     * @param onPositiveButtonClickListener 点击确认监听
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, CharSequence title, CharSequence message
            , boolean cancelable ,DialogInterface.OnClickListener onPositiveButtonClickListener ) {
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity
                && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        alertBuilder.setTitle(title).setMessage(message)
                .setPositiveButton(R.string.app_ok, onPositiveButtonClickListener)
                .setCancelable(cancelable);
        alertDialog = alertBuilder.create();
        // A non-Activity context, such as a service or application context, has no activity window
        // token for a normal dialog, so the window type is switched to TYPE_SYSTEM_ALERT. An
        // Activity context keeps the default window type.
        if (!(context instanceof Activity)) {
            Window window = alertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    /**
     * 显示对话框
     * @param context
     * @param title 标题
     * @param message 对话框内容
     * @param cancelable 是否能取消
     * @param positiveButton 确认按钮文本
     * @param onPositiveButtonClickListener 点击确认监听
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, CharSequence title, CharSequence message
            , boolean cancelable , CharSequence positiveButton ,DialogInterface.OnClickListener onPositiveButtonClickListener ) {
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        alertBuilder.setTitle(title).setMessage(message)
                .setPositiveButton(positiveButton, onPositiveButtonClickListener)
                .setCancelable(cancelable);
        alertDialog = alertBuilder.create();
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    public static RXAlertDialog showDialog(final Context context, CharSequence title, View view
            , CharSequence positiveButton , CharSequence negativeButton ,DialogInterface.OnClickListener onPositiveButtonClickListener
            , DialogInterface.OnClickListener onNegativeButtonClickListener) {
        // Defaults cancelable to true and forwards to the view-based overload.
        return showDialog(context, true ,  title, view,  positiveButton, negativeButton, onPositiveButtonClickListener, onNegativeButtonClickListener);
    }

    public static RXAlertDialog showDialog(final Context context, boolean cancelable , CharSequence title, View view
            , CharSequence positiveButton , CharSequence negativeButton ,DialogInterface.OnClickListener onPositiveButtonClickListener
            , DialogInterface.OnClickListener onNegativeButtonClickListener) {
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity
                && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        // The caller's view goes in through setSubCustomView and no text message is set, so the
        // body comes entirely from that view.
        alertBuilder.setTitle(title).setSubCustomView(view)
                .setPositiveButton(positiveButton, onPositiveButtonClickListener)
                .setNegativeButton(negativeButton, onNegativeButtonClickListener)
                .setCancelable(cancelable);
        alertDialog = alertBuilder.create();
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    public static RXAlertDialog showDialog(final Context context, String title, String message, boolean cancelable){
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity
                && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        alertBuilder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog = alertBuilder.create();
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    public static RXAlertDialog showDialog(final Context context, int title, int msg
            , DialogInterface.OnClickListener onPositiveButtonClickListener
            , DialogInterface.OnClickListener onNegativeButtonClickListener ){
        // Both resolved values are Strings, so this call binds to the String overload with
        // positive and negative listeners, which gives OK and Cancel buttons.
        return showDialog(context, context.getString(title), context.getString(msg), onPositiveButtonClickListener, onNegativeButtonClickListener);
    }

    public static RXAlertDialog showDialog(final Context context, int title, int msg, DialogInterface.OnClickListener onPositiveButtonClickListener
            , DialogInterface.OnDismissListener onDismissListener){
        // Binds to the String overload that takes a dismiss listener, passing cancelable = false.
        return showDialog(context, context.getString(title), context.getString(msg), onPositiveButtonClickListener , false , onDismissListener);
    }

    /**
     * 显示AlertDialog
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, String title, String msg
            , DialogInterface.OnClickListener onPositiveButtonClickListener
            , boolean cancelable , DialogInterface.OnDismissListener onDismissListener) {
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity
                && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        alertBuilder.setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.app_ok, onPositiveButtonClickListener)
                .setCancelable(cancelable)
                .setOnDismissListener(onDismissListener);
        alertDialog = alertBuilder.create();
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    /**
     * 显示AlertDialog
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, String title, String msg
            , DialogInterface.OnClickListener onPositiveButtonClickListener
            , DialogInterface.OnClickListener onNegativeButtonClickListener) {
        RXAlertDialog alertDialog = null;
        if(context instanceof Activity
                && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder alertBuilder = new RXAlertDialog.Builder(context);
        // Neither setCancelable nor a cancel listener is set here, so cancel behaviour is whatever
        // the builder uses by default.
        alertBuilder.setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.app_ok, onPositiveButtonClickListener)
                .setNegativeButton(R.string.app_cancel, onNegativeButtonClickListener);
        alertDialog = alertBuilder.create();
        alertDialog.show();
        RXDialogMgr.putDialog(context, alertDialog);
        return alertDialog;
    }

    /**
     * 显示对话框
     * @param context
     * @param title
     * @param msg
     * @param onPositiveClickListener
     * @param onNegativeClickListener
     * @return
     */
    public static RXAlertDialog showDialog(final Context context, String title, View msg
            , DialogInterface.OnClickListener onPositiveClickListener
            , final DialogInterface.OnClickListener onNegativeClickListener) {

        RXAlertDialog dialog = null ;
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder builder = new RXAlertDialog.Builder(context);
        builder.setTitle(title);
        // The text message is set to null explicitly, and the view passed as msg supplies the body
        // through setSubCustomView.
        builder.setMessage(null);
        builder.setSubCustomView(msg);
        builder.setPositiveButton(R.string.app_ok, onPositiveClickListener);
        builder.setNegativeButton(R.string.app_cancel, onNegativeClickListener);
        // Cancelling the dialog calls the negative listener with which = 0, so the caller handles
        // cancel and the Cancel button in the same callback. When the negative listener is null,
        // nothing is forwarded.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(onNegativeClickListener != null){
                    onNegativeClickListener.onClick(dialog, 0);
                }
            }
        });
        dialog  = builder.create();
        dialog.show();
        RXDialogMgr.putDialog(context, dialog);
        return dialog;
    }


    public static RXAlertDialog showDialog(Context context , CharSequence title , CharSequence msg
            , CharSequence positiveBtn , CharSequence negativeBtn
            , DialogInterface.OnClickListener onPositiveClickListener
            , DialogInterface.OnClickListener onNegativeClickListener
            ) {
        RXAlertDialog dialog = null;
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder builder = new RXAlertDialog.Builder(context);
        // Both button texts come from the caller. The one-button overloads above reach here with
        // null negative text and a null negative listener.
        builder.setTitle(title).setMessage(msg)
                .setPositiveButton(positiveBtn, onPositiveClickListener)
                .setNegativeButton(negativeBtn, onNegativeClickListener);
        dialog  = builder.create();
        dialog.show();
        RXDialogMgr.putDialog(context, dialog);
        return dialog;
    }

    /**
     * Lets the caller check the trimmed input and keep the input dialog open by returning false.
     */
    public interface OnEditDialogClickListener {
        /**
         * 返回true，自动关闭对话框，否则不关闭
         * @param text
         * @return
         */
        boolean onEditClick(CharSequence text);
    }
    /**
     * Shows a single-line text input dialog. The hint is inserted as editable text, the tips view
     * is hidden when tips is empty, and isFilters caps input at 16 characters. OK passes the
     * trimmed text to l and closes only when l returns true or l is null. On show, on Cancel and
     * after an accepted OK, a RongXinCompatActivity context is asked to show the soft keyboard.
     */
    public static RXAlertDialog showDialog(final Context context, CharSequence title
            , CharSequence hint , CharSequence tips , boolean isFilters, final OnEditDialogClickListener l) {
        RXAlertDialog dialog = null ;
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }
        RXAlertDialog.Builder builder = new RXAlertDialog.Builder(context);
        // The builder is made non-cancelable, so the only close paths set up in this method are
        // the Cancel button and an accepted OK.
        builder.setCancelable(false);
        builder.setOnCancelBackKey(true);
        builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(context instanceof  RongXinCompatActivity) {
                    // The keyboard request goes through ECHandlerHelper.postRunnOnUI instead of
                    // being called inline, so it runs after this click handling has returned.
                    ECHandlerHelper.postRunnOnUI(new Runnable() {
                        @Override
                        public void run() {
                            ((RongXinCompatActivity)context).showSoftKeyboard();
                        }
                    });
                }
            }
        });
        builder.setTitle(title);
        final View msgView = View.inflate(context , R.layout.ytx_alert_input, null);
        final EditText editText = (EditText) msgView.findViewById(R.id.ytx_edittext);
        // The hint becomes real content through append, not an EditText hint. If the user leaves
        // it untouched, it is exactly what the OK callback receives.
        if (!TextUtils.isEmpty(hint)) {
            editText.append(hint);
        }
        TextView tipsTV = (TextView) msgView.findViewById(R.id.ytx_tips_tv);
        if (TextUtils.isEmpty(tips)) {
            tipsTV.setVisibility(View.GONE);
        } else {
            tipsTV.setText(tips);
        }
        if (isFilters) {
            // LengthFilter(16) limits the field to 16 characters, so typed or pasted text beyond
            // that is cut off. setFilters also replaces any filters the layout declared on this
            // field.
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(16)};
            editText.setFilters(filters);
        }

        //确认按钮点击后不自动关闭对话框，由回调结果决定是否关闭
        builder.setPositiveText(R.string.app_ok).setPositiveButton(false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts as true, so with no listener OK always closes the dialog.
                boolean isClose = true;
                if (l != null) {
                    // The input is trimmed first: "  abc " reaches the listener as "abc", and
                    // input of only spaces arrives as an empty string.
                    isClose = l.onEditClick(editText.getText().toString().trim());
                }
                if (isClose) {
                    // The dialog is dismissed before the keyboard request is posted.
                    dialog.dismiss();
                    if(context instanceof  RongXinCompatActivity) {
                        ECHandlerHelper.postRunnOnUI(new Runnable() {
                            @Override
                            public void run() {
                                ((RongXinCompatActivity)context).showSoftKeyboard();
                            }
                        });
                    }
                }
            }
        });
        // The input view is attached only after its edit text, tips and filters have been
        // configured.
        builder.setSubCustomView(msgView);
        dialog = builder.create();
        dialog.show();
        RXDialogMgr.putDialog(context, dialog);

        if(context instanceof RongXinCompatActivity) {
            // Posting on the input view defers the keyboard request until the message queue
            // reaches it, which is after show() has returned.
            msgView.post(new Runnable() {
                @Override
                public void run() {
                    ((RongXinCompatActivity)context).showSoftKeyboard();
                }
            });
        }

        return dialog;
    }

    /**
     * which is the index of the tapped entry in the items list.
     */
    public interface OnSingleClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    /**
     * Shows one tappable row per item and marks the row at choicePostion. Tapping a row marks it,
     * dismisses the dialog and reports the item's list index to l. Returns null when an Activity
     * context is finishing or when items is null or empty. The dialog is not cancelable, and a
     * negative button text is set without a listener.
     */
    public static RXAlertDialog showDialog(final  Context context, CharSequence title
            , List<CharSequence> items , int choicePostion , final OnSingleClickListener l) {

        RXAlertDialog dialog = null;
        if(context instanceof Activity && ((Activity)context).isFinishing() ) {
            return null;
        }

        if(items == null || items.isEmpty()) {
            LogUtil.w(TAG, "show switch alert fail ");
            return null;
        }

        final RXAlertDialog.Builder builder = new RXAlertDialog.Builder(context);
        builder.setCancelable(false).setNegativeText(R.string.app_cancel).setTitle(title);
        // 添加选择控件
        final View customView = View.inflate(context, R.layout.ccp_alert_switch , null);
        final LinearLayout switcherContainer = (LinearLayout)customView.findViewById(R.id.switcher_container);
        for(int i=0; i<items.size(); i++) {
            final TextView switcher = (TextView)View.inflate(context, R.layout.radio_btn_item, null);
            switcher.setText(items.get(i));
            // A choicePostion outside 0..size-1, for example -1, marks no row at the start.
            if(i == choicePostion) {
                switcher.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choose_style, 0,0,0);
            }
            // The row for the last list item gets a background without a divider and NormalPadding
            // on all four sides.
            if(i == items.size() - 1) {
                int padding = context.getResources().getDimensionPixelSize(R.dimen.NormalPadding);
                switcher.setBackgroundResource(R.drawable.submenu_item_selector_no_divider);
                switcher.setPadding(padding , padding ,  padding , padding);
            }

            // The tag keeps the list index, which the click handler later reads back as which.
            switcher.setTag(i);
            // Each row is inserted at index 0, so the container holds the rows in reverse list
            // order; for example, items [A, B, C] become children C, B, A. Positions are reported
            // from the tag, not from child order.
            switcherContainer.addView(switcher, 0);
            switcher.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Every child is first reset to the unchosen icon,
                                                // skipping any child whose id is ytx_tips_tv, and
                                                // only then is the tapped row marked.
                                                for(int i =0; i<switcherContainer.getChildCount(); i++) {
                                                    TextView child = (TextView)switcherContainer.getChildAt(i);
                                                    if(child.getId() == R.id.ytx_tips_tv) {
                                                        continue;
                                                    }
                                                    child.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choose_icon, 0,0,0);
                                                }
                                                final TextView target = (TextView)v;
                                                target.setCompoundDrawablesWithIntrinsicBounds(R.drawable.choose_icon_on, 0,0,0);

                                                // which is read from the tag before posting, so the
                                                // runnable reports the tapped item's list index.
                                                final int which = (Integer) v.getTag();
                                                // Dismissal and the callback are posted to run after
                                                // this click handler returns, so the chosen icon has
                                                // already been set.
                                                v.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The dialog is taken from the container's tag,
                                                        // which is set right after create() below. It is
                                                        // dismissed before l runs, and l receives that
                                                        // dialog together with the index.
                                                        Dialog dialog = (Dialog) switcherContainer.getTag();
                                                        dialog.dismiss();
                                                        if (l != null) {
                                                            l.onClick(dialog, which);
                                                        }
                                                    }
                                                });


                                            }
                                        }
            );

        }

        builder.setCustomView(customView);
        dialog = builder.create();
        // This tag must be set before any row is tapped, because every row's posted runnable reads
        // the dialog from it.
        switcherContainer.setTag(dialog);
        dialog.show();
        RXDialogMgr.putDialog(context, dialog);
        return dialog;
    }

    public static RXProgressDialog showProgress(Context context , String msg
            , DialogInterface.OnCancelListener l) {
        // Passes the fixed style value 2 and makes the dialog cancelable.
        return showProgress(context , 2 , msg , true , l);
    }


    public static RXProgressDialog showProgress(Context context , String msg , boolean canceled
            , DialogInterface.OnCancelListener l) {
        // Passes the fixed style value 0 and uses the caller's cancelable flag.
        return showProgress(context , 0 , msg , canceled , l);
    }

    public static RXProgressDialog showProgress(Context context ,int style ,String msg , boolean canceled
            , final DialogInterface.OnCancelListener l) {
        // The wrapper forwards cancel events to l and ignores them when l is null, so callers may
        // pass null. The created dialog is then handed to putDialog like the alerts.
        RXProgressDialog dialog = RXProgressDialog.show(context , msg ,canceled , style , new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(l != null){
                            l.onCancel(dialog);
                        }
                    }
                }
        );
        RXDialogMgr.putDialog(context, dialog);
        return dialog;
    }

}
