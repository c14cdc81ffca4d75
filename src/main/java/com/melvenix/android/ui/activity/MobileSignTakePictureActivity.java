/*
 * Shows the photos chosen for a check-in, one thumbnail URL per line. On OK it hands the same list
 * back under the key it came in with.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.client.R;

import java.util.ArrayList;

/**
 * 拍照签到：列出要随签到上传的照片，确认后回传
 */
public class MobileSignTakePictureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_sign_take_picture);
		@SuppressWarnings("unchecked")
		final ArrayList<StatusAttachment> list = (ArrayList<StatusAttachment>) getIntent().getSerializableExtra("pic_sign_listkey");
		StringBuilder names = new StringBuilder();
		// A missing list leaves the text empty.
		if (list != null) {
			for (StatusAttachment a : list) {
				names.append(a.getThumbUrl()).append('\n');
			}
		}
		((TextView) findViewById(R.id.pic_sign_list)).setText(names.toString());
		findViewById(R.id.pic_sign_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The list is returned as received, including null when the extra was absent.
				data.putExtra("pic_sign_listkey", list);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
