/*
 * Join-conference screen that collects a conference id and a display name, then opens the meeting
 * page. The id box can be prefilled from the launching intent, and the join button is enabled only
 * while the id is non-empty. A tap on join checks camera and microphone permission, then the
 * network, then that the name is 1 to 12 characters. A guest without a live SDK session is first
 * logged in, and the login broadcast receiver finishes the join. Otherwise the name is saved per
 * user and the meeting page opens. joinConf stores confId and nick in fields so the receiver can
 * use them later. registerState records whether login registered the receiver, so that onDestroy
 * unregisters it only in that case.
 */
package com.dalrivia.phonelive.plugin_conference.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.dalrivia.phonelive.plugin_conference.view.widget.Voip;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DeviceUtils;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;

/**
 * 加会界面
 */
public class YHCJoinConfActivity extends AbsRongXinActivity implements View.OnClickListener {

    private static final String TAG = YHCJoinConfActivity.class.getSimpleName();
    private Button join_enter;
    private boolean vistor;
    private EditText enter_id;
    private EditText enter_name;
    private ImageView back;
    private String confId;
    private String nick;
    private ImageView edit_id;
    private ImageView edit_name;
    private String joinName;
    /**
     * Intent extra key. When its value is true the screen runs in guest mode and logs in as a
     * visitor.
     */
    public static final String IS_VISTOR = "JoinConfActivity_is_vistor";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_conf);
        SystemBarHelper.immersiveStatusBar(this, 0);
        vistor = getIntent().getBooleanExtra(IS_VISTOR, false);
        initView();
        initPermissions();
        // The id watchers are attached in initView before this point, so prefilling the id also
        // hides its edit icon and enables the join button.
        String conferenceId = getIntent().getStringExtra("ConferenceId");
        if (conferenceId != null) {
            enter_id.setText(conferenceId);
            LogUtil.e("conferenceId is ---", conferenceId);
        }
    }


    private void initPermissions() {
        // Request code 25 tags this request in the permission result. The request is skipped when
        // every permission is already granted.
        if (!EasyPermissionsEx.hasPermissions(this, needPermissionsJoin)) {
            EasyPermissionsEx.requestPermissions(this, "需要访问存储设置、相机、麦克风的权限", 25, needPermissionsJoin);
        }
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.join_conf_back);
        enter_id = (EditText) findViewById(R.id.ytx_join_conf_mobile);
        enter_name = (EditText) findViewById(R.id.ytx_join_conf_name);
        FrameLayout btn_view = (FrameLayout) findViewById(R.id.btn_view);
        edit_id = (ImageView) findViewById(R.id.edit_input_confid);
        edit_name = (ImageView) findViewById(R.id.edit_input_name);
        enter_id.setFocusable(true);
        enter_id.setFocusableInTouchMode(true);
        enter_id.requestFocus();
        // The keyboard is shown on open so the focused id field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //点击输入名称时隐藏输入名称图标
        enter_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edit_name.getVisibility() == View.VISIBLE) {
                    edit_name.setVisibility(View.GONE);
                }
                // Returning false lets the EditText still handle the touch, for focus and the
                // cursor.
                return false;
            }
        });

        TextUtil.black2SelectLine(enter_name, findViewById(R.id.bottom_line_name));
        TextUtil.black2SelectLine(enter_id, findViewById(R.id.bottom_line_id));
        join_enter = (Button) findViewById(R.id.ytx_join_conf_enter);
        join_enter.setOnClickListener(this);
        back.setOnClickListener(this);

        // A guest gets the name saved by login(). A signed-in user gets the name saved under a key
        // made of the user id plus a suffix, and falls back to the account user name. joinName
        // keeps that value so joinConf can skip rewriting an unchanged name.
        if (vistor) {
            String visitorname = AppMgr.getSharePreference().getString("visitorname", "");
            enter_name.setText(TextUtil.isEmpty(visitorname) ? "" : visitorname);
        } else {
            joinName = AppMgr.getSharePreference().getString(AppMgr.getUserId() + "yh_conf_join_name", "");
            if (TextUtil.isEmpty(joinName)) joinName = TextUtil.isEmpty(AppMgr.getUserName()) ? "" : AppMgr.getUserName();
            enter_name.setText(joinName);
        }
        //设置输入框禁止表情
        enter_name.setFilters(new InputFilter[]{CheckUtil.getNoEmoFilter()});
        //监听文字是否显示编辑图标
        enter_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edit icon is shown only while the name field is empty.
                if (s.length() > 0) {
                    edit_name.setVisibility(View.GONE);
                } else {
                    edit_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        enter_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    edit_id.setVisibility(View.GONE);


                } else {
                    edit_id.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String id = s.toString();
                // The button state depends only on the id being non-empty. The name is checked
                // later, in joinConf.
                if (id.length() > 0) {
                    btn_view.setBackgroundResource(R.drawable.yh_blue_btn_pro);
                    join_enter.setBackgroundResource(R.drawable.yh_blue_tbn_style);
                    join_enter.setEnabled(true);
                } else {
                    btn_view.setBackgroundResource(R.drawable.yh_common_no_enable_shape);
                    join_enter.setBackgroundResource(R.drawable.yh_common_no_enable);
                    join_enter.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.join_conf_back) {
            hideSoftKeyboard();
            setResult(RESULT_OK);
            finish();
        } else if (viewId == R.id.ytx_join_conf_enter) {
            // Request code 19 tags this request. joinConf runs only when the permissions are
            // already held, so after a grant the user taps join again.
            if (EasyPermissionsEx.hasPermissions(this, needPermissionsCameraExternal)) {
                joinConf();
            } else {
                EasyPermissionsEx.requestPermissions(this, "需要访问相机、麦克风的权限", 19, needPermissionsCameraExternal);
            }
        }
    }

    private void joinConf() {
        if (!Voip.isConnected(this)) {
            ConfToasty.error("网络未连接");
        } else {
            confId = enter_id.getText().toString();
            nick = enter_name.getText().toString();
            if (TextUtil.isEmpty(nick)) {
                ConfToasty.error("名字为空");
            } else if (enter_name.length() > 12) {
                ConfToasty.error("长度为1-12");
            } else {
                // A guest logs in when the saved visitor state is 0 or the SDK is disconnected.
                // The join then continues in the receiver, using the confId and nick just stored.
                if (vistor && (AppMgr.getVistorLoginState() == 0 || !SDKCoreHelper.isConnected())) {
                    login();
                } else {
                    // The name is written to preferences only when it differs from the one shown
                    // at start.
                    if (!nick.equals(joinName)) {
                        AppMgr.getSharePreferenceEditor().putString(AppMgr.getUserId() + "yh_conf_join_name", nick).commit();
                    }
                    // A meeting number together with an existing small window counts as already
                    // being in a meeting, and the join is refused.
                    if (!TextUtil.isEmpty(ConferenceService.getInstance().mMeetingNo) && ConferenceService.getInstance().mVoipSmallWindow != null) {
                        ConfToasty.error("当前已在会议中");
                        return;
                    }
                    hideSoftKeyboard();
                    ConferenceService.goToConfMeetingPage(confId, false, nick, false, 2);
                }
            }
        }

    }

    private void login() {
        String visitorId = AppMgr.getSharePreference().getString("visitorId", "");
        // The device id is generated once and then saved, so later guest logins reuse the same
        // visitor id.
        if (TextUtil.isEmpty(visitorId)) {
            visitorId = DeviceUtils.getDeviceId(this);
            AppMgr.getSharePreferenceEditor().putString("visitorId", visitorId).commit();
        }
        // The name is saved so that initView prefills it for the next guest join.
        AppMgr.getSharePreferenceEditor().putString("visitorname", nick).commit();
        PluginUser.UserBuilder userBuilder = new PluginUser.UserBuilder(visitorId, nick);
        SDKCoreHelper.login(userBuilder.build(), "server_config_sd.xml");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yuntongxun.Intent_Action_SDK_CONNECT");
        // From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so it does
        // not receive broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(loginStatereceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(loginStatereceiver, intentFilter);
        }
        // Tells onDestroy that loginStatereceiver is registered and must be unregistered.
        registerState = 1;
    }

    /**
     * SDK 登录状态回调接收广播
     */
    private InternalReceiver loginStatereceiver = new InternalReceiver();
    private int registerState = 0;

    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null &&
                    intent.getAction() != null && intent.getAction().equals(
                    "com.yuntongxun.Intent_Action_SDK_CONNECT")) {

                // The error code defaults to -1 when the extra is missing. Success needs both
                // CONNECT_SUCCESS and error 200. Code 100 matches neither branch and is ignored.
                // Any other code, for example -1, is a failure that resets the visitor state and
                // shows a toast.
                int error = intent.getIntExtra("error", -1);
                if (SDKCoreHelper.getConnectState() ==
                        ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                    //登入成功
                    LogUtil.e(TAG, "登入成功[" + error + "]");
                    // Saving state 1 means the next join skips login while the SDK stays
                    // connected.
                    AppMgr.setVistorLoginState(1);
                    hideSoftKeyboard();
                    ConferenceService.goToConfMeetingPage(confId, false, nick, false, 2);

                } else if (error != 100 && error != 200) {
                    LogUtil.e(TAG, "登入失败[" + error + "]");
                    AppMgr.setVistorLoginState(0);
                    ConfToasty.error("登入失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the call because unregistering a receiver that was never registered throws
        // IllegalArgumentException. Resetting the flag first prevents a second unregister.
        if (registerState == 1) {
            registerState = 0;
            unregisterReceiver(loginStatereceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the back button in onClick.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
