/*
 * Signs a user in. login() checks both fields and sends a LoginRequest that carries the device id
 * and model. On success, onLoginOK records the session and opens HomeMainFragmentActivity; on
 * failure the server's error is toasted. An "error" extra in the starting intent is toasted once
 * when the screen is created. The name field is prefilled with the last user name read from
 * ShellContextParamsModule, and onLoginOK writes the new name back there.
 */
package com.dornemex.eas.eclite.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvenix.android.ui.activity.RegisterActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AuthTokenResponse;
import com.dornemex.emp.net.message.mcloud.LoginResponse;
import com.dornemex.emp.net.message.mcloud.LoginRequest;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import org.json.JSONObject;

/**
 * 登录：手机号与密码发到开放平台（openaccess/user/loginphone），成功后记下令牌与当前用户，进主界面；
 * 失败时提示服务器给的错误
 */
public class ECLoginActivity extends LoginReqBaseFrameActivity {

    private EditText etUserName;
    private EditText etPassword;
    private Button btnLogin;
    /**
     * Process-wide context values: initLayout reads the last user name from it, and onLoginOK
     * writes the new session into it.
     */
    private ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flow name is in place from the start;
        // gotoSetPwdActivity in the base class falls back to it when given no action.
        action = "login";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_eclogin);
        initLayout();
        initListener();
        // A blank or absent extra shows nothing.
        String error = getIntent().getStringExtra("error");
        if (!StringUtils.isBlank(error)) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.login_title));
        mTitleBar.setLeftBtnStatus(View.GONE);
        mTitleBar.setRightBtnText("注册");
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ECLoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void initLayout() {
        etUserName = (EditText) findViewById(R.id.login_et_username);
        etPassword = (EditText) findViewById(R.id.login_et_password);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        String lastUser = shellContext.getCurUserName();
        if (!StringUtils.isBlank(lastUser)) {
            etUserName.setText(lastUser);
        }
    }

    @Override
    protected void initListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the user name is trimmed; the password is sent exactly as typed, spaces included.
        final String userName = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // If either field is blank, a prompt is shown and no request is sent.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
            Toast.makeText(this, R.string.login_input_account, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginRequest req = new LoginRequest();
        req.setUserName(userName);
        req.setPassword(password);
        req.setDeviceId(shellContext.getDeviceID());
        req.setDeviceType(AndroidUtils.System.getDeviceModel());
        // The callback dismisses this dialog first, on success and on failure alike.
        LoadingDialog.getInstance().showLoading(this, getString(R.string.login_progressing));
        NetInterface.doHttpRemote(this, req, new LoginResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                LoadingDialog.getInstance().dismissLoading();
                if (r.isOk()) {
                    onLoginOK(userName, password, (LoginResponse) r);
                } else {
                    Toast.makeText(ECLoginActivity.this, r.getError(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Order matters: the shell context, the saved preferences (open token and last eid) and
     * HttpRemoter are all updated before the person record is parsed. If parsing fails below, they
     * already hold the new session while the screen stays on login.
     */
    private void onLoginOK(String userName, String password, LoginResponse resp) {
        shellContext.setCurUserName(userName);
        shellContext.setCurPassword(password);
        shellContext.setCurCust3gNo(resp.getEid());
        shellContext.setCurCustName(resp.getCompanyName());
        AppSPConfigModule.getInstance().putString(AppSPConfigModule.KEY_OPEN_TOKEN, resp.getToken());
        AppSPConfigModule.getInstance().putString(AppSPConfigModule.KEY_LAST_CUST_3G_NO, resp.getEid());
        HttpRemoter.regOpenToken(resp.getToken());
        HttpRemoter.regCust3gNo(resp.getEid());
        try {
            // The person record of the sign-in goes to the application as its token answer.
            JSONObject person = new JSONObject(resp.getData());
            // The response's bizId replaces any id already in the record.
            person.put("id", resp.getBizId());
            AuthTokenResponse auth = new AuthTokenResponse();
            // The record is wrapped as {"success":true,"data":person} and turned into UTF-8 bytes;
            // for example, data {"name":"A"} gains an "id" key set to bizId.
            auth.decode(new JSONObject().put("success", true).put("data", person).toString().getBytes("UTF-8"));
            EContactApplication.getInstance().onMessage(auth);
        } catch (Exception e) {
            // A failure here, such as a data string that is not JSON or a decode error, is toasted
            // and the home screen is not opened.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        ActivityIntentTools.gotoActivity(this, HomeMainFragmentActivity.class);
    }
}
