/*
 * Test login screen for the messaging SDK: it requests the permissions in
 * PermissionActivity.needPermissionsCameraExternal, takes an account ID and display name, and logs
 * in through SDKCoreHelper. The outcome arrives asynchronously as a broadcast, which
 * mSDKNotifyReceiver turns into either opening the main screen with the user ID or showing a
 * failure toast. The receiver is registered in onCreate before any login can start and is
 * unregistered in onDestroy. When a plugin user is already stored, onCreate initialises the SDK
 * straight away, so the same receiver handles the automatic connect.
 */
package com.dalrivia.phonelive.activity.two.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.YTXMainActivity;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.PermissionActivity;

public class CeshiLoginActivity extends AbsRongXinActivity{

    private final static String TAG = CeshiLoginActivity.class.getSimpleName();
    private EditText et_account;
    private Button btn_login;
    private EditText et_name;
    /**
     * Rationale text passed to the permission request when the permissions are still missing.
     */
    private String rationInit = "需要存储、相机和麦克风的权限";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ceshilogin);

        initPermission();

        et_account =  findViewById(R.id.et_account);
        btn_login =findViewById(R.id.btn_login);
        et_name =  findViewById(R.id.et_name);
        btn_login.setOnClickListener(onClickListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yuntongxun.Intent_Action_SDK_CONNECT");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSDKNotifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSDKNotifyReceiver, intentFilter);
        }

        if(AppMgr.getPluginUser() != null) {
            LogUtil.d(TAG, "SDK auto connect...");

            SDKCoreHelper.init(getApplicationContext());
        }
    }

    private void initPermission() {
        if(EasyPermissionsEx.hasPermissions(this, PermissionActivity.needPermissionsCameraExternal)){
            LogUtil.d(TAG, "permission is userful");
        }else{
            // Request code 25 identifies this request in the permission result. Login is not held
            // back while the request is pending.
            EasyPermissionsEx.requestPermissions(this, rationInit, 25, PermissionActivity.needPermissionsCameraExternal);
        }

    }
    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            String account = et_account.getText().toString();
            String name = et_name.getText().toString();
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(name)){
                ToastUtil.showMessage("ID和名字两者都必须填写");
                return;
            }
            // The posting dialog stays up until the receiver gets a connect broadcast and
            // dismisses it.
            showPostingDialog();
            //默认使用这个appkey和token吧
            PluginUser.UserBuilder builder = new PluginUser.UserBuilder(account, name);
            builder.setAppKey("YOUR_APP_KEY");
            builder.setAppToken("YOUR_APP_TOKEN");
            PluginUser pluginUser = builder.build();
            // The call returns without a result; success or failure comes back through
            // mSDKNotifyReceiver.
            SDKCoreHelper.login(pluginUser, "server_config_sd.xml");
        }
    };

    /**
     * SDK连接状态广播处理
     */
    private BroadcastReceiver mSDKNotifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {

                // SDK连接状态处理
                if (SDKCoreHelper.isLoginSuccess(intent)) {
                    dismissDialog();
                    CeshiLoginActivity.this.startActivity(new Intent(CeshiLoginActivity.this, YTXMainActivity.class).putExtra("userid", AppMgr.getUserId()));
                    CeshiLoginActivity.this.finish();

                } else if (intent.getIntExtra("error", 0) != 100) {
                    // Reached only when the error extra is not 100. An absent extra reads as 0 and
                    // is also treated as a failure, while 100 leaves the dialog open and the
                    // stored user untouched.
                    int error = intent.getIntExtra("error", 0);



                    dismissDialog();
                    // Clearing the stored plugin user keeps onCreate from auto-connecting with the
                    // failed account next time.
                    AppMgr.setPluginUser(null);
                    LogUtil.e(TAG, "登入失败[" + error + "]");
                    ToastUtil.showMessage("登入失败[" + error + "]");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSDKNotifyReceiver);
    }
}
