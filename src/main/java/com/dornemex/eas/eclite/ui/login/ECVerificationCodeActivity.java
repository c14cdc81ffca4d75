/*
 * Runs the phone-number verification screen: the user types the code from an SMS, or an incoming
 * SMS fills it in, and it is checked on the device against the expected code in verificationCode.
 * Network callbacks and countdown ticks don't touch views themselves; they post a message code to
 * the one handler, which updates views on the main thread. A 61-second countdown runs until the
 * resend link appears, and its expiry replaces verificationCode with a new random four-digit
 * value. A passed local check or a confirmed server check moves on through gotoSetPwdActivity,
 * while a failed server check is retried every 10 seconds. onDestroy stops both timers and removes
 * the SMS observer.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.TimerUtils;
import com.dornemex.eas.eclite.message.openserver.PhoneActiveRequest;
import com.dornemex.eas.eclite.message.openserver.PhoneActiveResponse;
import com.dornemex.eas.eclite.message.openserver.PhoneSMSCodeResponse;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.lib.SMSObserver;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.T;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.security.SecureRandom;

/**
 * Most of the flow comes in through the base class's return* callbacks, which are overridden here
 * to add UI work on top of the base handling.
 */
public class ECVerificationCodeActivity extends LoginReqBaseFrameActivity {
  public static final String FROM_REGISTER = "from_register";
  /**
   * Values for msg.what in the handler below, one per kind of UI update; they must stay distinct
   * from each other and from OPERATION_SMS_OBSERVER.
   */
  final static int OPERATION_SMS_TXT = 16, OPERATION_SMS_SHOW = 17,
      OPERATION_SMS_NON = 18, OPERATION_SMS_RELOAD = 19,
      OPERATION_SMS_TOAST = 20;
  /**
   * Message whose obj carries an SMS code to fill in; it is also the only code declared public.
   */
  public final static int OPERATION_SMS_OBSERVER = 21;
  private final static String TAG = ECVerificationCodeActivity.class
      .getSimpleName();

  private EditText reg_phone_number;
  private TextView reg_phone_number_txt, reg_phone_sms_load, tv_sms_vail,
      reg_phone_code_txt;
  private Button btn_next;
  private String from_register;
  /**
   * Built lazily by initCountDownTimer on first use and then reused, so each restart resets the
   * same instance.
   */
  private CountDownTimer registerDownTimer = null;
  /**
   * Starts empty and is replaced from the extras in onCreate and from each SMS-code response;
   * every server check call sends its current value.
   */
  private String token = "";
  private Thread getMobileThread;
  private ShellContextParamsModule shellContext = ShellContextParamsModule
      .getInstance();
  /**
   * volatile because it is written on getMobileThread but read on the main thread in the handler
   * and in onDestroy.
   */
  private volatile SMSObserver mSMSObserver;
  private volatile ContentResolver mContentResolver;
  /**
   * Drives the 10-second retry of the server check after a failure; it is cancelled on success and
   * in onDestroy.
   */
  private TimerUtils timer = null;
  /**
   * Becomes true once gotoBtnNext passes validation, after which the countdown's expiry no longer
   * shows the expired-code toast.
   */
  private boolean flag = false;

