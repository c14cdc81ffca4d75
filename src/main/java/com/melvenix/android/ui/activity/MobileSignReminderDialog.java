/*
 * Activity that serves as a sign-in reminder: it shows an alert whose text depends on the
 * TIME_TO_SIGN extra and finishes itself once the user answers or dismisses it. The go-to button
 * opens the home screen with target type MS, while the ignore button and cancelling only close it.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.client.R;

/**
 * 提醒手机签到dialog
 */
public class MobileSignReminderDialog extends Activity {

	/**
	 * Kept as a field so the button listeners can dismiss the dialog they belong to.
	 */
	private AlertDialog alertDialogBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, so only the alert is seen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Stays empty when the extra is missing or matches neither value.
		String dialog_message = "";
		String status = getIntent().getStringExtra("TIME_TO_SIGN"); //上班提醒
		if (null != status && status.equals("isStartworkTime")) {
			dialog_message = getResources().getString(R.string.mobileSign_startWork_hint);
		}
		if (null != status && status.equals("isEndworkTime")) {
			dialog_message = getResources().getString(R.string.mobileSign_endWork_hint);
		}
		if (ActivityUtils.isBackgroundRunning(this) == false && ActivityUtils.isTopActivity(this) == false) {
			// The title joins the app name with the sign string.
			alertDialogBack = new AlertDialog.Builder(this).setTitle(getText(cn.sharesdk.R.string.app_name) + "" + getString(R.string.sign)).setMessage(dialog_message).setNegativeButton(getResources().getString(R.string.go_to), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialogBack.dismiss();
					Intent in = new Intent(MobileSignReminderDialog.this, HomeMainFragmentActivity.class);
					// Marks the home screen launch with target type MS in the
					// NOTIFICATION_TARGET_TYPE extra.
					in.putExtra("NOTIFICATION_TARGET_TYPE", "MS");
					startActivity(in);
					finish();

				}
			}).setPositiveButton(getResources().getString(R.string.ignore), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialogBack.dismiss();
					finish();
				}
			}).create();
			// A cancel, such as pressing Back, also finishes the activity, so no empty screen
			// stays behind the closed dialog.
			alertDialogBack.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			alertDialogBack.show();
		} else {
			alertDialogBack = new AlertDialog.Builder(this).setTitle(getText(cn.sharesdk.R.string.app_name) + "" + getResources().getString(R.string.sign)).setMessage(dialog_message).setNegativeButton(getResources().getString(R.string.go_to), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialogBack.dismiss();
					Intent in = new Intent(MobileSignReminderDialog.this, HomeMainFragmentActivity.class);
					in.putExtra("NOTIFICATION_TARGET_TYPE", "MS");
					startActivity(in);
					finish();

				}
			}).setPositiveButton(getResources().getString(R.string.ignore), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialogBack.dismiss();
					finish();
				}
			}).create();
			alertDialogBack.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			alertDialogBack.show();
		}
	}
}
