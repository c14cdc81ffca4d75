/*
 * Screen where the user types a new phone number: the next button validates it through the base
 * class, asks the server for the number's bind state, and on success asks to send a locally
 * generated code. Once the code is sent, it opens MobileBindVCodeActivity for result with the
 * from-where value, the number and the code; the base onActivityResult then closes this screen on
 * success. Each success, failure or cancel path re-enables the next button.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.GetBindStateByPhonesRequest;
import com.dornemex.eas.eclite.message.openserver.GetBindStateByPhonesResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.ShellDialogUtils;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

public class MobileBindInputActivity extends MobileBindFrameActivity implements
		View.OnClickListener {

	/**
	 * editAreaCode is disabled in initLayout, so the area code sent is whatever the layout fills
	 * in.
	 */
	private EditText editAreaCode, editNumber;
	private Button btnNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate reads the intent extras and sets mAct before the layout is inflated and
		// the listeners are attached.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fag_mobile_bind);
		initLayout();
		initListener();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		String title = "返回";
		// Hides the right button and routes the left button to this activity's onClick.
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle(getString(R.string.input_telephone));
		mTitleBar.setLeftBtnIconAndText(
				R.drawable.selector_nav_btn_back_dark, title);
		mTitleBar.setTopLeftClickListener(this);
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		editAreaCode = (EditText) findViewById(R.id.mobile_bind_edit_areaCode);
		editNumber = (EditText) findViewById(R.id.mobile_bind_edit_number);
		btnNext = (Button) findViewById(R.id.mobile_bind_btn_next);
		editAreaCode.setEnabled(false);
	}

	@Override
	protected void initListener() {
		super.initListener();
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On success, validate stores the trimmed number in mobileNo; the button is then
				// disabled so a second tap cannot send another query while one is pending.
				if (validate(editNumber.getText().toString().trim())) {
					btnNext.setEnabled(false);
					getBindStateByPhones();
				}
			}
		});
	}

	private void getBindStateByPhones(){
		// An ok response leads to the code dialog; any other response re-enables the button and
		// shows the bind alert.
		GetBindStateByPhonesRequest requset = new GetBindStateByPhonesRequest();
		requset.setPhones(editNumber.getText().toString().trim());
		NetInterface.doSimpleHttpRemoter(requset, new GetBindStateByPhonesResponse(),
				new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						if (r.isOk()) {
							// mobileNo here is the value validate stored; mobileBindToGetVCode
							// joins it with the area code later.
							showDialogForGetVCodeCreateVerificationCode(Me.get().openId,
									editAreaCode.getText().toString().trim(),
									mobileNo);
						} else {
							btnNext.setEnabled(true);
							ShellDialogUtils.alert(MobileBindInputActivity.this, AndroidUtils.s(R.string.bind));
						}
					}
				});
	}
	
	@Override
	protected void returnMobileBindGetVCodeDialgoCancel() {
		super.returnMobileBindGetVCodeDialgoCancel();
		btnNext.setEnabled(true);
	}

	@Override
	protected void returnMobileBindGetVCodeOK() {
		super.returnMobileBindGetVCodeOK();
		btnNext.setEnabled(true);
		// Sends the number in the prefixed form set by mobileBindToGetVCode, together with the
		// generated code, so the next screen can check the user's entry.
		Bundle bundle = new Bundle();
		bundle.putInt(MOBILE_BINE_FROMWHERE, fromWhere);
		bundle.putString(MOBILE_BINE_PHONENUMBER, mobileNo);
		bundle.putString(VERIFICATIONCODE, verificationCode);
		ActivityIntentTools.gotoActivityForResultWithBundle(mAct,
				MobileBindVCodeActivity.class, bundle, REQUEST_CODE);
	}

	@Override
	protected void returnMobileBindGetVCodeFailed(String error) {
		super.returnMobileBindGetVCodeFailed(error);
		btnNext.setEnabled(true);
		ToastUtils.showMessage(mAct, error);
	}

	@Override
	public void onClick(View v) {
		if (VerifyTools.isEmpty(UserPrefs.getBindPhone())) {
			ActivityIntentTools.gotoActivity(mAct, ECLoginActivity.class);
		} else {
			finish();
		}
	}

}
