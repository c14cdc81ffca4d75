/*
 * Collects a remark for a check-in. It shows the place name from the "mobile_sign_feature_name"
 * extra and, on OK, returns the typed text under "mobile_sign_remark" with RESULT_OK.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * 签到备注：输入备注后回传 mobile_sign_remark
 */
public class MobileSignAddRemarkDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_sign_add_remark);
		((TextView) findViewById(R.id.remark_feature_name)).setText(getIntent().getStringExtra("mobile_sign_feature_name"));
		final EditText remark = (EditText) findViewById(R.id.remark_content);
		findViewById(R.id.remark_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("mobile_sign_remark", remark.getText().toString());
				// Leaving any other way sets no result, so the caller gets RESULT_CANCELED and no
				// remark.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