  /**
   * Built during field initialisation with no Looper argument, so it binds to the thread
   * constructing the activity and runs every case on it.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case OPERATION_SMS_TXT:
          // obj is the boxed Long posted by the countdown's onTick, in whole seconds.
          long tick = (Long) msg.obj;
          reg_phone_number_txt.setText(String.format(
              getString(R.string.reg_heavy_texting), tick));
          break;
        case OPERATION_SMS_SHOW:
          reg_phone_number_txt.setVisibility(View.GONE);
          reg_phone_sms_load.setVisibility(View.VISIBLE);
          // 自动生成4位数的验证码
          SecureRandom random = new SecureRandom();
          // nextInt(9999) gives 0 to 9998, and adding 1000 below 1000 keeps four digits, e.g. 42
          // becomes 1042, so the result lies in 1000 to 9998.
          int ran = random.nextInt(9999);
          if (ran < 1000) {
            ran += 1000;
          }
          verificationCode = ran + "";
          // Shown only while the user has not yet passed validation.
          if (!flag) {
            AndroidUtils.toastShort("验证码失效，请重新获取！");
          }
          break;
        case OPERATION_SMS_RELOAD:
          reg_phone_number_txt.setVisibility(View.VISIBLE);
          reg_phone_sms_load.setVisibility(View.GONE);
          startRegisterTime();
          break;
        case OPERATION_SMS_TOAST:
          String str = (String) msg.obj;
          AndroidUtils.toastShort(str);
          break;
        case OPERATION_SMS_NON:
          reg_phone_number_txt.setVisibility(View.GONE);
          if (registerDownTimer != null) {
            registerDownTimer.cancel();
          }
          break;
        case OPERATION_SMS_OBSERVER:
          String code_str = String.valueOf(msg.obj);
          // A blank code leaves the field as it is, but the observer is still removed and the
          // check still runs on whatever the field holds.
          if (!StringUtils.isBlank(code_str)) {
            reg_phone_number.setText(code_str);
          }
          // Removing the observer here stops later SMS from triggering the check again;
          // mContentResolver is non-null only once the background registration has run.
          mContentResolver.unregisterContentObserver(mSMSObserver);
          gotoBtnNext();
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Assigned before super.onCreate so the value is already set while the base class initialises.
    action = "register";
    super.onCreate(savedInstanceState);
    setContentView(com.melvenix.client.R.layout.mobile_verification_code);
    // The launching intent must carry extras, or getExtras returns null and this call throws.
    from_register = this.getIntent().getExtras().getString(FROM_REGISTER);
    // This is the value validate compares the typed code against, until the countdown expiry
    // overwrites it.
    verificationCode = getIntent().getStringExtra("verificationCode");
    timer = new TimerUtils();
    // 检测短信。
    getMobileThread = new Thread(new Runnable() {
      @Override
      public void run() {
        mSMSObserver = SMSObserver.getSMSObserver(mAct, handler, true);
        mContentResolver = getContentResolver();
        mContentResolver.registerContentObserver(Uri.parse("content://sms"),
            true, mSMSObserver);
      }
    });
    getMobileThread.start();
    initLayout();
    // When extras are present, the token and the bound phone number come from them; otherwise the
    // phone label is hidden.
    if (extra != null) {
      token = extra.getString("token");
      reg_phone_code_txt.setText(UserPrefs.getBindPhone());
    } else {
      reg_phone_code_txt.setVisibility(View.GONE);
    }
    initListener();
  }

  @Override
  protected void initLayout() {
    super.initLayout();
    btn_next = (Button) findViewById(com.melvenix.client.R.id.btn_next);
    tv_sms_vail = (TextView) findViewById(com.melvenix.client.R.id.tv_sms_vail);
    tv_sms_vail.setVisibility(View.GONE);
    reg_phone_number_txt = (TextView) findViewById(com.melvenix.client.R.id.reg_phone_number_txt);
    reg_phone_code_txt = (TextView) findViewById(com.melvenix.client.R.id.reg_phone_code_txt);
    reg_phone_sms_load = (TextView) findViewById(com.melvenix.client.R.id.reg_phone_sms_load);
    reg_phone_number = (EditText) findViewById(com.melvenix.client.R.id.reg_phone_number);
    reg_phone_number.requestFocus();
  }

  @Override
  protected void initListener() {
    super.initListener();
    // 重新发送一条短信
    reg_phone_sms_load.setOnClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        // Clears the old code before asking for a new one to the same bound number.
        reg_phone_number.setText("");
        reg_phone_number.requestFocus();
        showDialogForGetVCodeCreateVerificationCode(UserPrefs.getBindPhone());
      }
    });
    // Posted 100 ms later, after the focus request in initLayout, so the keyboard is hidden once
    // the screen settles.
    handler.postDelayed(new Runnable() {
      public void run() {
        ActivityUtils.hideInputManager(mAct);
      }
    }, 100);
    // 下一步
    btn_next.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        gotoBtnNext();
      }
    });

    tv_sms_vail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // tv_sms_vail is hidden in initLayout; if shown, its tap asks for confirmation before
        // requesting a code over SMS.
        DialogFactory.showAlert(mAct, getResources().getString(com.melvenix.client.R.string.send_phonecode), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            remotePhoneSMSCode();
            paramDialogInterface.dismiss();
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface paramDialogInterface, int paramInt) {
            paramDialogInterface.dismiss();
          }
        });
      }
    });
    // The countdown starts only after every listener is in place.
    startRegisterTime();
  }

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    mTitleBar.setTopTitle(getResources().getString(
        com.melvenix.client.R.string.mobile_verify_hint));
    mTitleBar.setRightBtnStatus(View.INVISIBLE);
    mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
      public void onClick(View arg0) {
        finish();
      }
    });
  }

  /**
   * Sends mPhone with the current token; on success it records the phone as the current customer
   * name, broadcasts a bind-succeeded action and closes the screen.
   */
  private void phoneactive() {
    PhoneActiveRequest req = new PhoneActiveRequest();
    req.setPhone(mPhone);
    req.setToken(token);
    NetInterface.doHttpRemote(mAct, req, new PhoneActiveResponse(),
        new AsynCallback<Response>() {
          @Override
          public void callback(Response r) {
            if (r.isOk()) {
              shellContext.setCurCustName(mPhone);
              AndroidUtils.toastShort(getResources().getString(
                  com.melvenix.client.R.string.bind_phone_success));
              Intent intent = new Intent();
              intent.setAction("com.dornemex.xt.bind_succeed");
              sendBroadcast(intent);
              finish();
            } else {
              AndroidUtils.toastShort(r.getError());
            }
          }
        });
  }

