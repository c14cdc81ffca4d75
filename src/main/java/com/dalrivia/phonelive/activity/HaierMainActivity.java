/*
 * Logs a user in from identity details passed in the launching Intent, after making sure the app
 * holds a required set of permissions. onCreate copies the extras into fields and closes the
 * screen if the phone or name is missing; otherwise initPermission either logs in straight away or
 * asks for the permissions and waits for onRequestPermissionsResult. Both paths call setLogin with
 * the same stored fields. A successful login stores the parsed user globally, hands the ids and
 * tokens to LoginUtil and replaces this loading screen with YTXMainActivity.
 */
package com.dalrivia.phonelive.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.utils.LoginUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.utils.ValidateUitl;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.PermissionActivity;

import java.util.UUID;

public class HaierMainActivity extends AbsRongXinActivity{

    private static final String TAG = HaierMainActivity.class.getSimpleName();
    String type ="1";
    /**
     * The extras below are filled once in onCreate and read again by both login call sites, so
     * they must be set before initPermission runs.
     */
    String phonestr;
    String HSIAccountstr;
    String namestr;
    String industrystr;
    String workLicensestr;
    String tradestr;
    String jobTitlestr;
    /**
     * Rationale text that EasyPermissionsEx shows with the permission request.
     */
    private String rationInit = "需要存储、相机和麦克风的权限";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwb_loading);
        phonestr = getIntent().getStringExtra("phone");
        HSIAccountstr = getIntent().getStringExtra("HSIAccount");
        namestr = getIntent().getStringExtra("name");
        industrystr = getIntent().getStringExtra("industry");
        workLicensestr = getIntent().getStringExtra("workLicense");
        tradestr = getIntent().getStringExtra("trade");
        jobTitlestr = getIntent().getStringExtra("jobTitle");

        // An empty phone or name, or one holding the literal text "null", closes the screen
        // without any request; the other extras are passed on unchecked and may be null.
        if(ValidateUitl.isEmpty(phonestr) || "null".equals(phonestr) || ValidateUitl.isEmpty(namestr) ||"null".equals(namestr)){
            ToastUtil.show("用户账号或姓名丢失!");
            finish();
        } else {
            initPermission();
        }
    }


    private void setLogin(String phone, String HSIAccount, String name, String industry, String workLicense, String trade, String jobTitle){

        HttpUtil.getLogin(phone,HSIAccount,name,industry,workLicense,trade,jobTitle, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 is success; info[0] then holds the user as a JSON object.
                if (code == 0) {
                    JSON.parseObject(info[0]);
                    UserBean mBean = JSON.parseObject(info[0], UserBean.class);
                    // The terminal is set to "Android" before the bean is stored, so every later
                    // reader of the global user sees it.
                    mBean.setTerminal("Android");
                    AppConfig.getInstance().setmUserBean(mBean);
                    // The user is stored in AppConfig first, then the id, token and access token
                    // go to LoginUtil.
                    LoginUtil.login(mBean.getId(), mBean.getToken(), mBean.getAccessToken());
                    Intent action = new Intent(HaierMainActivity.this,YTXMainActivity.class);
                    startActivity(action);
                    // Finishing drops this loading screen, so going back from the main screen does
                    // not return here.
                    finish();
                } else {
                    // On a non-zero code only the server message is shown, and the screen stays on
                    // the loading layout.
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    private void initPermission() {

        // If every permission is already held the login runs at once; otherwise the login waits
        // for onRequestPermissionsResult.
        if (EasyPermissionsEx.hasPermissions(this, PermissionActivity.needPermissionsInit)) {
            LogUtil.d(TAG, "permission is userful");
            setLogin(phonestr,HSIAccountstr,namestr,industrystr,workLicensestr,tradestr,jobTitlestr);
        } else {
            EasyPermissionsEx.requestPermissions(
                    this, // context or activity
                    rationInit, // rationale
                    25, // request code
                    PermissionActivity.needPermissionsInit// request permissions
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 25:
                // an interrupted request delivers empty results
                if(grantResults.length > 0 && allGranted(grantResults)){
                    setLogin(phonestr,HSIAccountstr,namestr,industrystr,workLicensestr,tradestr,jobTitlestr);
                }else{
                    // Any denial, even of one permission, closes the screen without logging in.
                    ToastUtil.show("您拒绝了权限,页面将关闭");
                    finish();
                }
                break;
        }
    }

    /**
     * Returns false at the first entry that is not granted; an empty array returns true, which is
     * why the caller checks the length first.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats null, "" and "null" in any letter case as empty, for example "NULL" gives true; the
     * null test comes first so toLowerCase never runs on null.
     */
    public boolean isEmpty(String str){
        if(str == null || "null".equals(str.toLowerCase()) || str.length() == 0 ||"".equals(str)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Builds a random UUID and strips its four dashes, turning the 36-character text form into 32
     * hex characters.
     */
    private String uuid() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        String uuidStr=str.replace("-", "");
        return uuidStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
