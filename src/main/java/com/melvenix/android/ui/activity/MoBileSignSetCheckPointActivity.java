/*
 * Shows one check-in point and sets the screen title in initTitleBar. When a CheckPointInfo extra
 * is given, it shows the point's position name and Wi-Fi list; otherwise it shows the raw latitude
 * and longitude extras.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.domain.CheckPointInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * 设置公司签到点：显示签到点的位置与关联的 Wi-Fi
 */
public class MoBileSignSetCheckPointActivity extends SwipeBackActivity {

	/**
	 * Intent extra keys for this screen and the screens that start it.
	 */
	public static final String FROMWHEREKEY = "fromwhere";
	public static final String SETCHECKPOINTWIFIEKEY = "set_checkpoint_wifi";
	public static final String SETCHECKPOINTCHECKPOINTEKEY = "set_checkpoint_checkpoint";
	public static final String SETCHECKPOINTLATITUDEKEY = "set_checkpoint_latitude";
	public static final String SETCHECKPOINTLONGTITUDEKEY = "set_checkpoint_longitude";
	public static final String SETCHECKPOINTCHECKPOINTEFROMADMINKEY = "set_checkpoint_from_admin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_sign_set_checkpoint);
		TextView detail = (TextView) findViewById(R.id.checkpoint_detail);
		Bundle extras = getIntent().getExtras();
		// With no extras, the detail view keeps the text from its layout.
		if (extras == null) {
			return;
		}
		CheckPointInfo info = (CheckPointInfo) extras.getSerializable(SETCHECKPOINTCHECKPOINTEKEY);
		if (info != null) {
			// wifis is added by string concatenation, so it appears in its toString form, or as
			// "null" when absent.
			detail.setText(info.positionName + "\n" + info.wifis);
		} else {
			// Bundle.getDouble returns 0.0 for a missing key, so absent coordinates show as
			// "0.0,0.0".
			detail.setText(extras.getDouble(SETCHECKPOINTLATITUDEKEY) + "," + extras.getDouble(SETCHECKPOINTLONGTITUDEKEY));
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(R.string.set_sign_place);
	}
}
