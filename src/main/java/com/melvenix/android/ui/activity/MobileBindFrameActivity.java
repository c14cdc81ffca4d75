/*
 * Base activity for binding a phone number: it reads the caller's intent extras, checks a typed
 * number and a typed SMS code, and sends server requests that fetch a code, bind, unbind or update
 * the user's phone. Most requests show a loading dialog, and all of them report through empty
 * protected hooks (returnMobileBind..., returnMobileUnBind...) that subclasses override to react.
 * Fetching a code also restarts a 61-second countdown that passes whole seconds to timeOnTick and
 * ends with timeOnFinish; onDestroy cancels it. The fields mobileNo, areaCode and verificationCode
 * are written by the validate and fetch methods and read by subclasses.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.BindPhoneRequest;
import com.dornemex.eas.eclite.message.DelGroupResponse;
import com.dornemex.eas.eclite.message.openserver.MobileBindGetVCodeRequest;
import com.dornemex.eas.eclite.message.openserver.MobileBindGetVodeResponse;
import com.dornemex.eas.eclite.message.openserver.MobileUnBindRequest;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.lib.SMSObserver;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.security.SecureRandom;

public class MobileBindFrameActivity extends SwipeBackActivity{

	/**
	 * Keys for the intent extras; the bundle a subclass sends to the next screen uses the same
	 * keys.
	 */
	public static final String MOBILE_BINE_FROMWHERE = "MobileBindFromWhere";
	public static final String MOBILE_BINE_PHONENUMBER = "MobileBindPhoneNumber";
	public static final String VERIFICATIONCODE = "verificationCode";

	/**
	 * Values for the from-where extra; MOBILE_BIND_FROM_USERINFO is also the default when the
	 * extra is absent.
	 */
	public static final int MOBILE_BIND_FROM_USERINFO = 0;
	public static final int MOBILE_BIND_FROM_CREATEENTERPRICE = 1;
	public static final int MOBILE_BIND_FROM_REPLACE = 2;
	/**
	 * Set to this in onCreate and null before that, so validate's toasts and the loading dialogs
	 * need onCreate to have run.
	 */
	protected Activity mAct = null;
	protected int fromWhere = 0;

	/**
	 * mobileNo holds the number last accepted by validate, later replaced by the prefixed number
	 * sent when a code is fetched; areaCode is the raw prefix given to that fetch.
	 */
	protected String mobileNo, areaCode;

	private Thread getMobileThread;
	private ContentResolver mContentResolver;
	private SMSObserver mSMSObserver;
	
	//短信验证码
	protected String verificationCode = "";
	/**
	 * Request code for the next bind screen; onActivityResult passes on only a result that carries
	 * this code.
	 */
	public static final int REQUEST_CODE = 108;
	private CountDownTimer registerDownTimer = null;
	/**
	 * Countdown length of 61000 ms, ticking every 1000 ms.
	 */
	private static final int SMS_RESET_MILLIS =61000;// 安全渠道的短信重发时间
	
	/**
	 * Creates the timer on first use and cancels it before starting, so a second call begins again
	 * from the full duration.
	 */
	public void startRegisterDownTime() {
		initCountDownTimer();
		registerDownTimer.cancel();
		registerDownTimer.start();
	}
	
	/**
	 * The null check is needed because the timer exists only after the first
	 * startRegisterDownTime, while onDestroy calls this whether or not a code was fetched.
	 */
	public void stopRegisterDownTime() {
	    if (registerDownTimer!=null){
	        registerDownTimer.cancel();
        }
    }


	/**
	 * Subclass hook called on each tick with the whole seconds remaining; the base does nothing.
	 */
	protected void timeOnTick(long seconds){
	};

	protected void timeOnFinish(){
	}

	private void initCountDownTimer() {
		if (registerDownTimer == null) {
			registerDownTimer = new CountDownTimer(SMS_RESET_MILLIS, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, so 45999 ms left gives 45.
					long seconds = millisUntilFinished / 1000;
					timeOnTick(seconds);
					
				}

				@Override
				public void onFinish() {
					timeOnFinish();
				}
			};
		}
	}

	/**
	 * A null intent finishes the activity; otherwise from-where defaults to
	 * MOBILE_BIND_FROM_USERINFO, and mobileNo is null if the number extra is missing.
	 */
	protected void initIntentDatas(Intent data) {
		if (data == null) {
			this.finish();
		} else {
			fromWhere = data.getIntExtra(MOBILE_BINE_FROMWHERE,
					MOBILE_BIND_FROM_USERINFO);
			mobileNo = data.getStringExtra(MOBILE_BINE_PHONENUMBER);
		}
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected void initListener() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initIntentDatas and before anything that shows a toast or dialog
		// through mAct.
		mAct = this;
		initIntentDatas(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRegisterDownTime();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the screen started with REQUEST_CODE is handed back to
		// this activity's caller, and this screen then closes too; any other result leaves it
		// open.
		if(Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode){
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * Returns true for strings longer than one character, so "+1" gives true and "+" gives false;
	 * areaCode must not be null or length() throws.
	 */
	public boolean getAreaCodeLength(String areaCode) {
		if (areaCode.length() > 1)
			return true;
		return false;
	}

	/**
	 * Maps an empty value and "+86" to "" and returns any other prefix unchanged, so the fetch
	 * methods drop the +86 prefix and keep every other one.
	 */
	public String getAreaCode(String areaCode) {
		if (VerifyTools.isEmpty(areaCode))
			areaCode = "";
		else if ("+86".equals(areaCode))
			areaCode = "";
		return areaCode;
	}

	/**
	 * Checks in order: empty, then equal to UserPrefs.getBindPhone (shows a dialog), then format
	 * via VerifyTools.isMobileNO. Only the last case stores the number in mobileNo and returns
	 * true; every other case shows a message and returns false.
	 */
	public boolean validate(String mobileNo) {
		boolean bNext = false;
		if (VerifyTools.isEmpty(mobileNo))
			ToastUtils.showMessage(mAct, "手机号码不能为空");
		else if (mobileNo != null && mobileNo.equals(UserPrefs.getBindPhone()))
			new AlertDialog.Builder(this)
					.setMessage("新手机号与原有手机号相同，请重新输入。")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
		else if (VerifyTools.isMobileNO(mobileNo)) {
			this.mobileNo = mobileNo;
			bNext = true;
		} else
			ToastUtils.showMessage(mAct, "手机号码不合法");
		return bNext;
	}

	/**
	 * Blank input shows the input-code prompt; otherwise the code must exactly equal
	 * verificationCode, as set by showDialogForGetVCodeCreateVerificationCode or by a subclass.
	 */
	public boolean validateVCode(String code) {
		
		boolean bool = false;
		if (StringUtils.isBlank(code)) {
			AndroidUtils.toastShort(getResources().getString(R.string.input_check_code));
		} else {
			if (code.equals(verificationCode)) {
				bool = true;
			} else {
				AndroidUtils.toastShort("输入验证码错误，请重新输入!");
			}
		}
		return bool;
	}

	/**
	 * Hooks for the code-fetch result and for backing out of the confirmation dialog; empty here
	 * so subclasses can override them.
	 */
	protected void returnMobileBindGetVCodeOK() {

	}

	protected void returnMobileBindGetVCodeFailed(String error) {
	}

	protected void returnMobileBindGetVCodeDialgoCancel() {

	}

	/**
	 * Asks the user to confirm sending a code to mobile. Confirming calls the three-argument
	 * fetch, while both the cancel button and cancelling the dialog reach
	 * returnMobileBindGetVCodeDialgoCancel.
	 */
	public void showDialogForGetVCode(final String openId,
			final String areaCode, final String mobile) {
		String strTitle = getString(R.string.reg_code102_str_title);
		String strSure = getString(R.string.sure);
		String strMsg = String.format(
				getString(R.string.reg_code102_str_message), mobile);
		DialogFactory.showAlert(mAct, strTitle, strMsg, strSure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mobileBindToGetVCode(openId, areaCode, mobile);
					}
				}, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						returnMobileBindGetVCodeDialgoCancel();
					}
				}, null, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						returnMobileBindGetVCodeDialgoCancel();
					}
				});
	}
	
	/**
	 * Same dialog as showDialogForGetVCode, but confirming first makes a four-digit code locally
	 * and sends it with the request.
	 */
	public void showDialogForGetVCodeCreateVerificationCode(final String openId,
			final String areaCode, final String mobile) {
		String strTitle = getString(R.string.reg_code102_str_title);
		String strSure = getString(R.string.sure);
		String strMsg = String.format(
				getString(R.string.reg_code102_str_message), mobile);
		DialogFactory.showAlert(mAct, strTitle, strMsg, strSure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SecureRandom rnd = new SecureRandom();
						// nextInt(9999) yields 0 to 9998, and values under 1000 get 1000 added;
						// 357 becomes 1357, so the result always falls between 1000 and 9998.
						int intCount = rnd.nextInt(9999);
						if (intCount < 1000) {
							intCount = intCount + 1000;
						}
						// Stored before the request is sent so validateVCode can later compare the
						// user's entry with it.
						verificationCode = intCount + "";
						mobileBindToGetVCode(openId, areaCode, mobile,verificationCode);
					}
				}, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						returnMobileBindGetVCodeDialgoCancel();
					}
				}, null, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						returnMobileBindGetVCodeDialgoCancel();
					}
				});
	}

	/**
	 * Shows a loading dialog, restarts the countdown and builds the request from openId and the
	 * prefixed number; the callback dismisses the loading dialog and calls the OK or failed hook.
	 */
	public void mobileBindToGetVCode(final String openId,
			final String areaCode, final String mobile) {
		LoadingDialog.getInstance().showLoading(mAct, "请稍候", true, false);
		//刷新验证码时间60s
		startRegisterDownTime();
		// Overwrites the number set by validate with the prefixed form; area code "+86" with
		// mobile M gives just M.
		mobileNo = getAreaCode(areaCode) + mobile;
		this.areaCode = areaCode;
		MobileBindGetVCodeRequest req = new MobileBindGetVCodeRequest();
		req.openId = openId;
		req.phone = (mobileNo);
		NetInterface.doSimpleHttpRemoter(req, new MobileBindGetVodeResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LoadingDialog.getInstance().dismissLoading();
						if (r.isOk()) {
							returnMobileBindGetVCodeOK();
						} else {
							returnMobileBindGetVCodeFailed(r.getError());
						}
					}
				});
	}
	
	
	
	
	//获取安全渠道的验证码
	public void mobileBindToGetVCode(final String openId,
			final String areaCode, final String mobile,final String msgCode) {
		// Same flow as the three-argument version, but this one also sends msgCode.
		LoadingDialog.getInstance().showLoading(mAct, "请稍候", true, false);
		//刷新验证码时间60s
		startRegisterDownTime();
		mobileNo = getAreaCode(areaCode) + mobile;
		this.areaCode = areaCode;
		MobileBindGetVCodeRequest req = new MobileBindGetVCodeRequest();
		req.openId = openId;
		req.phone = (mobileNo);
		// msg carries the code generated in showDialogForGetVCodeCreateVerificationCode.
		req.msg = msgCode;
		NetInterface.doSimpleHttpRemoter(req, new MobileBindGetVodeResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LoadingDialog.getInstance().dismissLoading();
						if (r.isOk()) {
							returnMobileBindGetVCodeOK();
						} else {
							returnMobileBindGetVCodeFailed(r.getError());
						}
					}
				});
	}

	/**
	 * Hooks for the verify/bind and unbind results; empty here.
	 */
	protected void returnMobileBindVerifyVCodeOK() {

	}

	protected void returnMobileBindVerifyVCodeFailed(String error) {
	}

	protected void returnMobileUnBindOK() {
	}

	protected void returnMobileUnBindFailed(String error) {
	}

	/**
	 * Sends an unbind request with no fields set; the callback dismisses the loading dialog and
	 * reports through returnMobileUnBindOK or returnMobileUnBindFailed.
	 */
	public void mobileUnBind() {
		LoadingDialog.getInstance().showLoading(mAct, "请稍候", true, false);
		MobileUnBindRequest req = new MobileUnBindRequest();
		NetInterface.doSimpleHttpRemoter(req, new OpenResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LoadingDialog.getInstance().dismissLoading();
						if (r.isOk()) {
							returnMobileUnBindOK();
						} else {
							returnMobileUnBindFailed(r.getError());
						}
					}
				});
	}
	
	/**
	 * @param phoneNum
	 *            手机号
	 * @param userName
	 *            用户名
	 */
	public void mobileBindToVerifyVCode(final String openId,
			final String phoneNum, final String userName) {
		// Posts a person-info update packet with phoneNum and userName through the concurrent HTTP
		// engine; success goes to returnMobileBindVerifyVCodeOK, and failure goes to
		// returnMobileBindVerifyVCodeFailed with the exception's message.
		LoadingDialog.getInstance().showLoading(mAct, "请稍候", true, false);
		HttpClientKDCommonPostPacket packet = AccountBusinessPacket
				.setUpPersonInfo(phoneNum, "", userName);
		HttpManager
				.getInstance()
				.getConcurrentEngineManager()
				.putHttpEngine(
						packet, //
						MobileBindFrameActivity.this,
						new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
							@Override
							public void onSuccess(int Id,
									HttpClientKDCommonPostPacket packet) {
								returnMobileBindVerifyVCodeOK();

							}

							@Override
							public void onFail(int Id,
									HttpClientKDCommonPostPacket packet,
									AbsException exception) {
								returnMobileBindVerifyVCodeFailed(exception.getMsg());
							}

						});
	}
	
	/**
	 * Runs the bind as a task: run sends the request and fills the response field, then success
	 * reads that same field, so its result is meaningful only after run has finished.
	 */
	public void bindPhone(final String openId,
			final String phoneNum, final String verifyCode){
		TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
			// Created once for each bindPhone call and shared by run and success.
			DelGroupResponse response = new DelGroupResponse();
			@Override
			public void success(Object data) {
				if (response.isOk()) {
					returnMobileBindVerifyVCodeOK();
				} else {
					returnMobileBindVerifyVCodeFailed(response.getExceptionMsg());
				}
			}
			
			@Override
			public void run(Object data) throws AbsException {
				BindPhoneRequest request = new BindPhoneRequest();
				// Binds the current shell user name to phoneNum.
				request.setDatas(ShellContextParamsModule.getInstance().getCurUserName(), phoneNum);
				HttpRemoter.doRemote(request, response);
			}
			
			@Override
			public void fail(Object data, AbsException exception) {
				// Errors thrown as AbsException from run arrive here rather than in success.
				returnMobileBindVerifyVCodeFailed(exception.getMsg());
			}
			
		});
	}
}
