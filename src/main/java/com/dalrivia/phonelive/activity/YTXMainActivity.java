/*
 * Main live home screen, acting as a hub for search, user profile, going live, help, permissions
 * and opening shared or pushed live rooms. main runs init, which checks for a logged-in user, tags
 * crash reports, starts IM, HTTP, ShareSDK and location, and checks the clipboard. It then adds
 * YTXHomeLivingFragment to the ytxLivingFrame container, loads the config, registers with
 * EventBus, sets up the search box, requests permissions and opens any pushed live room. The
 * clipboard is checked again on every onResume. A copied share link leads through getUrlParams,
 * getUserOnLiveInfo and getLiveInfo to a confirm dialog, and then to watchLive. Permission request
 * codes 100 (location) and 101 (storage) are handled in onRequestPermissionsResult.
 */
package com.dalrivia.phonelive.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.activity.two.activity.TYXMeActivity;
import com.dalrivia.phonelive.bean.ConfigBean;
import com.dalrivia.phonelive.bean.LiveBean;
import com.dalrivia.phonelive.event.DupLogin;
import com.dalrivia.phonelive.custom.FloatingPlayer;
import com.dalrivia.phonelive.fragment.YTXHomeLivingFragment;
import com.dalrivia.phonelive.http.HttpCallback;
import com.dalrivia.phonelive.http.HttpCallback3;
import com.dalrivia.phonelive.http.HttpUtil;
import com.dalrivia.phonelive.im.IMUtil;
import com.dalrivia.phonelive.interfaces.CommonCallback;
import com.dalrivia.phonelive.presenter.CheckLivePresenter;
import com.dalrivia.phonelive.utils.DialogUitl;
import com.dalrivia.phonelive.utils.LocationUtil;
import com.dalrivia.phonelive.utils.ToastUtil;
import com.dalrivia.phonelive.utils.VersionUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.PermissionActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YTXMainActivity extends SlideBackActivity {
    /**
     * Created on the first forwardLiveActivity call and reused for later rooms.
     */
    private CheckLivePresenter mCheckLivePresenter;
    private FragmentManager mFragmentManager;
    private RXAlertDialog mAppKickDialog;
    private InputMethodManager imm;
    ImageView btn_go_back, btnClear, toUser;
    private ClipboardManager cm;
    /**
     * The share-invite confirm dialog; while it is showing, further getLiveInfo responses are
     * ignored.
     */
    Dialog dialog;
    /**
     * Rationale text shown when asking for the permissions listed in
     * PermissionActivity.needPermissionsInit.
     */
    private String rationInit = "需要存储、相机和麦克风的权限";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytxmain;
    }

    /**
     * Entry point that can carry a push payload; the bundle is stored under "jpusheventBundle",
     * and initJPushMsg later reads a LiveBean from it under "jpushevent".
     */
    public static void startMainActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, YTXMainActivity.class);
        intent.putExtra("jpusheventBundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        init();
        btn_go_back = (ImageView) findViewById(R.id.btn_go_back);
        btn_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ytxHomeLivingFragment = new YTXHomeLivingFragment();
        mFragmentManager = getSupportFragmentManager();
        // The fragment is added and shown in one transaction, then refreshed so the home list
        // starts loading.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.ytxLivingFrame, ytxHomeLivingFragment);
        ft.show(ytxHomeLivingFragment);
        ft.commit();
        ytxHomeLivingFragment.onRefresh();
        getConfig();
        // Registration here is paired with unregister in onDestroy; onDupLogin only receives
        // events while registered.
        EventBus.getDefault().register(this);
        search();
        initPermission();
        initJPushMsg();
    }

    public void init() {
        // Without a logged-in user the activity shows a toast and closes.
        if(AppConfig.getInstance().getmUserBean()==null){
            ToastUtil.show("参数为空");
            finish();
        }
        // Attaches the user's id, nickname and login to crash reports so they can be traced to an
        // account.
        CrashReport.putUserData(mContext, "userid", AppConfig.getInstance().getUid());
        CrashReport.putUserData(mContext, "name", AppConfig.getInstance().getUser_nicename());
        CrashReport.putUserData(mContext, "userLogin", AppConfig.getInstance().getUser_login());
        IMUtil.getInstance().init(3);
        HttpUtil.init();
        ShareSDK.initSDK(getApplicationContext());
        AppConfig.getInstance().setLaunched(true);
        startLocation();
        pre();
        // The clipboard is also checked in onResume, so a link copied while the app was in the
        // background is picked up.
        clipboard();
    }



    YTXHomeLivingFragment ytxHomeLivingFragment;

    public void search() {
        final EditText mEditText = (EditText)findViewById(R.id.search_input);
        btnClear = (ImageView) findViewById(R.id.btn_clear);
        toUser = (ImageView) findViewById(R.id.to_user);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; any other action returns false and
                // is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String key = mEditText.getText().toString();
                    // Blank or whitespace-only text shows a toast instead of searching; the key
                    // passed on is the untrimmed text.
                    if (key != null && key.trim().length() != 0) {
                        Intent intent = new Intent(mContext, YTXSearchActivity.class);
                        intent.putExtra("key", mEditText.getText().toString());
                        startActivity(intent);
                        handled = true;
                    } else {
                        ToastUtil.show("关键字不能为空");
                    }
                }
                // Returning true consumes the action so the keyboard does not process it again.
                return handled;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
    }


    public void toUser(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, TYXMeActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the server whether this user may broadcast; code 0 opens the live setup screen, and any
     * other code shows the server's message.
     */
    public void startLive(View view) {
        HttpUtil.checkAuth(new HttpCallback3() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code==0) {
                    Intent intent = new Intent(mContext,YTXLiveReadyActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });

    }

    /**
     * Opens the help page in WebActivity.
     */
    public void problemBtn(View view) {
        Intent it = new Intent(mContext, WebActivity.class);
        it.putExtra("url", "http://m.portal.example:60002/help.html");
        startActivity(it);
    }

    public void watchLive(LiveBean item) {
        // On API 23 and above, storage read permission is required first; if it is missing, it is
        // requested with code 101 and the room is not opened. The user has to tap again after
        // granting, because the result handler only reports a refusal.
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissions, 101);
            } else {
                forwardLiveActivity(item);
            }
        } else {
            forwardLiveActivity(item);
        }
    }

    private void forwardLiveActivity(LiveBean item) {
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        // The presenter is given the selected room before watchLive, which acts on that room.
        mCheckLivePresenter.setSelectLiveBean(item);
        mCheckLivePresenter.watchLive();
    }


    /**
     * Same pattern as watchLive, with code 100; if the permission has to be requested, location is
     * started later from onRequestPermissionsResult once it is granted.
     */
    private void startLocation() {
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (check != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(permissions, 100);
            } else {
                LocationUtil.getInstance().startLocation();
            }
        } else {
            LocationUtil.getInstance().startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationUtil.getInstance().startLocation();
                } else {
                    ToastUtil.show(getString(R.string.location_permission_refused));
                }
                break;
            case 101:
                // A storage grant only dismisses the request; it does not resume the pending
                // watchLive.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(getString(R.string.storage_permission_refused));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Forced offline (ForceOfflineReceiver): this account logged in elsewhere, so the live home closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDupLogin(DupLogin e) {
        finish();
    }


    private void initJPushMsg() {
        Bundle jpushEventBundle = getIntent().getBundleExtra("jpusheventBundle");
        if (jpushEventBundle != null) {
            // A separate local presenter is used here rather than the mCheckLivePresenter field.
            LiveBean event = jpushEventBundle.getParcelable("jpushevent");
            if (event != null) {
                CheckLivePresenter mCheckLivePresenter = new CheckLivePresenter(mContext);
                mCheckLivePresenter.setSelectLiveBean(event);
                mCheckLivePresenter.watchLive();
            }
        }
    }

    private void getConfig() {
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // Runs once the config has loaded, because checkMaintain reads it from AppConfig.
                checkMaintain();
            }
        });
    }
    /**
     * 动态获取权限
     */
    private void initPermission() {
        // Request code 25 identifies this batch of start-up permissions.
        if (EasyPermissionsEx.hasPermissions(this, PermissionActivity.needPermissionsInit)) {
            LogUtil.d("", "permission is userful");
        } else {
            EasyPermissionsEx.requestPermissions(this, rationInit,
                    25, PermissionActivity.needPermissionsInit);
        }

    }

    private void checkVersion() {
        ConfigBean bean = AppConfig.getInstance().getConfig();
        VersionUtil.checkVersion(bean, mContext, null);
    }

    private void checkMaintain() {
        ConfigBean bean = AppConfig.getInstance().getConfig();
        // A maintain_switch of "1" shows the maintenance dialog with the server-supplied tips
        // text.
        if ("1".equals(bean.getMaintain_switch())) {
            DialogUitl.messageDialog(mContext, getString(R.string.maintain_tip), bean.getMaintain_tips(), null).show();
        }
    }

    private void checkLogin() {
        // Sends the app's force-offline broadcast action.
        Intent intent = new Intent("com.dalrivia.phonelive.broadcastbestpractive.FORCE_OFFLINE");
        sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any previous search text each time the screen returns to the foreground.
        EditText mEditText = (EditText)findViewById(R.id.search_input);
        mEditText.setText("");
        // Tears down the floating player if it still has a video view, so it does not keep playing
        // over the home screen.
        if (FloatingPlayer.getInstance().getKSYTextureView() != null) {
            FloatingPlayer.getInstance().destroy();
        }
        clipboard();
    }

    protected void clipboard() {
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        if (data != null) {
            // Only the first clip item is checked; text that is null is treated as empty, which
            // never matches the share-link marker.
            ClipData.Item item = data.getItemAt(0);
            String s;
            if (item.getText() == null) {
                s = "";
            } else {
                s = item.getText().toString();
            }
            // Only text containing the anchor share path with a liveId query is handled; other
            // clipboard content is ignored.
            if (s.indexOf("collocation/mobile/m-anchor/m-anchor?liveId") > -1) {
                HashMap<String, String> urlParams = getUrlParams(s);
                // For a link ending in "?liveId=12&inviteId=7", liveId is "12" and inviteId is
                // "7"; a missing key gives null.
                final String inviteId = urlParams.get("inviteId");
                final String liveId = urlParams.get("liveId");
                HttpUtil.getUserOnLiveInfo(AppConfig.getInstance().getUid(), liveId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (info == null || info.length == 0) {
                            return;
                        }
                        JSONObject o = JSONObject.parseObject(info[0]);
                        // The "liveId" field returned by getUserOnLiveInfo is passed on as the
                        // conference id for getLiveInfo.
                        String confId = o.getString("liveId");
                        getLiveInfo(confId, inviteId);
                    }
                });
            }
        }
    }

    private void getLiveInfo(String confId, String inviteId) {
        HttpUtil.getLiveInfo(AppConfig.getInstance().getUid(), confId, inviteId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info == null || info.length == 0) {
                    return;
                }
                // onResume re-checks the same clipboard, so this guard stops a second dialog from
                // stacking over one already open.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                final LiveBean liveBean = new LiveBean();
                JSONObject o = JSONObject.parseObject(info[0]);
                // The room is rebuilt from the "mastermsg" object: liveType goes into room_type
                // and userName into user_nicename.
                JSONObject mastermsg = o.getJSONObject("mastermsg");
                liveBean.setAvatar(mastermsg.getString("avatar"));
                liveBean.setConfId(mastermsg.getString("confId"));
                liveBean.setRoom_type(mastermsg.getString("liveType"));
                liveBean.setLive_desc(mastermsg.getString("live_desc"));
                liveBean.setRoomId(mastermsg.getString("roomId"));
                liveBean.setStream(mastermsg.getString("stream"));
                liveBean.setUid(mastermsg.getString("uid"));
                liveBean.setUser_nicename(mastermsg.getString("userName"));
                dialog = DialogUitl.confirmDialog(mContext, "观看", "是否进入分享直播间?", new DialogUitl.Callback() {
                    @Override
                    public void confirm(Dialog dialog) {
                        watchLive(liveBean);
                        // Clearing the clipboard on both confirm and cancel stops the same link
                        // from prompting again on the next resume.
                        cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Splits everything after the first "?" on "&" and then on "=". For "a?x=1&y=&z" this gives x
     * to "1" and both y and z to "". Without a "?", indexOf returns -1, so the whole string is
     * parsed. In a pair such as "k=a=b", only "a" is kept.
     */
    private HashMap<String, String> getUrlParams(String url) {
        int index = url.indexOf("?");
        String[] argAry = url.substring(index + 1).split("&");
        HashMap<String, String> argMap = new HashMap<String, String>();
        for (String s : argAry) {
            String[] argAryT = s.split("=");
            // a parameter without a value ("key=" or "key") maps to an empty string
            argMap.put(argAryT[0], argAryT.length > 1 ? argAryT[1] : "");
        }
        return argMap;
    }
}
