/*
 * Identity-verification screen: it shows name, mobile and ID-card inputs plus an agreement
 * checkbox, and a submit click runs local checks before sending the three values to the server.
 * main() binds the views of the layout named by getLayoutId(). submitAuth() reads those bound
 * fields, so it relies on main() having run first. Whatever code the server returns, the screen
 * closes once a reply arrives through onSuccess.
 */
package com.dalrivia.phonelive.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.http.JsonBean;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.utils.ValidateUitl;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;

public class YTXUserAuthentActivity extends SlideBackActivity implements View.OnClickListener{


    EditText realName; //注册姓名
    EditText idCard;    // 身份证
    EditText telPhone;    //手机号
    TextView btn_start_live;
    CheckBox checkBox;
    private SimpleDateFormat mSdf;
    private boolean firstUrl = false;
    TextView tv_agreement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_authent;
    }

    @Override
    protected void main() {
        realName = (EditText) findViewById(R.id.real_name);
        telPhone = (EditText) findViewById(R.id.telPhone);
        idCard = (EditText) findViewById(R.id.idCard);
        btn_start_live = (TextView) findViewById(R.id.btn_start_live);
        checkBox = (CheckBox) findViewById(R.id.checked);
        // Opens the agreement text in its own screen. What submitAuth() tests is the checkbox, not
        // whether this page was viewed.
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,AgreementActivity.class));
            }
        });
        setTitle("身份认证");
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FILE_PERMISSION:
                // Only the first grant result is examined, so a refusal of any later permission in
                // the same request goes unreported.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(getString(R.string.storage_permission_refused));
                }
                break;
        }
    }

    public static final int REQUEST_CODE_CHOOSE = 0;
    /**
     * Request code that onRequestPermissionsResult answers with a storage-refused toast.
     */
    public static final int REQUEST_FILE_PERMISSION = 101;
    File file;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void submitAuth() {
        String real_name = realName.getText().toString();
        String mobile = telPhone.getText().toString();
        String cer_no = idCard.getText().toString();
        // Checks stop at the first failure, so the user sees one message at a time in the order
        // name, mobile, ID card, agreement. For example, an empty name together with a bad ID
        // reports only the name.
        if (ValidateUitl.isEmpty(real_name)) {
            ToastUtil.show(mContext.getString(R.string.real_name_invalid));
            return;
        }
        if (!ValidateUitl.validateMobileNumber(mobile)) {
            ToastUtil.show(mContext.getString(R.string.mobile_invalid));
            return;
        }
        if (!ValidateUitl.isIdCard(cer_no)) {
            ToastUtil.show(mContext.getString(R.string.cer_no_invalid));
            return;
        }
        // An unticked agreement shows a toast and sends nothing, even when all three fields
        // passed.
        if(!checkBox.isChecked()) {
            ToastUtil.show("请勾选同意主播协议");
        }
        else{

            HttpUtil.submitAuth(real_name, mobile, cer_no, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Code 0 means accepted and shows the stock confirmation; any other code shows
                    // the server's own message.
                    if (code == 0) {
                        ToastUtil.show(mContext.getString(R.string.submit_auth));
                    } else {
                        ToastUtil.show(msg);
                    }
                    // finish() runs for both outcomes, so a rejected submission also closes the
                    // screen and the user must reopen it to retry.
                    finish();
                }

                @Override
                public void onError(Response<JsonBean> response) {
                    super.onError(response);
                }
            });

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             case R.id.btn_submit_auth:
                submitAuth();
                break;

        }
    }
}
