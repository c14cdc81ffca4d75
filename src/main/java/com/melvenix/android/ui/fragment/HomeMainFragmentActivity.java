/*
 * Hosts the signed-in home screen: a footer grid menu whose items swap content fragments inside
 * one container, a left drawer holding DrawerContentFragment, and a custom TitleBar placed in the
 * action bar. onCreate builds the title bar, footer menu and drawer in order, routes any push or
 * URL extras, registers a receiver for logout and language-switch broadcasts, schedules a version
 * check five seconds later and starts background services. onResume registers on the Otto bus,
 * re-posts the cached unread count, configures HttpRemoter and may run a daily check-in request.
 * mCurrentFragmentTag records the shown fragment's tag and is shared by menu switching, double-tap
 * and back-key handling. Unread counts arrive as UnreadChangedEvent and drive either footer badges
 * or a token reload.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.domain.Count;
import com.melvenix.android.domain.GridMenuItem;
import com.melvenix.android.domain.Network;
import com.melvenix.android.domain.User;
import com.melvenix.android.domain.Version;
import com.melvenix.android.event.UnreadChangedEvent;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.android.service.SignRemind_Receiver;
import com.melvenix.android.service.UpdateBarService;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.adapter.GVMenuAdapter;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.ui.agvoice.AgoraPushManager;
import com.melvenix.android.ui.agvoice.JoinEvent;
import com.melvenix.android.ui.push.MelvenixPushManager;
import com.melvenix.android.ui.push.NotificationManagerUtil;
import com.melvenix.android.ui.view.DragGridView;
import com.melvenix.android.ui.view.MutilClickGesture;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.unlockgesture.CreateGesturePasswordActivity;
import com.melvenix.android.unlockgesture.ZdLockService;
import com.melvenix.android.update.CheckNewVersion;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.DebugTool;
import com.melvenix.android.util.GifExpressionUtil;
import com.melvenix.android.util.InvitedParamUtil;
import com.melvenix.android.util.PushJumpUtil;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.service.AgoraService;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.t9.T9;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AppCheckInRequest;
import com.dornemex.emp.net.message.mcloud.AppCheckInResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeMainFragmentActivity extends KDBaseFragmentActivity {

    enum MenuStatus {
        open, close
    }

    private final static String TAG = HomeMainFragmentActivity.class
            .getSimpleName();
    /**
     * Static handle to the latest created instance; set in onCreate and cleared only by
     * finishSelf, so getSelfAct returns null before the first onCreate or after finishSelf.
     */
    private static HomeMainFragmentActivity mHomeMainFragmentActivity;
    /**
     * Tag of the fragment now shown, always getString of a menu item's itemStrRid; stays empty
     * until the first changeOrNewFragment call.
     */
    private String mCurrentFragmentTag = "";

    private TitleBar mTitleBar;
    private ActionBar mActionBar;

    private boolean flag;

    private DrawerLayout mDrawerLayout;

    private DragGridView mFooterGridMenu;
    private GVMenuAdapter mMenuAdapter;
    private List<GridMenuItem> menuRes;

    private Count mCount;
    /**
     * Recomputed by initNetworkMessageCount from each unread event and reset to 0 in initTitleBar.
     */
    private int mMessageCount = 0;

    private static ShellContextParamsModule shellContext = ShellContextParamsModule
            .getInstance();

    /**
     * Holds -1 until initView submits the menu-loading task; onDestroy cancels the task by this
     * id.
     */
    private int initMenuTaskId = -1;

    private boolean IF_HIDE_DISCOVER = true;

    private final boolean IF_HIDE_ME = false;

    /**
     * Parallel with ICON_RID_NORMAL and ICON_RID_DOWN: one GridMenuItem.orgPosition indexes all
     * three, so index 1 gives the footer_menu_message label with the message normal and down
     * icons. The label id also becomes the fragment tag and the switch key in changeOrNewFragment
     * and changeTitleBarTitle, and the array length sets the initial column count.
     */
    private final int[] ITEM_STRS = new int[]{
            R.string.footer_menu_me, R.string.footer_menu_message,
            R.string.footer_menu_discovery, R.string.footer_menu_college,
            com.dalrivia.phonelive.R.string.me};

    /**
     * Icon shown when the item at the same orgPosition is not selected.
     */
    private final int[] ICON_RID_NORMAL = new int[]{R.drawable.home_gone,
            R.drawable.common_btn_message_normal, R.drawable.common_btn_discover_normal,
            R.drawable.common_btn_college_normal, R.drawable.toolbar_btn_me_normal};

    /**
     * Icon shown when the item at the same orgPosition is selected.
     */
    private final int[] ICON_RID_DOWN = new int[]{R.drawable.home_ver,
            R.drawable.common_btn_message_down, R.drawable.common_btn_discover_down,
            R.drawable.common_btn_college_down, R.drawable.toolbar_btn_me_focus};

    private View mTipsTopView = null;
    private ImageView ivTipsTopColse = null;

    private DrawerContentFragment drawerfragment;

    public static Activity getSelfAct() {
        return mHomeMainFragmentActivity;
    }

    /**
     * Runs in onCreate before any fragment is added, so fragments restored by the FragmentManager
     * from saved state do not sit beside the freshly created ones under the same tags. Null slots
     * in the returned list are skipped, and nothing is committed when the manager reports no list.
     */
    private void clearAllFragments() {
        List<Fragment> fgs = getSupportFragmentManager().getFragments();
        if (fgs != null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            for (Fragment fragment : fgs) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commit();
        }
    }

    private void openDrawer(Intent intent) {
        String from = intent.getStringExtra("from");
        String webUrl = intent.getStringExtra("qing");
        if (!StringUtils.isBlank(webUrl)) {
            Intent it = new Intent(HomeMainFragmentActivity.this, NewsWebViewActivity.class);
            if (webUrl.startsWith("http://") || webUrl.startsWith("https://")
                    || webUrl.startsWith("http%3A%2F%2F") || webUrl.startsWith("https%3A%2F%2F")) {
                it.putExtra("webviewUrl", webUrl);
            } else {
                it.putExtra("webviewUrl", "http://" + webUrl);
            }
            startActivity(it);
        } else if ("invite".equals(from)) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
            drawerfragment.execuOpenBuildingRing(true);
        }
    }

    /**
     * Each start path below adds the current title as the "BUNDLE_TITLEBAR_TITLE" extra before
     * delegating, so every screen opened from here gets it. The extra is skipped for a null intent
     * or before initActionBar has created the title bar.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null && null != mTitleBar)
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null && null != mTitleBar)
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent != null && null != mTitleBar)
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(android.app.Fragment fragment, Intent intent, int requestCode) {
        if (intent != null && null != mTitleBar)
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (intent != null && null != mTitleBar)
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    /**
     * The options overload of the framework Fragment variant exists only from API 16, hence the
     * annotation.
     */
    @TargetApi(16)
    @Override
    public void startActivityFromFragment(android.app.Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (intent != null && null != mTitleBar)
            intent.putExtra("BUNDLE_TITLEBAR_TITLE", mTitleBar.getTopTitle());
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the invited-flow flag each time the home screen is created.
        InvitedParamUtil.get().setFromInvited(false);

        setContentView(R.layout.fag_homemain_content);
        // Must follow setContentView and come before initMenu and the menu task add fragments, or
        // the fresh fragments would be removed too.
        clearAllFragments();
        mHomeMainFragmentActivity = this;

        // Picks the update channel before the update check that umengGrayTest itself triggers.
        umengGrayTest("beta");

        AppPrefs.setIs_login(true);

        // The order matters: initActionBar creates mTitleBar for initTitleBar; initView creates
        // mMenuAdapter, which the background menu task reads; initDrawer assigns drawerfragment
        // before openDrawer uses it.
        initActionBar();
        initTitleBar();
        initView();
        parsePushIntent(getIntent());
        initT9Index();
        initDrawer();

        // Push registration happens only when the user has enabled receiving messages.
        if (UserPrefs.getReceiverMsg()) {
            MelvenixPushManager.registerPush(this);
        }

        GifExpressionUtil.initEmoji(this);

        // One-shot flag: it is cleared before the invite screen opens, so a recreated home screen
        // does not show the invite prompt again.
        if (RuntimeConfig.isJustCreateEnterprise) {
            RuntimeConfig.isJustCreateEnterprise = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("IsAdmin", true);
            bundle.putString("fromwhere", getString(R.string.invite_after_create));
            ActivityIntentTools.gotoActivityNotFinishWithBundle(this,
                    InvitesColleaguesActivity.class, bundle);
        }

        if (AppOperationsUtil.isAppConfigUpdate()) {
            AppOperationsUtil.remoteAppConfig();
        }
        // Registered here and unregistered in onDestroy; on Android 13 and later the NOT_EXPORTED
        // flag restricts the receiver to broadcasts from this app.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melvenix.logout.brad");
        filter.addAction("com.melvenix.language.switch");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            HomeMainFragmentActivity.this.registerReceiver(receiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            HomeMainFragmentActivity.this.registerReceiver(receiveBroadCast, filter);
        }

        // The five-second delay lets the home screen settle first; checkUpdate's callback tests
        // isFinishing before showing any dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 5 * 1000);

        startService();
    }

    /**
     * Fire-and-forget report that the user is logged in; both callbacks are empty, so the result
     * is ignored. Called on every onResume.
     */
    private void noteHasLogin() {
        HttpClientKDCommonPostPacket p = AccountBusinessPacket.noteHasLogin();
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(p, this, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    @Override
                    public void onSuccess(int statusCode,
                                          HttpClientKDCommonPostPacket response) {

                    }

                    @Override
                    public void onFail(int statusCode,
                                       HttpClientKDCommonPostPacket response, AbsException exception) {

                    }

                });
    }

    /**
     * When the running instance receives a new launch intent, it gets the same push routing,
     * URL/drawer handling and upgrade prompt as a first launch. setIntent is not called, so
     * getIntent() in onResume still returns the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parsePushIntent(intent);
        openDrawer(intent);
        showUpgrade(intent);
    }

    private void initDrawer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        initMenu();

        // Handles a URL or invite extra carried by the launching intent; onNewIntent does the same
        // for later intents.
        openDrawer(getIntent());
    }

    /**
     * Timestamp of the last upgrade request already shown; -1 means none yet.
     */
    private long upgrade_call_time = -1;

    /**
     * Shows the upgrade dialog once per distinct positive "upgrade_call_time" extra. With extra
     * 5000: the first call stores 5000 and shows the dialog; a later onResume reading the same
     * intent sees 5000 again and skips it; a missing extra reads -1 and is skipped.
     */
    private void showUpgrade(Intent intent) {
        long upgrade_call_time_now = intent.getLongExtra("upgrade_call_time", -1);
        if (upgrade_call_time_now > 0 && upgrade_call_time_now != upgrade_call_time) {
            upgrade_call_time = upgrade_call_time_now;
            CheckNewVersion.showUpgradeDialog(HomeMainFragmentActivity.this);
        }
    }

    /**
     * Starts the call and unread services. A stored user token that differs from the current
     * user's token clears the gesture-lock flag; otherwise the lock service starts only when the
     * lock flag is set. The company-switch flag is always reset afterwards.
     */
    private void startService() {

        AgoraService.startService(getApplicationContext());

        GetUnreadService.startService(getApplicationContext());

        if (AppPrefs.getUserToken() != null &&
                !AppPrefs.getUserToken().equals(UserPrefs.getToken())) {
            AppPrefs.setIslock(false);
        } else if (AppPrefs.islock())
            ZdLockService.startService(getApplicationContext());
        AppPrefs.setisSwitchcompany(false);
    }

    private Agora getAgora() {
        return Agora.getInstance();
    }

    /**
     * Pairs with the register call in onResume, so bus events such as UnreadChangedEvent reach
     * this screen only while it is in the foreground.
     */
    @Override
    protected void onPause() {
        BusProvider.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A user with no bound phone is sent to the binding screen and this activity finishes; the
        // rest of onResume still runs, because finish() does not return early.
        if (VerifyTools.isEmpty(UserPrefs.getBindPhone())) {
            UserPrefs.setBindPhoneState(false);
            ActivityIntentTools.gotoActivityNotFinish(this,
                    MobileBindInputActivity.class);
            finish();
        }
        // Clears every posted notification, including those posted through the MiPush client, once
        // the home screen is visible.
        cancelNotification();
        RuntimeConfig.setOnBackgroup(false);


        // Restarted on each resume because the token-expired path and onDestroy stop it.
        GetUnreadService.startService(getApplicationContext());

        BusProvider.register(this);

        // Re-posts the cached count right after registering, so badges catch up with changes that
        // arrived while paused.
        BusProvider.post(new UnreadChangedEvent(RuntimeConfig.getCount()));

        showUpgrade(getIntent());

        initXTServiceURL();

        // Gesture password is enabled but no lock is active, so the user is sent to create one
        // (request code 100).
        if (AppPrefs.getIsopenGesturePassword() && !AppPrefs.islock())
            ActivityIntentTools.gotoActivityForResult(this, CreateGesturePasswordActivity.class, 100);
        noteHasLogin();

        // Daily check-in, recorded once per user and day
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        final String nowdate = sdf.format(date);
        String checklogin = AppSPConfigModule.getInstance().fetchString(nowdate + Me.get().openId);
        String logincheck = AppSPConfigModule.getInstance().fetchString("logincheck");
        if (!nowdate.equals(logincheck) && checklogin.trim().length() == 0) {

            // Runs the check-in on a separate thread to keep network work off the main thread. The
            // key is stored only when the response data equals 1, so any other result leads to
            // another attempt on the next resume the same day.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AppCheckInRequest appcheckinRequest = new AppCheckInRequest();
                    appcheckinRequest.setDeviceId(shellContext.getDeviceID());
                    appcheckinRequest.setOpenId(Me.get().openId);
                    appcheckinRequest.setSalt(Me.get().openId);
                    appcheckinRequest.setDeviceType(AndroidUtils.System.getDeviceModel());
                    AppCheckInResponse resp = new AppCheckInResponse();
                    HttpRemoter.doRemote(appcheckinRequest, resp);
                    if (resp.getData() == 1)
                        AppSPConfigModule.getInstance().putString(nowdate + Me.get().openId, "1");
                }
            }).start();

        }

        // Called last, after all per-resume work above.
        super.onResume();
    }

    /**
     * Cancels all notifications of this app through the shared manager and also clears those shown
     * by the MiPush client.
     */
    private void cancelNotification() {
        NotificationManagerUtil.getNotificationManager().cancelAll();
        MiPushClient.clearNotification(this);
    }

    private static String openEid() {
        String defaultCust3gNo = ShellAppearanceControlModule.getInstance().getDefaultCustomerNumber();
        if (!defaultCust3gNo.equals(shellContext.getCurCust3gNo()) && !StringUtils.isBlank(shellContext.getCurCust3gNo()) &&
                !"null".equals(shellContext.getCurCust3gNo())) {
            return shellContext.getCurCust3gNo();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Unlock handling and receiver removal come before super.onDestroy; the cleanup after it
        // stops the menu task, unread and lock services, posts a JoinEvent on the main thread and
        // stops the call service.
        ActivityIntentTools.doUnlcokIfHomemainKilled(this);
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(initMenuTaskId, true);
        GetUnreadService.stopService(getApplicationContext());
        ZdLockService.stopService(getApplicationContext());
        BusProvider.postOnMain(new JoinEvent(5));
        AgoraService.stopService(this);
        Log.i("ddd", "ddd");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The custom zoom transition is applied after every finish, including the one in exitBy2Click
     * and finishSelf.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Static, so the two-press exit window is shared by all instances; exitBy2Click sets it and a
     * timer clears it after two seconds.
     */
    private static Boolean isExit = false;


    /**
     * The TitleBar becomes the action bar's custom view; setDisplayOptions with only
     * DISPLAY_SHOW_CUSTOM replaces the other options, so only the custom view is displayed.
     */
    private void initActionBar() {
        mActionBar = getSupportActionBar();
        mTitleBar = new TitleBar(this);
        mActionBar.setCustomView(mTitleBar);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * Toggles the left drawer; wired to the title bar's left button in initTitleBar.
     */
    public void closeOrOpenDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Shows the centre area and the down-list icon, hides the popup button and sets the left icon
     * to the menu selector, which opens and closes the drawer.
     */
    protected void initTitleBar() {
        mTitleBar.setTopCenterStatus(View.VISIBLE);

        mTitleBar.setIconDownListStatus(View.VISIBLE);
        mTitleBar.setPopUpBtnStatus(View.GONE);
        mTitleBar.setLeftBtnIcon(R.drawable.selector_common_btn_menu);

        mMessageCount = 0;


        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeOrOpenDrawer();
            }
        });

        // Shows the title bar's popup window anchored to the popup button and switches that button
        // to its pressed icon.
        mTitleBar.setTopPopClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                flag = true;
                if (flag) {
                    mTitleBar
                            .setPopUpBtnIcon(R.drawable.common_btn_more_press);
                    mTitleBar.getPopUpWindow().showwindow(
                            mTitleBar.getPopUpBtn());
                    flag = false;
                }
            }

        });
    }

    /**
     * replace puts the drawer content into drawer_rl under a fixed tag. commit is asynchronous, so
     * drawerfragment is assigned at once but the fragment attaches later.
     */
    private void initMenu() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        drawerfragment = DrawerContentFragment.newInstance();
        ft.replace(R.id.drawer_rl, drawerfragment,
                "drawer_content_fragment");
        ft.commit();
    }

    /**
     * The argument is a string resource id (the item label), not a grid position. The action bar
     * is hidden before the switch; each known label then sets the title bar title, and the
     * personal-center label also switches to the alternate title layout and background colour. An
     * unknown id leaves only the initial hide steps applied.
     */
    public void changeTitleBarTitle(int postion) {
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        mTitleBar.setPopUpBtnStatus(View.GONE);
        mActionBar.hide();
        switch (postion) {
            case R.string.footer_menu_college: {
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_college);
            }
            break;
            case R.string.footer_menu_discovery: {
                mTitleBar
                        .setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_discovery);
            }
            break;
            case R.string.footer_menu_me: {
                mTitleBar
                        .setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_me);
            }
            break;
            case R.string.footer_menu_message: {
                mTitleBar
                        .setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle(R.string.footer_menu_message);
            }
            break;
            case com.dalrivia.phonelive.R.string.me: {
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setTopTitle("个人中心");
                mTitleBar.setLeftBtnStatus(View.GONE);
                mTitleBar.setTopTitleStatus(View.GONE);
                mTitleBar.setavTopTitleStatus(View.VISIBLE);
                mTitleBar.setRightBtnStatus(View.INVISIBLE);
                mTitleBar.setTopCenterStatus(View.GONE);
                mTitleBar.setIconDownListStatus(View.GONE);
                mTitleBar.setBeijingBtnIc(Color.parseColor("#f1f4f9"));
            }
            break;
            default:
                break;
        }
    }

    /**
     * Wires the admin tips close button, then sets up the footer grid with dragging off, an empty
     * menuRes list and a background task that fills it.
     */
    private void initView() {
        mTipsTopView = findViewById(R.id.tips_top_rl);
        ivTipsTopColse = (ImageView) findViewById(R.id.tips_top_iv_close);
        ivTipsTopColse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTipsTopView.setVisibility(View.GONE);
                // Hiding the tips also stores the choice so they stay hidden later.
                UserPrefs.setIfAdminNeedShowTips(false);
            }
        });
        mFooterGridMenu = (DragGridView) findViewById(R.id.footer_grid_menu);
        mFooterGridMenu.setIsCanDrag(false);

        menuRes = new ArrayList<GridMenuItem>();
        mMenuAdapter = new GVMenuAdapter(this, menuRes);
        // Saving is disabled while the adapter starts from the empty list.
        mMenuAdapter.setIsNeedSave(false);
        initMessageClick();
        // Starts at five columns; the success callback resets the count to the number of visible
        // items.
        mFooterGridMenu.setNumColumns(ITEM_STRS.length);
        mFooterGridMenu.setAdapter(mMenuAdapter);
        // A transparent selector removes the grid's default press highlight.
        mFooterGridMenu.setSelector(new ColorDrawable(0));
        mFooterGridMenu.setOnChangingListener(new DragGridView.OnChangingListener() {

            @Override
            public void onChange(int from, int to) {
                if (mMenuAdapter != null)
                    mMenuAdapter.onChange(from, to);
            }
        });

        mFooterGridMenu.setOnChangedListener(new DragGridView.onChangedListener() {

            @Override
            public void onChanged() {
                if (mMenuAdapter != null) {
                    mMenuAdapter.saveListDatas();
                }
            }
        });

        // The selected icon changes only when another item is tapped, but changeOrNewFragment runs
        // every time, so tapping the current item reaches onShowRepeat on its fragment.
        mFooterGridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (position != mMenuAdapter.getCurrentSelection()) {
                    if (mMenuAdapter != null)
                        mMenuAdapter.setSelectedIconRes(position);
                }
                changeOrNewFragment(position);

            }
        });

        // run builds the item list through initMenuItemRes with item 0 as default selection;
        // success copies it into menuRes, resizes the grid and shows the selected item's fragment,
        // unless the activity is finishing.
        initMenuTaskId = TaskManager.runInConcurrentTaskManager(new ArrayList<GridMenuItem>(), new TaskManager.TaskRunnable<List<GridMenuItem>>() {

            @Override
            public void run(List<GridMenuItem> data) throws AbsException {
                initMenuItemRes(0, data);
            }

            @Override
            public void success(List<GridMenuItem> data) {
                if (!ActivityUtils.isActivityFinishing(HomeMainFragmentActivity.this)) {
                    menuRes.clear();
                    menuRes.addAll(data);
                    mFooterGridMenu.setNumColumns(menuRes.size());
                    mMenuAdapter.notifyDataSetChanged();
                    changeOrNewFragment(mMenuAdapter.getCurrentSelection());
                    // When the first visible tab is not messages, a NewMsgFragment is added hidden
                    // under the message tag; a later switch to messages then finds it by tag and
                    // reuses it.
                    if (menuRes.get(mMenuAdapter.getCurrentSelection()).itemStrRid != R.string.footer_menu_message) {
                        KDBaseFragment newFragment = new NewMsgFragment();
                        addFragmentThenHide(R.id.homemain_content_ly_layout, newFragment,
                                getString(R.string.footer_menu_message));

                    }

                }
            }

            @Override
            public void fail(List<GridMenuItem> data, AbsException exception) {
            }

        });
    }

    /**
     * Builds a MutilClickGesture and hands it to the adapter, which attaches it to a menu item.
     * Only onDown consumes events; the rest return false or do nothing.
     */
    private void initMessageClick() {
        MutilClickGesture mGesture = new MutilClickGesture(this,
                new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the touch
                // sequence.
                return true;
            }
        });
        mGesture.setClickEvent(new MutilClickGesture.ClickEvent() {

            @Override
            public void onSingleTap() {
                // toPos becomes the position of the footer_menu_me item when another item is
                // selected; when that item is already selected toPos stays 0.
                int toPos = 0;
                if (menuRes.get(mMenuAdapter.getCurrentSelection()).itemStrRid != R.string.footer_menu_me) {
                    if (mMenuAdapter != null) {
                        toPos = mMenuAdapter
                                .getPositionByStrRid(R.string.footer_menu_me);
                        mMenuAdapter.setSelectedIconRes(toPos);
                    }
                }
                changeOrNewFragment(toPos);
            }

            @Override
            public void onDoubleTap() {
                // When the visible fragment is the message fragment, a double tap goes to its
                // onShowDoubleClick; otherwise it acts as a single tap.
                KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
                KDBaseFragment newFragment = (KDBaseFragment) getFragment(getString(R.string.footer_menu_message));
                if (orgFragment != null && orgFragment == newFragment) {
                    orgFragment.onShowDoubleClick(HomeMainFragmentActivity.this);
                } else {
                    onSingleTap();
                }
            }

        });
        mMenuAdapter.setMutilClickGesture(mGesture);
    }

    private void setMenuItemStatus(final int orgPosition, final boolean isHide) {
        TaskManager.runInConcurrentTaskManager(new ArrayList<GridMenuItem>(), new TaskManager.TaskRunnable<List<GridMenuItem>>() {

            @Override
            public void run(List<GridMenuItem> data) throws AbsException {
                SystemClock.sleep(300);
                @SuppressWarnings("unchecked")
                ArrayList<GridMenuItem> tmp = (ArrayList<GridMenuItem>) ((ArrayList<GridMenuItem>) menuRes).clone();
                data.addAll(tmp);
                if (tmp != null && tmp.size() != 0
                        && !(tmp.size() == 1 && isHide)) {
                    data.clear();
                    boolean isExist = false;
                    for (int i = 0; i < tmp.size(); i++) {
                        GridMenuItem item = tmp.get(i);
                        item.iconNormalRid = ICON_RID_NORMAL[item.orgPosition];
                        item.iconDownRid = ICON_RID_DOWN[item.orgPosition];
                        item.itemStrRid = ITEM_STRS[item.orgPosition];
                        if (item.orgPosition == orgPosition) {
                            item.itemHided = isHide;
                            isExist = true;
                            if (item.itemHided) {
                                if (item.itemSelected) {
                                    mMenuAdapter.removeCurrentSelection();
                                }
                                continue;
                            }
                        }
                        data.add(item);
                    }

                    if (!isHide && !isExist) {
                        GridMenuItem item = new GridMenuItem();
                        item.orgPosition = orgPosition;
                        item.iconNormalRid = ICON_RID_NORMAL[item.orgPosition];
                        item.iconDownRid = ICON_RID_DOWN[item.orgPosition];
                        item.itemStrRid = ITEM_STRS[item.orgPosition];
                        data.add(item);
                    }
                }
            }

            @Override
            public void success(List<GridMenuItem> data) {
                if (!ActivityUtils.isActivityFinishing(HomeMainFragmentActivity.this)) {
                    menuRes.clear();
                    menuRes.addAll(data);
                    mFooterGridMenu.setNumColumns(menuRes.size());
                    mMenuAdapter.setItemHide(-1);
                    changeOrNewFragment(mMenuAdapter.getCurrentSelection());
                    if (mMenuAdapter != null) {
                        mMenuAdapter.saveListDatas();
                    }
                }
            }

            @Override
            public void fail(List<GridMenuItem> data, AbsException exception) {
            }

        });
    }

    /**
     * Uses the adapter's saved list when present; otherwise it builds one item per ITEM_STRS entry
     * with orgPosition i, selected only when i equals defaultSelection. It then keeps only
     * unhidden items and refreshes their label and icon ids from the arrays by orgPosition.
     * Example: a saved list with the orgPosition 2 item hidden yields four items, so the grid gets
     * four columns.
     */
    private void initMenuItemRes(int defaultSelection, List<GridMenuItem> target) {
        List<GridMenuItem> tmp = null;
        if (mMenuAdapter != null) {
            tmp = mMenuAdapter.getLocalListDatas();
        }
        if (tmp == null || tmp.size() == 0) {
            tmp = new ArrayList<GridMenuItem>();
            for (int i = 0; i < ITEM_STRS.length; i++) {
                GridMenuItem item = new GridMenuItem();
                item.orgPosition = i;
                item.itemSelected = defaultSelection == i;
                tmp.add(item);
            }
        }
        target.clear();
        for (GridMenuItem item : tmp) {
            if (!item.itemHided) {
                item.iconNormalRid = ICON_RID_NORMAL[item.orgPosition];
                item.iconDownRid = ICON_RID_DOWN[item.orgPosition];
                item.itemStrRid = ITEM_STRS[item.orgPosition];
                target.add(item);
            }
        }
    }

    /**
     * position indexes menuRes, and the fragment tag is getString of that item's label. When the
     * tagged fragment is already shown, only onShowRepeat runs. Otherwise the old fragment's
     * refresh is ended, a fragment is created if none exists under that tag, the title bar is
     * updated, the fragments are swapped, the new one is notified and its tag is recorded.
     */
    private void changeOrNewFragment(final int position) {

        KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
        KDBaseFragment newFragment = (KDBaseFragment) getFragment(getString(menuRes.get(position).itemStrRid));
        if (orgFragment != null && orgFragment == newFragment) {
            orgFragment.onShowRepeat(HomeMainFragmentActivity.this);
        } else {
            hideHeaderView(orgFragment);
            if (newFragment == null) {

                // Label to fragment: college to XTColleagueFragment, discovery to
                // DiscoverFragment, footer_menu_me to WorkBenchFragment, message to
                // NewMsgFragment, and the phonelive "me" label to PersonalFragment; each creation
                // also records a tracking event.
                switch (menuRes.get(position).itemStrRid) {
                    case R.string.footer_menu_college:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_COLLEGE");
                        newFragment = new XTColleagueFragment();

                        TrackUtil.traceEvent(this, "bottombar_contact");

                        break;
                    case R.string.footer_menu_discovery:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_STATUS");
                        newFragment = DiscoverFragment.newInstance();
                        TrackUtil.traceEvent(this, "bottombar_discover");

                        break;
                    case R.string.footer_menu_me:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_APP");
                        newFragment = new WorkBenchFragment();
                        TrackUtil.traceEvent(this, "bottombar_app");

                        break;
                    case R.string.footer_menu_message:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_MESSAGE");
                        newFragment = new NewMsgFragment();
                        TrackUtil.traceEvent(this, "bottombar_session");
                        break;
                    case com.dalrivia.phonelive.R.string.me:
                        DebugTool.info("Menu", "FooterMenuView.TYPE_ME");
                        newFragment = new PersonalFragment();
                        TrackUtil.traceEvent(this, "bottombar_app");

                        break;
                }
            }
            changeTitleBarTitle(menuRes.get(position).itemStrRid);
            changeFragment(
                    R.id.homemain_content_ly_layout,
                    orgFragment,
                    newFragment,
                    getString(menuRes.get(position).itemStrRid));
            newFragment.onShowInParentActivity(HomeMainFragmentActivity.this);
            mCurrentFragmentTag = getString(menuRes.get(position).itemStrRid);
        }
    }

    /**
     * Ends any pull-to-refresh still running on the fragment being left, so its header does not
     * stay visible after a switch.
     */
    private void hideHeaderView(KDBaseFragment currentFragment) {
        if (currentFragment != null) {
            PullToRefreshLayout mPullToRefreshLayout = currentFragment
                    .getPullToRefreshLayout();
            if (mPullToRefreshLayout != null)
                mPullToRefreshLayout.setRefreshComplete();
        }
    }


    /**
     * Otto delivers this only between onResume and onPause. An expired token stops the unread
     * service and reloads the token from the stored user name and password, then logs in with it;
     * only when both steps succeed are the shared count's expired flag cleared and login success
     * set. Otherwise the message count and footer badges are refreshed.
     */
    @Subscribe
    public void onUnreadChanged(UnreadChangedEvent uce) {
        mCount = uce.getCount();
        if (mCount.isTokenExpired()) {
            tokenExpired();
            GetUnreadService.stopService(HomeMainFragmentActivity.this);
            String account = ShellContextParamsModule.getInstance().getCurUserName();
            String pwd = ShellContextParamsModule.getInstance().getCurPassword();
            RegisterFlowUtil.getInstance().reloadUserTokenByUser(this,account,pwd, new RegisterFlowUtil.VerifyUserListener() {
                @Override
                public void onSuccess(User user) {
                    RegisterFlowUtil.getInstance().startLoginMelveNixByToken(HomeMainFragmentActivity.this, new RegisterFlowUtil.VerifyUserListener() {
                        @Override
                        public void onSuccess(User user) {
                            RuntimeConfig.getCount().setTokenExpired(false);
                            RegisterFlowUtil.getInstance().setIsLoginMelveNixSuccess(true);
                        }

                        @Override
                        public void onFailed(int code, String errMsg) {
                            DebugTool.info("getMelveNixToken onFailed");
                        }
                    }, true);
                }

                @Override
                public void onFailed(int code, String errMsg) {
                }
            });
        } else {

            initNetworkMessageCount(mCount);

            setFooterCount(mCount);

        }
    }

    /**
     * Marks the login as not successful while a new token is fetched.
     */
    private void tokenExpired() {
        RegisterFlowUtil.getInstance().setIsLoginMelveNixSuccess(false);
    }




    /**
     * The discovery badge is set to a fixed 9 when there is any public status or a positive inbox
     * count, else 0. The message badge takes RuntimeConfig's unread total, so 3 shows 3 and 0
     * clears it; this value comes from RuntimeConfig, not from the count argument.
     */
    private void setFooterCount(Count count) {
        if (count.hasPublicStatus() || count.getInbox_count() > 0) {
            mMenuAdapter.setItemUnreadCount(
                    mMenuAdapter
                            .getPositionByStrRid(R.string.footer_menu_discovery),
                    9, 1);
        } else {

            mMenuAdapter.setItemUnreadCount(
                    mMenuAdapter
                            .getPositionByStrRid(R.string.footer_menu_discovery),
                    0, 1);
        }
        if (RuntimeConfig.getUnreadMessage() > 0) {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_message), RuntimeConfig.getUnreadMessage(), 1);
        } else {
            mMenuAdapter.setItemUnreadCount(mMenuAdapter.getPositionByStrRid(R.string.footer_menu_message), 0, 1);
        }


    }


    /**
     * Handles only the first back key-down: a JobFragment that consumes back wins, then a visible
     * drawer is closed, then the app fragment's back runs, and otherwise the task moves to the
     * background while the activity stays alive. Menu key events are swallowed and all other keys
     * go to the framework.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            KDBaseFragment orgFragment = (KDBaseFragment) getFragment(mCurrentFragmentTag);
            if (orgFragment instanceof JobFragment && ((JobFragment) orgFragment).back()) {
                ret = true;
            } else if (mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                ret = true;
            } else if (mCurrentFragmentTag.equals(getString(R.string.footer_menu_app))) {
                XTApplicationFragment currentFragment = (XTApplicationFragment) getFragment(mCurrentFragmentTag);
                ret = true;
                currentFragment.onBackPress();
            } else if (event.getRepeatCount() == 0) {
                moveTaskToBack();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * Passing true moves the whole task back even when this activity is not the root of the task.
     */
    public boolean moveTaskToBack() {
        return moveTaskToBack(true);
    }

    private void callinService() {

    }

    /**
     * Finishes the given activity and starts a fresh instance of its class with NEW_TASK and
     * CLEAR_TOP, so a language switch rebuilds the screen with the new resources.
     */
    public void restartActivity(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, act.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.finish();
        act.startActivity(intent);
    }

    /**
     * Static finish for code outside the activity; the reference is cleared afterwards, so a
     * second call only logs.
     */
    public static void finishSelf() {
        if (mHomeMainFragmentActivity != null) {
            DebugTool.info("finish", "mHomeMainFragmentActivity要关闭");
            mHomeMainFragmentActivity.finish();
            mHomeMainFragmentActivity = null;
        } else
            DebugTool.info("finish", "mHomeMainFragmentActivity是空的");
    }

    public void checkUpdate() {
        CheckNewVersion.check(this, new CheckNewVersion.CheckNewVersionListener() {

            @Override
            public void onFail() {
            }

            @Override
            public void noNewVersion() {
            }

            @Override
            public void hasNewVerison(final Version version, Version myVersion) {

                // Forced path: the remote updatePolicy is compared with the local lastestBuildNo
                // parsed as an int, so policy 120 against build "118" forces the update and
                // against "125" does not. The forced dialog cannot be cancelled and has only a
                // download button.
                if (version.updatePolicy > Integer.parseInt(myVersion.lastestBuildNo) &&
                        !HomeMainFragmentActivity.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            HomeMainFragmentActivity.this)
                            .setTitle(R.string.upload_force)
                            .setMessage(version.desc != null ? version.desc : "")
                            .setPositiveButton(R.string.dowunload,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            String d_url = "";
                                            try {
                                                d_url = version.lastestVersionFileUrl;
                                                // Download runs only when storage is available and
                                                // the URL is non-blank. It starts UpdateBarService
                                                // with the title, URL and source extras, then shows
                                                // a second non-cancelable dialog with no buttons,
                                                // which keeps the user from carrying on with the old
                                                // build.
                                                if (!CheckNewVersion
                                                        .checkSDCard(HomeMainFragmentActivity.this))
                                                    return;
                                                if (d_url == null) {
                                                    return;
                                                }
                                                if (d_url.trim().equals("")) {
                                                    return;
                                                }
                                                Intent updateIntent = new Intent(
                                                        HomeMainFragmentActivity.this,
                                                        UpdateBarService.class);
                                                updateIntent.putExtra("titleId",
                                                        cn.sharesdk.R.string.app_name);
                                                updateIntent.putExtra("address",
                                                        d_url);
                                                updateIntent.putExtra("download", "yzj");
                                                startService(updateIntent);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(HomeMainFragmentActivity.this)
                                                        .setTitle(R.string.upload_force)
                                                        .setMessage(version.desc != null ? version.desc : "");
                                                builder.setCancelable(false);
                                                builder.show();
                                            } catch (Exception e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (Exception ioe) {
                                                }
                                            }
                                        }
                                    });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // Non-forced path: the regular upgrade dialog is shown only while the activity
                    // is not finishing.
                    if (HomeMainFragmentActivity.this.isFinishing()) {
                        return;
                    }
                    CheckNewVersion.showUpgradeDialog(HomeMainFragmentActivity.this, version);
                }
            }
        });
    }

    private void showFirstDialog() {

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        final Dialog translateDialog = new Dialog(HomeMainFragmentActivity.this,
                R.style.dialog_transparent);
        translateDialog.show();
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.first_dialog, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                translateDialog.cancel();
            }
        });
        Window window = translateDialog.getWindow();
        window.setContentView(view);
        window.setLayout(display.getWidth(), display.getHeight());
        translateDialog.setCanceledOnTouchOutside(true);
        translateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                AppPrefs.setIsFirst(1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sums the invite count and, for each known network, the community notices under its
     * sub-domain name. Example: invites 2 and networks "a" and "b" with notices {a: 3} gives 5. A
     * null count, network list or notice map leaves the total at 0.
     */
    private void initNetworkMessageCount(Count count) {

        List<Network> networks = Network.getNetwroks("ALL");
        mMessageCount = 0;
        if (count != null && networks != null && count.getCommunityNotices() != null) {
            mMessageCount = (int) count.getInvite_count();

            for (Network network : networks) {

                if (network != null) {

                    String domain_name = network.getSub_domain_name();
                    if (count.getCommunityNotices().get(domain_name) != null) {
                        mMessageCount += count.getCommunityNotices().get(domain_name);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 before the grid exists; before the first layout pass its measured height is also
     * 0.
     */
    public int getFooterViewHeight() {
        return mFooterGridMenu != null ? mFooterGridMenu.getMeasuredHeight()
                : 0;
    }

    private void setAlarmOpen() {

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(this, SignRemind_Receiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, 0);

        // First trigger at the start of the next minute, then every minute
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 60 - calendar.get(Calendar.SECOND));

        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000 * 60, pendingIntent);
    }

    /**
     * EcLite.init runs on a new thread that first prepares a Looper, so Handlers created during
     * init without an explicit looper can be constructed there. T9 starts on the calling thread at
     * the same time, and the code sets no order between the two.
     */
    private void initT9Index() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                EcLite.init();
            }
        }).start();

        T9.get().startT9(this);

    }

    /**
     * Re-runs on every resume. HttpRemoter gets an endpoint and open token only when both are
     * non-blank; the customer number is then registered even when blank.
     */
    private void initXTServiceURL() {

        String openToken = AppSPConfigModule.getInstance().getOpenToken();
        String empServerUrl = ShellSPConfigModule.getInstance().getServerUrl();
        String cust3gNo = AppSPConfigModule.getInstance().getLastCust3gNo();

        if (!StringUtils.isBlank(openToken) && !StringUtils.isBlank(empServerUrl)) {
            HttpRemoter.setupEMPServerEndPoint(empServerUrl);
            HttpRemoter.regOpenToken(openToken);
            HttpRemoter.regCust3gNo(cust3gNo);
        }


    }

    /**
     * "beta_eid" is a comma-separated list from online config, with a built-in default when blank.
     * The current customer number must match an entry exactly (entries are not trimmed): with
     * "a,b" and current "b" the channel becomes the argument, otherwise it is cleared. The update
     * check follows, and delta updates are turned off after it.
     */
    private void umengGrayTest(String channel) {
        String eid_grayscaletest = MobclickAgent.getConfigParams(this, "beta_eid");
        String cur_eid = ShellContextParamsModule.getInstance().getCurCust3gNo();
        if (StringUtils.isBlank(eid_grayscaletest)) {
            eid_grayscaletest = "10109";
        }
        String[] umeng_eid = eid_grayscaletest.split(",");
        List<String> list = Arrays.asList(umeng_eid);

        if (list.contains(cur_eid)) {
            UmengUpdateAgent.setChannel(channel);
        } else {
            UmengUpdateAgent.setChannel(null);
        }

        UmengUpdateAgent.update(this);


        UmengUpdateAgent.setDeltaUpdate(false);

    }


    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast = null;

    /**
     * A push message in multi-talk mode goes to AgoraPushManager; every other intent, including
     * one with no message, is passed whole to PushJumpUtil for routing.
     */
    private void parsePushIntent(Intent intent) {
        BaiduPushMessage message = (BaiduPushMessage) intent.getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        if (message != null && message.isMultiTalkMode()) {
            AgoraPushManager apm = new AgoraPushManager(this);
            apm.notify(message);
        } else {
            PushJumpUtil.jumpToAppointedActivity(this, intent);
        }
    }

    /**
     * Returns false for every key, so this method never reports a key as handled; back only
     * triggers the two-press exit logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets isExit, shows a toast and schedules a Timer to clear the flag after
     * 2000 ms. A second press within that window moves the task back, finishes and ends the
     * process with System.exit(0).
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            moveTaskToBack();
            finish();
            System.exit(0);

        }
    }

    /**
     * Only two actions are registered: a language switch restarts this activity, and any other
     * action (the logout broadcast) clears local data and logs the user out.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.melvenix.language.switch")) {
                restartActivity(HomeMainFragmentActivity.this);
            } else {
                intent.getStringExtra("data");
                ECUtils.clreanData(HomeMainFragmentActivity.this);
                RegisterFlowUtil.getInstance().userLogout(HomeMainFragmentActivity.this);
            }
        }
    }


}
