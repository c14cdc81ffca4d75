/*
 * Starts the app's screens and passes on push-command refreshes. The goto helpers either take a
 * Class or go through start(), which names the target by its class-name string and attaches a
 * Bundle; the target screen must read the same extra keys. The session-timeout and restart paths
 * launch into a new, cleared task. Every checkUpdate method goes through pushUpdate, which stores
 * the server's last update time for each command and then broadcasts ACTION_PUSH_UPDATE inside
 * this app. operationFile makes a blocking JSON POST and puts any failure into the response it
 * returns instead of throwing.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.message.openserver.MyFileResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.domain.KdDocInfos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 界面跳转，以及推送命令的后续处理（记下服务器的更新时间并广播给各界面）
 */
public class ActivityIntentTools {

    /** 推送命令要求刷新时广播的动作，extra：cmd、lastUpdateTime、pubAcctIds */
    public static final String ACTION_PUSH_UPDATE = "com.melvenix.push.update";

    /**
     * These names are used with setClassName, so each one must match a declared activity exactly;
     * a mismatch only shows up at launch time, as ActivityNotFoundException.
     */
    static final String START_ACTIVITY = "com.melvenix.android.ui.activity.StartActivity";
    static final String LOGIN_ACTIVITY = "com.dornemex.eas.eclite.ui.login.ECLoginActivity";
    static final String CHAT_ACTIVITY = "com.dornemex.eas.eclite.ui.ChatActivity";
    static final String PERSON_SEARCH_ACTIVITY = "com.dornemex.eas.eclite.ui.PersonSearchActivity";
    static final String SWITCH_COMPANY_ACTIVITY = "com.dornemex.eas.eclite.ui.SwitchCompanyActivity";
    static final String PERSON_INFO_ACTIVITY = "com.dornemex.eas.eclite.ui.PersonInfoActivity";
    static final String PUBLIC_INFO_ACTIVITY = "com.dornemex.eas.eclite.ui.PublicInfoActivity";
    static final String STATUS_NEW_ACTIVITY = "com.melvenix.android.ui.activity.StatusNewActivity";
    static final String PERSON_CONTACTS_SELECT_ACTIVITY = "com.dornemex.eas.eclite.ui.PersonContactsSelectActivity";
    static final String CREATE_VOICE_MEETING_ACTIVITY = "com.dornemex.eas.eclite.ui.CreateVoiceMeetingActivity";
    static final String SETTING_FRAGMENT_ACTIVITY = "com.melvenix.android.ui.SettingFragmentActivity";

