/*
 * Starts an instant conference from a single name field. The name is prefilled with the user's
 * name, capped at 20 characters and filtered by CheckUtil's no-emoji filter. The create button
 * first checks the permissions in needPermissionsCameraExternal and requests them if any are
 * missing. With the permissions granted, createConf hands a YHCConfInfo holding only that name to
 * YHCConferenceMgr.startConference and closes the page.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalrivia.phonelive.plugin_conference.bean.YHCConfInfo;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.common.ui.widget.ConfEditText;

public class YHCStartConfActivity extends AbsRongXinActivity implements View.OnClickListener {

    private ConfEditText conf_name;
    private Button create_meeting;
    private Toolbar mToolbar;
    private View bottom_line;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_now);
        initView();
    }

    private void initView() {
        initToolBar();
        // edit_input is final so that the touch listener below can hide it on the first touch.
        final ImageView edit_input = (ImageView) findViewById(R.id.edit_input);
        conf_name = (ConfEditText) findViewById(R.id.conf_meeting_name);
        bottom_line = findViewById(R.id.bottom_line);
        TextUtil.white2SelectLine(conf_name, findViewById(R.id.bottom_line));
        conf_name.setText(AppMgr.getUserName() + "的会议");
        conf_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The shortened setText triggers this watcher again, but the length is then
                // exactly 20, so the truncation stops after one pass.
                if (editable.length() > 20) {
                    ConfToasty.error("最大为20个字符");
                    conf_name.setText(editable.subSequence(0, 20));
                    conf_name.setSelection(conf_name.getText().toString().length());
                }
            }
        });
        conf_name.setFilters(new InputFilter[]{CheckUtil.getNoEmoFilter()});
        conf_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (edit_input.getVisibility() == View.VISIBLE) {
                    edit_input.setVisibility(View.GONE);
                }
                // Returning false leaves the touch to the field itself, so it still takes focus
                // and places the cursor.
                return false;
            }
        });
        create_meeting = (Button) findViewById(R.id.create_meeting_now);
        create_meeting.setOnClickListener(this);
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.conf_meeting_now_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.yh_common_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        SystemBarHelper.immersiveStatusBar(this, 0);
        SystemBarHelper.setHeightAndPadding(this, mToolbar);
        SystemBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_meeting_now) {
            // A tap without the permissions only requests them under request code 19 and does not
            // create the conference in this handler.
            if (EasyPermissionsEx.hasPermissions(this, needPermissionsCameraExternal)) {
                // Have permission
                createConf();
            } else {
                // Ask for one permission
                EasyPermissionsEx.requestPermissions(this, "需要访问相机、麦克风的权限",
                        19,
                        needPermissionsCameraExternal
                );
            }
        }
    }

    private void createConf() {
        String confName = conf_name.getText().toString();
        // An empty name is rejected with an error toast. The name is sent untrimmed, unlike on the
        // reservation page.
        if (TextUtil.isEmpty(confName)) {
            ConfToasty.error("会议名字不可为空");
            return;
        }
        YHCConfInfo yhcConfInfo = new YHCConfInfo();
        yhcConfInfo.setConfName(confName);
        YHCConferenceMgr.getManager().startConference(yhcConfInfo);
        // The page closes right after startConference returns, without waiting for any result.
        finish();
    }

}