  // 验证码失败
  @Override
  protected void returnCheckCodeFailed(String msg) {
    super.returnCheckCodeFailed(msg);
    T.showShort(mAct, msg);
  }

  // 重新发送验证码成功
  @Override
  protected void returnGetCodeOK() {
    super.returnGetCodeOK();
    // Goes through RELOAD, which hides the resend link and restarts the countdown.
    handler.obtainMessage(OPERATION_SMS_RELOAD).sendToTarget();
  }

  @Override
  protected void returnGetCodeFailed(String msg) {
    super.returnGetCodeFailed(msg);
    handler.obtainMessage(OPERATION_SMS_TOAST, msg).sendToTarget();
  }

  @Override
  protected void returnPhoneSMSCodeOK(PhoneSMSCodeResponse pr) {
    super.returnPhoneSMSCodeOK(pr);
    try {
      token = pr.token;
      // A code the user has already entered is kept; the response code is used only when
      // mCheckCode is still blank.
      if (StringUtils.isStickBlank(mCheckCode)) {
        mCheckCode = pr.code;
      }
      String phone_number = "";
      if (!StringUtils.isStickBlank(pr.cmAccessNumber)) {
        phone_number = pr.cmAccessNumber;
      }
      // Builds a comma list of distinct access numbers, e.g. cm "A", cu "A", ct "B" gives "A,B",
      // so the same number is not texted twice.
      if (!StringUtils.isStickBlank(pr.cuAccessNumber)
          && !pr.cuAccessNumber.equals(pr.cmAccessNumber)) {
        phone_number += "," + pr.cuAccessNumber;
      }
      if (!StringUtils.isStickBlank(pr.ctAccessNumber)
          && !pr.ctAccessNumber.equals(pr.cmAccessNumber)
          && !pr.ctAccessNumber.equals(pr.cuAccessNumber)) {
        phone_number += "," + pr.ctAccessNumber;
      }
      if (!StringUtils.isStickBlank(phone_number)) {
        ECUtils.sendSMS(mAct, phone_number, pr.code);
      }
    }
    catch(Exception e) {
      // Any exception while reading the response or sending the SMS ends in this generic toast
      // instead of leaving the screen.
      handler.obtainMessage(OPERATION_SMS_TOAST, "获取验证码失败，请重新获取！").sendToTarget();
    }
  }

  @Override
  protected void returnPhoneSMSCodeFailed(String msg) {
    super.returnPhoneSMSCodeFailed(msg);
    handler.obtainMessage(OPERATION_SMS_TOAST, msg).sendToTarget();
  }

