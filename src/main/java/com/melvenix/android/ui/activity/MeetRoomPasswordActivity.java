/*
 * Asks for a meeting room password and compares the typed text with the password passed in the
 * launching Intent. The confirm button shows a message either way and clears the field on a
 * mismatch; cancel only clears the field, and the title bar's back button closes the screen.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvenix.android.ui.view.MyMettingFragmentActivity;
import com.melvenix.android.ui.view.PasswordInputView;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;

public class MeetRoomPasswordActivity extends MyMettingFragmentActivity implements
        View.OnClickListener {

    private PasswordInputView passWordInputView;//密码输入
    private Button sureButton, cancelButton;//确定和取消按钮

    private String meetRoomPassword;
    private String groupId;
    private Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetroom_password_layout);
        // Both values come from Intent extras; if meetRoomPassword is absent it is null, and
        // equals(null) is false, so every attempt counts as wrong.
        meetRoomPassword = getIntent().getStringExtra("meetRoomPassword");
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {
        passWordInputView = (PasswordInputView) findViewById(R.id.passwordInputView);
        sureButton = (Button) findViewById(R.id.meetroom_password_sure);
        cancelButton = (Button) findViewById(R.id.meetroom_password_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void initTitleBar() {
        // Hook of the base activity; tTitleBar comes from that base class.
        tTitleBar.setTopTitle("会议室密码");
        tTitleBar.setBeijingBtnIcon(R.drawable.beijinglan);
        String leftBtnText = "返回";

        tTitleBar.setLeftBtnIconAndText(R.drawable.nav_btn_back_light_press,
                leftBtnText);
        tTitleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meetroom_password_sure:
                //密码正确
                if (passWordInputView.getText().toString().equals(meetRoomPassword)) {
                    ToastUtils.showMessage(this, passWordInputView.getText().toString());
                } else {
                    ToastUtils.showMessage(this, "输入密码错误，请重新输入！");
                    passWordInputView.getText().clear();
                }
                break;
            case R.id.meetroom_password_cancel:
                // Cancel clears the input without closing the screen.
                passWordInputView.getText().clear();
                break;

            default:
                break;
        }
    }

}
