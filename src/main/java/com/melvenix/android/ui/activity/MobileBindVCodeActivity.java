/*
 * Second step of phone binding for mobile attendance: the user enters the received code, and it is
 * compared with the expected code in verificationCode before the binding request is sent. onCreate
 * loads the expected code, sets up the views and starts the inherited countdown, which then drives
 * timeOnTick and timeOnFinish. The inherited requests answer through the return… overrides. When
 * the countdown ends, the expected code is replaced with a new random one, and the resend link
 * sends a freshly generated code. The flag field ties a submitted code to the countdown end.
 */
package com.melvenix.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.security.SecureRandom;

/**
 * 移动考勤绑定手机--校验验证码
 */
public class MobileBindVCodeActivity extends MobileBindFrameActivity {
	public static final String VERIFICATIONCODE = "verificationCode"; // 验证码

	private TextView reg_phone_number_txt;
	private TextView reg_phone_code_txt;
	private TextView reg_phone_sms_load;
	private EditText reg_phone_number;
	private Button btn_next;
	/**
	 * True once a matching code has been submitted, so timeOnFinish skips its expiry toast.
	 * Cleared again when binding fails.
	 */
	private boolean flag=false;
	// 获取控件实例
	@Override
	protected void initLayout() {
		super.initLayout();
		btn_next = (Button) findViewById(R.id.btn_next);
		reg_phone_number_txt = (TextView) findViewById(R.id.reg_phone_number_txt);
		reg_phone_code_txt = (TextView) findViewById(R.id.reg_phone_code_txt);
		reg_phone_sms_load = (TextView) findViewById(R.id.reg_phone_sms_load);
		reg_phone_number = (EditText) findViewById(R.id.reg_phone_number);
		btn_next.setText(getResources().getString(R.string.sure));
		reg_phone_number.requestFocus();
		// Both start hidden; timeOnTick shows the countdown, while timeOnFinish or a failed send
		// shows the resend link.
		reg_phone_number_txt.setVisibility(View.GONE);
		reg_phone_sms_load.setVisibility(View.GONE);
	}

