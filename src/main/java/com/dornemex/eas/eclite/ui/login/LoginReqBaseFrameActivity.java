/*
 * Shared base for the steps of the sign-in and registration flow. It keeps the flow name, the
 * phone, the generated code and the check code, and runs three network steps whose outcomes go to
 * empty hook methods that subclasses override. The steps are sending a locally made code
 * (showDialogForGetVCodeCreateVerificationCode), asking for an SMS check (remotePhoneSMSCode) and
 * checking it with a token (remotePhoneSMSCheckCode). gotoSetPwdActivity ends a step by returning
 * the phone and check code to the calling screen. mPhone comes from the "phone" extra or from the
 * last remoteGetVCode call.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.MobileBindGetVCodeRequest;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.message.openserver.PhoneSMSCheckCodeRequest;
import com.dornemex.eas.eclite.message.openserver.PhoneSMSCodeRequest;
import com.dornemex.eas.eclite.message.openserver.PhoneSMSCodeResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.security.SecureRandom;

/**
 * 登录流程里各步界面的基类：发验证码短信（本地生成的 4 位码）、短信校验（服务器给令牌与码，客户端发短信后轮询），
 * 校验通过后带着结果回到上一步设置密码
 */
public class LoginReqBaseFrameActivity extends SwipeBackActivity {

    /**
     * The activity itself, used as the context for dialogs and requests, including from inner
     * callbacks.
     */
    protected Activity mAct;
    /** 本流程做什么：register 等 */
    protected String action;
    /**
     * The starting intent's extras; null when it had none.
     */
    protected Bundle extra;
    /** 发出的验证码 */
    protected String verificationCode;
    protected String mPhone;
    /**
     * Nothing in this class assigns it, so it must be set before remotePhoneSMSCheckCode or
     * gotoSetPwdActivity, otherwise null is sent and returned.
     */
    protected String mCheckCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate so these fields are ready for anything that runs during it.
        mAct = this;
        extra = getIntent().getExtras();
        if (extra != null) {
            mPhone = extra.getString("phone");
        }
        super.onCreate(savedInstanceState);
    }

    /** 确认后生成新验证码并发到 phone */
    protected void showDialogForGetVCodeCreateVerificationCode(final String phone) {
        DialogFactory.showAlert(mAct, getString(R.string.reg_code102_str_title),
                String.format(getString(R.string.reg_code102_str_message), phone),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SecureRandom rnd = new SecureRandom();
                        // nextInt(9999) gives 0 to 9998, and values under 1000 get 1000 added, so
                        // the code always has four digits, from 1000 to 9998. For example, 37
                        // becomes 1037 and 4821 stays 4821.
                        int code = rnd.nextInt(9999);
                        if (code < 1000) {
                            code += 1000;
                        }
                        // Stored before the request, so verificationCode changes even if the send
                        // then fails.
                        verificationCode = code + "";
                        remoteGetVCode(phone, verificationCode);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Records phone as mPhone first, so the later SMS steps use this number even if the send
     * fails. The code travels in the msg field along with the user's open id. After the loading
     * dialog closes, the result goes to returnGetCodeOK or returnGetCodeFailed.
     */
    private void remoteGetVCode(String phone, String code) {
        mPhone = phone;
        LoadingDialog.getInstance().showLoading(mAct, "请稍候", true, false);
        MobileBindGetVCodeRequest req = new MobileBindGetVCodeRequest();
        req.openId = Me.get().openId;
        req.phone = phone;
        req.msg = code;
        NetInterface.doHttpRemote(mAct, req, new OpenResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                LoadingDialog.getInstance().dismissLoading();
                if (r.isOk()) {
                    returnGetCodeOK();
                } else {
                    returnGetCodeFailed(r.getError());
                }
            }
        });
    }

    /** 向服务器要一次短信校验 */
    protected void remotePhoneSMSCode() {
        // Uses mPhone, which must already be set by the extra or by remoteGetVCode. On success the
        // response goes to returnPhoneSMSCodeOK before sendOK is called; no loading dialog is
        // shown here.
        PhoneSMSCodeRequest req = new PhoneSMSCodeRequest();
        req.setPhone(mPhone);
        NetInterface.doHttpRemote(mAct, req, new PhoneSMSCodeResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    returnPhoneSMSCodeOK((PhoneSMSCodeResponse) r);
                    sendOK();
                } else {
                    returnPhoneSMSCodeFailed(r.getError());
                }
            }
        });
    }

    /** 问服务器令牌 token 的短信是否已到 */
    protected void remotePhoneSMSCheckCode(String token) {
        // mPhone, the given token and mCheckCode are sent together in one request.
        PhoneSMSCheckCodeRequest req = new PhoneSMSCheckCodeRequest();
        req.setPhone(mPhone);
        req.setToken(token);
        req.setCode(mCheckCode);
        NetInterface.doHttpRemote(mAct, req, new OpenResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    returnPhoneSMSCheckCodeOK();
                } else {
                    // A failure triggers two hooks in turn, both given the server's message, so a
                    // subclass can react in either one.
                    returnPhoneSMSCheckCodeFailed(r.getError());
                    returnCheckCodeFailed(r.getError());
                }
            }
        });
    }

    /** 校验通过：带着手机号与验证码回到上一步设置密码 */
    protected void gotoSetPwdActivity(String pwdAction, String fromRegister) {
        Intent data = new Intent();
        // A null pwdAction falls back to this flow's action; for example, null in a flow whose
        // action is "login" yields "login".
        data.putExtra("action", pwdAction == null ? action : pwdAction);
        data.putExtra("from_register", fromRegister);
        data.putExtra("phone", mPhone);
        data.putExtra("checkCode", mCheckCode);
        // RESULT_OK and these extras go to the screen that started this one for a result, and
        // finish() then closes this step.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The second hook after a failed check. It is empty here, like the hooks below, so a subclass
     * overrides only the ones it needs.
     */
    protected void returnCheckCodeFailed(String msg) {
    }

    protected void returnGetCodeOK() {
    }

    protected void returnGetCodeFailed(String msg) {
    }

    protected void returnPhoneSMSCodeOK(PhoneSMSCodeResponse pr) {
    }

    protected void returnPhoneSMSCodeFailed(String msg) {
    }

    /** 校验短信已发出 */
    protected void sendOK() {
    }

    protected void returnPhoneSMSCheckCodeOK() {
    }

    protected void returnPhoneSMSCheckCodeFailed(String msg) {
    }
}
