/*
 * Test login screen. On creation it requests camera and storage permissions, binds seven input
 * fields and an audience-type radio group, and logs out any plugin user still set. Three shortcut
 * buttons fill the id and name fields with preset pairs. Submitting checks the fields in order,
 * then calls setLogin and shows a progress dialog. A response code of 0 parses the user, stores
 * it, logs in through LoginUtil and opens the main screen.
 */
package com.dalrivia.phonelive.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.bean.UserBean;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.dalrivia.phonelive.utils.LoginUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.PermissionActivity;

import java.util.UUID;

public class CeshiActivity extends AbsRongXinActivity {

    /**
     * Request code used by pre().
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String TAG = CeshiActivity.class.getSimpleName();
    EditText phone;
    EditText HSIAccount;
    EditText name;
    EditText industry;
    EditText workLicense;
    EditText trade;
    EditText jobTitle;
    RadioGroup radioGroup;
    String type = "1";
    /**
     * uids and nicknames are parallel arrays: shortcut button n fills phone and name from index
     * n-1 of each.
     */
    private String[] uids = new String[]{"a10000", "a11000", "m1127"};

    private String[] nicknames = new String[]{"张三", "李四", "王五"};
    private String rationInit = "需要存储、相机和麦克风的权限";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ceshi);
        initPermission();
        phone = (EditText) findViewById(R.id.phone);
        HSIAccount = (EditText) findViewById(R.id.HSIAccount);
        name = (EditText) findViewById(R.id.name);
        industry = (EditText) findViewById(R.id.industry);
        workLicense = (EditText) findViewById(R.id.workLicense);
        trade = (EditText) findViewById(R.id.trade);
        jobTitle = (EditText) findViewById(R.id.jobTitle);
        getIntent().getStringExtra("phone");
        getIntent().getStringExtra("HSIAccount");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("industry");
        getIntent().getStringExtra("workLicense");
        getIntent().getStringExtra("trade");
        getIntent().getStringExtra("jobTitle");
        radioGroup = (RadioGroup) findViewById(R.id.audienceType);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's label selects the type: the staff label gives "1", the
                // customer label gives "2", and any other label leaves type unchanged.
                int id = group.getCheckedRadioButtonId();
                RadioButton choise = (RadioButton) findViewById(id);
                String output = choise.getText().toString();
                if ("员工".equals(output)) {
                    type = "1";
                }
                if ("客户".equals(output)) {
                    type = "2";
                }
            }
        });
        // Clears any earlier session so the login below starts with no plugin user set.
        if (AppMgr.getPluginUser() != null) {
            LogUtil.d(TAG, "SDK auto connect...");
            SDKCoreHelper.logout();
            AppMgr.setPluginUser(null);
        }
        findViewById(R.id.ceshi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mphone = phone.getText().toString().trim();
                String mHSIAccount = HSIAccount.getText().toString().trim();
                String mname = name.getText().toString().trim();
                String mindustry = industry.getText().toString().trim();
                String mworkLicense = workLicense.getText().toString().trim();
                String mtrade = trade.getText().toString().trim();
                String mjobTitle = jobTitle.getText().toString().trim();
                // Only the first empty field in this order is reported. Example: phone filled but
                // HSIAccount blank gives the HCC-number toast, and the later fields are not
                // checked.
                if (isEmpty(mphone)) {
                    ToastUtil.show("请输入工号");
                } else if (isEmpty(mHSIAccount)) {
                    ToastUtil.show("请输入HCC工号");
                } else if (isEmpty(mname)) {
                    ToastUtil.show("请输入姓名");
                } else if (isEmpty(mindustry)) {
                    ToastUtil.show("请输入产业");
                } else if (isEmpty(mworkLicense)) {
                    ToastUtil.show("请输入上岗证等级");
                } else if (isEmpty(mtrade)) {
                    ToastUtil.show("请输入工贸");
                } else if (isEmpty(mjobTitle)) {
                    ToastUtil.show("请输入职位");
                } else {
                    // Both branches of the login callback dismiss the dialog shown here.
                    setLogin(mphone, mHSIAccount, mname, mindustry, mworkLicense, mtrade, mjobTitle);
                    showPostingDialog();
                }
            }
        });
        findViewById(R.id.cs_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText(uids[0]);
                name.setText(nicknames[0]);
            }
        });
        findViewById(R.id.cs_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText(uids[1]);
                name.setText(nicknames[1]);
            }
        });
        findViewById(R.id.cs_button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText(uids[2]);
                name.setText(nicknames[2]);
            }
        });
    }
    private void setLogin(String phone, String HSIAccount, String name,
                          String industry, String workLicense, String trade, String jobTitle) {
        HttpUtil.getLogin(phone, HSIAccount, name, industry, workLicense, trade, jobTitle, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // 0 is the only code treated as success; any other code shows the server's
                // message.
                if (code == 0) {
                    JSON.parseObject(info[0]);
                    // info[0] must be a JSON object that maps to UserBean. The terminal is set to
                    // "Android" before the bean is stored in AppConfig.
                    UserBean mBean = JSON.parseObject(info[0], UserBean.class);
                    mBean.setTerminal("Android");
                    AppConfig.getInstance().setmUserBean(mBean);
                    // Passes the id, token and access token from the parsed bean.
                    LoginUtil.login(mBean.getId(), mBean.getToken(), mBean.getAccessToken());
                    dismissDialog();
                    Intent i = new Intent(CeshiActivity.this, YTXMainActivity.class);
                    startActivity(i);
                    // Finishing here takes this screen off the back stack, so Back from the main
                    // screen does not return to it.
                    finish();
                } else {
                    ToastUtil.show(msg);
                    dismissDialog();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Returns at once if the camera and storage permissions are already granted. Otherwise it
     * requests them with the rationale text and request code 25.
     */
    private void initPermission() {
        if (EasyPermissionsEx.hasPermissions(this, PermissionActivity.needPermissionsCameraExternal)) {
            LogUtil.d(TAG, "permission is userful");
            return;
        }
        EasyPermissionsEx.requestPermissions(this, rationInit,
                25, PermissionActivity.needPermissionsCameraExternal);
    }

    /**
     * Checks each of the three permissions in turn; each missing one triggers a request for all
     * three with REQUEST_EXTERNAL_STORAGE.
     */
    public void pre() {
        String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        for (String permission : PERMISSIONS_STORAGE) {
            int perm = ActivityCompat.checkSelfPermission(this, permission);
            if (perm != PackageManager.PERMISSION_GRANTED) {
                // 请求权限 dialog
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
    }


    /**
     * Returns true for null, "", or the literal text "null" in any letter case, so "NULL" counts
     * as empty. Whitespace counts as content (" " gives false), so callers trim before calling.
     */
    public boolean isEmpty(String str) {
        return null == str || "null".equals(str.toLowerCase()) || str.length() == 0 || "".equals(str);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns a random UUID as 32 hex characters, with the four hyphens removed.
     */
    private String uuid() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        // 去掉"-"符号
        return str.replace("-", "");
    }
}