	// 注册控件监听器
	@Override
	protected void initListener() {
		super.initListener();
		btn_next.setOnClickListener(onClick);  // 下一步按钮
		reg_phone_sms_load.setOnClickListener(onClick);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_verification_code);
		verificationCode = getIntent().getStringExtra(VERIFICATIONCODE); // 获得验证码
		initLayout();
		initListener();
		String mPhoneNumber = mobileNo;
		// Html.fromHtml turns the <br> into a line break, so the number sits on its own line.
		reg_phone_code_txt.setText(Html.fromHtml("<br>" + mPhoneNumber)); // 填写手机号
		startRegisterDownTime(); // 启动计时器
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle(getResources().getString(R.string.input_verification_code));
	}

	@Override
	protected void returnMobileBindGetVCodeOK() {
		super.returnMobileBindGetVCodeOK();
		reg_phone_sms_load.setEnabled(true);
	}

	@Override
	protected void returnMobileBindGetVCodeFailed(String msg) {
		super.returnMobileBindGetVCodeFailed(msg);
		// A failed send stops the countdown and shows the enabled resend link at once, instead of
		// waiting for timeOnFinish.
		stopRegisterDownTime();
		reg_phone_number_txt.setVisibility(View.GONE);
		reg_phone_sms_load.setVisibility(View.VISIBLE);
		reg_phone_sms_load.setEnabled(true);
		ToastUtils.showMessage(mAct, msg);
	}

	@Override
	protected void returnMobileBindGetVCodeDialgoCancel() {
		super.returnMobileBindGetVCodeDialgoCancel();
		reg_phone_sms_load.setEnabled(true);
	}
	
	@Override
	protected void returnMobileBindVerifyVCodeOK() {
		super.returnMobileBindVerifyVCodeOK();
		UserPrefs.setBindPhone(mobileNo);// 保存绑定的手机号码
		btn_next.setEnabled(true);
		String message = "";
		// fromWhere 2 selects the update-success text and, through the check below, the tracking
		// event; any other value selects the bind-success text.
		if (fromWhere == 2) {
			message = getResources().getString(R.string.mobilephone_update_success);
		} else {
			message = getResources().getString(R.string.mobilephone_bind_success);
		}
		if(getResources().getString(R.string.mobilephone_update_success).equals(message)){
			TrackUtil.traceEvent(this, "settings_personals_mobile_ok");
		}
		DialogFactory.showAlert(mAct, true, message, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent data = new Intent();
				data.putExtra("MobileBindPhoneNumber", mobileNo);
				MobileBindVCodeActivity.this.setResult(RESULT_OK, data); // 回传绑定的手机号码
				// The first binding switches the stored state on and opens the home screen. When a
				// phone was already bound, the activity just finishes and its result reaches the
				// caller.
				if(!UserPrefs.getBindPhoneState()){
					UserPrefs.setBindPhoneState(true);
					ActivityIntentTools.gotoActivity(mAct, HomeMainFragmentActivity.class);
				}else{
					finish();
				}
				
			}
		}, null);

	}
	

	@Override
	protected void returnMobileBindVerifyVCodeFailed(String msg) {
		super.returnMobileBindVerifyVCodeFailed(msg);
		// Clearing flag means the countdown end shows the expiry toast again, since no binding
		// took place.
		btn_next.setEnabled(true);
		flag=false;
		DialogFactory.showAlert(mAct, true, "绑定手机号异常，请联系管理员", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}, null);

	}
	
	@Override
	protected void timeOnTick(long l) {
		super.timeOnTick(l);
		reg_phone_number_txt.setVisibility(View.VISIBLE);
		reg_phone_sms_load.setVisibility(View.GONE);
		reg_phone_number_txt.setText(String.format(getString(R.string.reg_heavy_texting), l));
	}

	@Override
	protected void timeOnFinish() {
		super.timeOnFinish();
		reg_phone_number_txt.setVisibility(View.GONE);
		reg_phone_sms_load.setVisibility(View.VISIBLE);

		// nextInt(9999) gives 0 to 9998, and values below 1000 get 1000 added, so the code is
		// always four digits from 1000 to 9998 (42 becomes 1042). Overwriting verificationCode
		// means the code the user received no longer passes validateVCode.
		int num = (new SecureRandom()).nextInt(9999);
		if (num < 1000) {
			num += 1000;
		}
		verificationCode = "" + num;
		if(!flag){
			AndroidUtils.toastShort("验证码失效，请重新获取！");
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_next: // 确认验证码并绑定手机
				String vCode = reg_phone_number.getText().toString().trim();
				if (validateVCode(vCode)) {
					btn_next.setEnabled(false);
					flag=true; // 绕过倒计时结束,显示验证码失效的判断
					bindPhone(Me.get().openId, mobileNo, vCode);
				}
				break;
			case R.id.reg_phone_sms_load: // 重新发送验证码
				// Disabled until the request answers; the OK, failed and dialog-cancel callbacks
				// each enable it again.
				reg_phone_sms_load.setEnabled(false);
				int num1 = (new SecureRandom()).nextInt(9999);
				if (num1 < 1000) {
					num1 += 1000;
				}
				// The new value becomes the expected code and is sent with the request, so only
				// the latest code validates.
				verificationCode = "" + num1;
				mobileBindToGetVCode(Me.get().openId, areaCode, mobileNo, verificationCode); // 重发验证码
				break;
			}
		}

	};

	/**
	 * 验证校验码
	 */
	@Override
	public boolean validateVCode(String vCode) {
		// This local shadows the field of the same name. The result is true only when the input is
		// non-blank and equals verificationCode exactly; each kind of failure shows its own toast.
		boolean flag = false;
		if (!StringUtils.isBlank(vCode)) {
			if(vCode.equals(this.verificationCode)){
				flag = true;
			}else{
				AndroidUtils.toastShort("输入验证码错误，请重新输入!");
			}
		} else {
			AndroidUtils.toastShort(getResources().getString(R.string.input_check_code));
		}
		return flag;
	}
}