  @Override
  protected void sendOK() {
    super.sendOK();
    LoadingDialog.getInstance().showLoading(mAct,
        getResources().getString(com.melvenix.client.R.string.validate_progressing), true, false);
    // The loading dialog stays up until returnPhoneSMSCheckCodeOK dismisses it.
    remotePhoneSMSCheckCode(token);
  }

  @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      // Both dialog buttons start the server check with the current token; only the positive one
      // shows the loading dialog first.
      if (requestCode == 1) {
        DialogFactory.showAlert(mAct, getResources().getString(com.melvenix.client.R.string.send_sms_success),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                LoadingDialog.getInstance().showLoading(mAct,
                    getResources().getString(com.melvenix.client.R.string.validate_progressing), true, false);
                remotePhoneSMSCheckCode(token);
                paramDialogInterface.dismiss();
              }
            }, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                remotePhoneSMSCheckCode(token);
                paramDialogInterface.dismiss();
              }
            });
      }
      super.onActivityResult(requestCode, resultCode, data);
    } catch (Exception e) {
    }
}


  @Override
  protected void returnPhoneSMSCheckCodeOK() {
    super.returnPhoneSMSCheckCodeOK();
    LoadingDialog.getInstance().dismissLoading();
    // Cancelling here stops a pending retry from firing after the screen has moved on.
    timer.cancelTimer();
    gotoSetPwdActivity("set", from_register);
  }

  @Override
  protected void returnPhoneSMSCheckCodeFailed(String msg) {
    super.returnPhoneSMSCheckCodeFailed(msg);
    // Each failure schedules one more check 10000 ms later, so checks repeat until one succeeds or
    // onDestroy cancels the timer.
    timer.startTimer(10000, new TimerUtils.TimerListener() {
      @Override
      public void timeOnTick(long millisUntilFinished) {
      }

      @Override
      public void timeOnFinish() {
        remotePhoneSMSCheckCode(token);
      }
    });

  }

  /**
   * Compares the trimmed input with verificationCode, e.g. " 1234 " passes when the code is
   * "1234", and on a match stores it in mCheckCode; blank and wrong input each toast and refocus.
   */
  private boolean validate() {
    boolean vaildate = false;
    String code = reg_phone_number.getText().toString().trim();
    if (!StringUtils.isBlank(code)) {
      if (code.equals(verificationCode)) {
        mCheckCode = code;
        vaildate = true;
      }
      else {
        AndroidUtils.toastShort("输入验证码错误，请重新输入!");
        reg_phone_number.requestFocus();
      }
    } else {
      AndroidUtils.toastShort(getResources().getString(
          com.melvenix.client.R.string.input_check_code));
      reg_phone_number.requestFocus();
    }
    return vaildate;
  }

  public void startRegisterTime() {
    initCountDownTimer();
    // Cancelling before start makes every call restart from the full 61 seconds, even if a
    // countdown is running.
    registerDownTimer.cancel();
    registerDownTimer.start();
  }

  private void initCountDownTimer() {
    if (registerDownTimer == null) {
      // onTick reports whole seconds by integer division, e.g. 45500 ms left shows 45.
      registerDownTimer = new CountDownTimer(61000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          long tick = millisUntilFinished / 1000;
          handler.obtainMessage(OPERATION_SMS_TXT, tick).sendToTarget();
        }

        @Override
        public void onFinish() {
          handler.obtainMessage(OPERATION_SMS_SHOW).sendToTarget();
        }
      };
    }
  }

  private void gotoBtnNext() {
    if (validate()) {
      flag = true;
      // Passes null and an empty string here, unlike the server-check path, which passes "set" and
      // from_register.
      gotoSetPwdActivity(null, "");
    }
  }

  @Override
  protected void onDestroy() {
    // registerDownTimer is null if initListener never ran; the observer fields are null if the
    // background registration has not finished.
    if (registerDownTimer != null) {
      registerDownTimer.cancel();
    }
    timer.cancelTimer();
    if (mContentResolver != null && mSMSObserver != null) {
      mContentResolver.unregisterContentObserver(mSMSObserver);
    }
    super.onDestroy();
  }

}
