/*
 * Lets the user pick the weekdays for the check-in reminder. onCreate shows the stored value, or a
 * default label when none is stored, and a tap opens MobileSignRepeatActivity with the current
 * text. onActivityResult saves the returned days to app preferences and shows them.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;
import com.dornemex.emp.shell.module.AppSPConfigModule;

/**
 * 签到设置：签到提醒的重复日
 */
public class MobileCheckInSetupActivity extends SwipeBackActivity2 {

	/**
	 * Preferences key of the stored repeat-days string.
	 */
	public static final String KEY_REMIND_REPEAT_DAYS = "mobile_sign_remind_repeat_days";
	private static final int REQ_REPEAT = 1;

	private TextView repeatValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_checkin_setup);
		initActionBar(this);
		repeatValue = (TextView) findViewById(R.id.setup_repeat_value);
		String days = AppSPConfigModule.getInstance().fetchString(KEY_REMIND_REPEAT_DAYS);
		// An unset or empty value shows the R.string.days label instead.
		repeatValue.setText(days == null || days.length() == 0 ? getString(R.string.days) : days);
		findViewById(R.id.setup_repeat_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MobileCheckInSetupActivity.this, MobileSignRepeatActivity.class);
				// Passes the text on screen, which may be the default label rather than a stored
				// value.
				intent.putExtra("choosedDays", repeatValue.getText().toString());
				startActivityForResult(intent, REQ_REPEAT);
			}
		});
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(R.string.mobile_setting);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The repeat screen answers with result code 1122, not RESULT_OK. Any other code, such as
		// leaving with back, keeps the stored value.
		if (requestCode == REQ_REPEAT && resultCode == 1122 && data != null) {
			String days = data.getStringExtra("days_choosed");
			// The returned string is stored and shown as it is.
			AppSPConfigModule.getInstance().putString(KEY_REMIND_REPEAT_DAYS, days);
			repeatValue.setText(days);
		}
	}
}