    /**
     * Finishes the caller after starting cls, so back does not return to it; the NotFinish
     * variants keep the caller on the stack.
     */
    public static void gotoActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /**
     * Same as gotoActivity, except that the bundle's entries are copied into the intent's extras
     * first.
     */
    public static void gotoActivityWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtras(bundle));
        activity.finish();
    }

    public static void gotoActivityNotFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void gotoActivityNotFinishWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(new Intent(activity, cls).putExtras(bundle));
    }

    /**
     * The result comes back to the caller's onActivityResult with this requestCode.
     */
    public static void gotoActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void gotoActivityForResultWithBundle(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtras(bundle), requestCode);
    }

    /**
     * setClassName(Context, String) takes the package from activity, so the target must be an
     * activity of this app even when its Java package differs. A null extras means no extras, and
     * the caller is never finished.
     */
    private static void start(Activity activity, String className, Bundle extras) {
        Intent intent = new Intent().setClassName(activity, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public static void gotoPersonSearchActivity(Activity activity) {
        start(activity, PERSON_SEARCH_ACTIVITY, null);
    }

    /**
     * The target screen reads the company id under the key "eid".
     */
    public static void gotoSwitchCompanyActivity(Activity activity, String eid) {
        Bundle b = new Bundle();
        b.putString("eid", eid);
        start(activity, SWITCH_COMPANY_ACTIVITY, b);
    }

    public static void gotoPersonInfoActivity(Activity activity, PersonDetail person) {
        Bundle b = new Bundle();
        b.putSerializable("person", person);
        start(activity, PERSON_INFO_ACTIVITY, b);
    }

    /**
     * Sends both publicId and the person, so the target can show the account together with its
     * details.
     */
    public static void gotoPublicInfoActivity(Activity activity, String publicId, PersonDetail person) {
        Bundle b = new Bundle();
        b.putString("publicId", publicId);
        b.putSerializable("person", person);
        start(activity, PUBLIC_INFO_ACTIVITY, b);
    }

    /**
     * The name becomes the chat title and the id becomes "userId"; hasOpened and defaultPhone are
     * not sent on this path.
     */
    public static void gotoPublicAccountChatActivity(Activity activity, String name, String id) {
        Bundle b = new Bundle();
        b.putString("userId", id);
        b.putString("title", name);
        start(activity, CHAT_ACTIVITY, b);
    }

    /**
     * person must not be null, since its fields are read directly to fill the chat extras.
     */
    public static void gotoChatActivity(Activity activity, PersonDetail person) {
        Bundle b = new Bundle();
        b.putString("userId", person.id);
        b.putString("title", person.name);
        b.putBoolean("hasOpened", person.hasOpened());
        b.putString("defaultPhone", person.defaultPhone);
        start(activity, CHAT_ACTIVITY, b);
    }

    /**
     * Opens the chat by group and public account instead of by user, so no "userId" or "title" is
     * sent.
     */
    public static void gotoChatActivityByPublicManager(Activity activity, String groupId, String publicId) {
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        b.putString("publicId", publicId);
        start(activity, CHAT_ACTIVITY, b);
    }

    /**
     * Uses the top of the window's visible frame first. That top is 0 before layout, or when the
     * window draws under the status bar. In that case the height falls back to the platform dimen
     * "status_bar_height", and to 0 if that dimen is absent. Example: frame.top 63 returns 63
     * directly.
     */
    public static int getWindowStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Once the content view is laid out, its top minus the status bar height is the title bar.
     * Example: content top 231 and status bar 63 give 168. Before layout, the theme's
     * actionBarSize is converted to pixels, and 0 is returned if the theme does not define it.
     */
    public static int getTitleBarHeight(Activity activity) {
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        if (contentTop > 0) {
            return contentTop - getWindowStatusBarHeight(activity);
        }
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** 本应用的界面在最前 */
    public static boolean isClientTopActivy(Context context) {
        // getRunningTasks(1) asks for the top task only. A missing service, a null list or an
        // empty list all give false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && context.getPackageName().equals(top.getPackageName());
    }

    /** 会话过期：带着错误信息回登录界面 */
    public static void goLoginActivityBySessionTimeOut(Activity activity, String error) {
        // With a null activity the application context is used. FLAG_ACTIVITY_NEW_TASK is needed
        // to start from a non-activity context, and CLEAR_TASK with it removes every existing
        // screen of the task, so back cannot return to the expired session.
        Context context = activity != null ? activity : MelvenixApplication.getContext();
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY).putExtra("error", error)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** 权限被收回：清掉本地的登录信息，从启动界面重新开始 */
    public static void cleanCacheThenRestart(Context context, String error) {
        // Clears the token pair, the user, the login flag and the temporary token pair before
        // launching, so the start screen sees a logged-out state. The error text is passed on
        // under "error".
        UserPrefs.setToken("", "");
        UserPrefs.setUser(null);
        AppPrefs.setIs_login(false);
        RuntimeConfig.setTmpToken(null);
        RuntimeConfig.setTmpTokenSecret(null);
        Intent intent = new Intent().setClassName(context, START_ACTIVITY).putExtra("error", error)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** 主界面被系统回收后回来：不再要求手势解锁 */
    public static void doUnlcokIfHomemainKilled(Activity activity) {
        // Only the lock flag in AppPrefs changes; no screen is started.
        AppPrefs.setIslock(false);
    }

    /**
     * When lastUpdateTime is non-empty, it is saved under the key cmd in a private preferences
     * file, replacing the earlier value for that command. A null or empty time leaves the stored
     * value as it was but still broadcasts. Example: checkUpdatePersonInfo(ctx, "t1") stores
     * addressbook=t1 and broadcasts cmd=addressbook. apply() writes asynchronously.
     */
    private static void pushUpdate(Context context, String cmd, String lastUpdateTime, String pubAcctIds) {
        if (lastUpdateTime != null && lastUpdateTime.length() > 0) {
            MelvenixApplication.getContext().getSharedPreferences("melvenix_push", Context.MODE_PRIVATE).edit()
                    .putString(cmd, lastUpdateTime).apply();
        }
        // checkGetExitGroupsTask passes no context, so the application context sends the
        // broadcast. setPackage limits delivery to receivers of this app.
        Context c = context != null ? context : MelvenixApplication.getContext();
        Intent intent = new Intent(ACTION_PUSH_UPDATE).setPackage(c.getPackageName()).putExtra("cmd", cmd)
                .putExtra("lastUpdateTime", lastUpdateTime);
        // "pubAcctIds" is present only for pubAcctChange, or whenever a non-null value is given,
        // so receivers must treat it as optional.
        if (pubAcctIds != null) {
            intent.putExtra("pubAcctIds", pubAcctIds);
        }
        c.sendBroadcast(intent);
    }

    public static void checkUpdateMsgUnread(Context context) {
        // With no time given, nothing is stored; receivers only get cmd=messageRead and a null
        // lastUpdateTime.
        pushUpdate(context, "messageRead", null, null);
    }

    public static void checkUpdatePersonInfo(Context context, String lastUpdateTime) {
        pushUpdate(context, "addressbook", lastUpdateTime, null);
    }

    public static void checkUpdateMCloudParam(Context context, String lastUpdateTime) {
        pushUpdate(context, "mCloudParam", lastUpdateTime, null);
    }

    public static void checkUpdatePubAcctTask(Context context, String lastUpdateTime, String pubAcctIds) {
        pushUpdate(context, "pubAcctChange", lastUpdateTime, pubAcctIds);
    }

    public static void checkGetExitGroupsTask(String lastUpdateTime) {
        pushUpdate(null, "exitGroup", lastUpdateTime, null);
    }

    /** 发动态，bundle 给出预填内容（recMsg，或 title、webpageUrl） */
    public static void gotoStatusNewActThenStatus(Activity activity, Bundle bundle) {
        // bundle may be null, in which case the screen opens with nothing filled in.
        start(activity, STATUS_NEW_ACTIVITY, bundle);
    }

    /** 选联系人后把消息 recMsg（来自会话 group）转发给他 */
    public static void gotoPersonContactsSelectAndShare(Activity activity, RecMessageItem recMsg, Group group) {
        // Opens the same screen as gotoShareFileInfo. This path sets "recMsg" and "group"; the
        // other sets "shareFile" and "isShareToOther".
        Bundle b = new Bundle();
        b.putSerializable("recMsg", recMsg);
        b.putSerializable("group", group);
        start(activity, PERSON_CONTACTS_SELECT_ACTIVITY, b);
    }

    /** 发起语音会议：选参会人（isShowExt 时可选外部联系人） */
    public static void gotoCreateVoiceMeetingActivity(Activity activity, boolean isShowExt, boolean isCreateVoiceMeeting) {
        Bundle b = new Bundle();
        b.putBoolean("isShowExt", isShowExt);
        b.putBoolean("isCreateVoiceMeeting", isCreateVoiceMeeting);
        // Both flags go to the target as booleans under their own names.
        start(activity, CREATE_VOICE_MEETING_ACTIVITY, b);
    }

    /** 设置页，fragment 为要显示的设置项 */
    public static void gotoSettingFragmentActivity(Activity activity, String fragment) {
        Bundle b = new Bundle();
        b.putString("fragment", fragment);
        // The setting screen reads which item to show under the key "fragment".
        start(activity, SETTING_FRAGMENT_ACTIVITY, b);
    }

    /** 选联系人后把文件 file 转发给他；isShareToOther 为 false 时只转给同事 */
    public static void gotoShareFileInfo(Activity activity, KdDocInfos file, boolean isShareToOther) {
        Bundle b = new Bundle();
        b.putSerializable("shareFile", file);
        b.putBoolean("isShareToOther", isShareToOther);
        start(activity, PERSON_CONTACTS_SELECT_ACTIVITY, b);
    }

    /** 同步发出文档服务器的请求（工作线程里调用）；失败记在返回的回答里 */
    public static MyFileResponse operationFile(Activity activity, MyFileRequest request) {
        // Opens a network connection synchronously, so it must run off the main thread, where
        // Android throws NetworkOnMainThreadException.
        MyFileResponse resp = new MyFileResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The 30-second connect and read limits make a stalled server end in an exception,
            // which the catch below turns into a failure message.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The token header is read from HttpRemoter.openToken at call time.
            conn.setRequestProperty("token", HttpRemoter.openToken);
            // The body is request.getParams().toString() in UTF-8. The stream is closed in finally
            // before the response code is read.
            OutputStream out = conn.getOutputStream();
            try {
                out.write(request.getParams().toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any code other than 200, including other 2xx codes, is recorded as a failure with
            // that code, and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                resp.raiseException("服务器返回错误(" + conn.getResponseCode() + ")");
                resp.setExceptionStatusCode(conn.getResponseCode());
                return resp;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try {
                // Reads until read() stops returning a positive count. The whole body is buffered
                // in memory before decoding.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            resp.decode(bytes.toByteArray());
        } catch (Exception e) {
            resp.raiseException("网络调用失败:" + e.getMessage());
        } finally {
            // Runs on every path, including the early return after a non-200 code, so the
            // connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resp;
    }
}
