/*
 * Application class that sets up crash reporting, the SDK context and log mode, then registers
 * itself for activity lifecycle callbacks and configures the conference plugin. The static fields
 * stream, confID, rootId, livename and liveavatar hold process-wide values for other code to read
 * and write. The lifecycle callbacks count activities that are started but not yet stopped, so the
 * first activity to become visible triggers a preferences access. isAppProcess ensures the
 * debugging bridge starts only in the process whose name equals the package name.
 */
package com.dalrivia.phonelive;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.facebook.stetho.Stetho;
import com.dalrivia.phonelive.activity.two.other.ConfImpl;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceConfig;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.SHARE_SHOW_TYPE;
import com.tencent.bugly.crashreport.CrashReport;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class AppContext extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Both are set in onCreate: sInstance before the plugin setup and instance after it. Code
     * reached from initPlugin therefore sees sInstance set while getInstance still returns null.
     */
    public static AppContext sInstance;
    private static AppContext instance;
    private static final String TAG = AppContext.class.getSimpleName();
    public static String  stream;
    //会议ID
    public static String confID;
    public static String rootId;

    public static String livename ;
    public static String liveavatar ;

    /**
     * Returns null until onCreate has reached its final assignment.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Runs before the SDK and plugin setup, so crash reporting is already active if those
        // later steps throw.
        CrashReport.initCrashReport(getApplicationContext());
        SDKCoreHelper.setContext(this);
        LogUtil.setDebugMode(BuildConfig.DEBUG);
        // From here on, every activity start and stop in this process reaches the callbacks below
        // and moves mFinalCount.
        registerActivityLifecycleCallbacks(this);
        MultiDex.install(this);
        initPlugin();
        super.onCreate();
        instance = this;
        // A secondary process of the app gets false here, so the debugging bridge is not
        // initialized there.
        if (isAppProcess()) {
            Stetho.initializeWithDefaults(this);
        }

    }
    private void saveError(String string) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(string.getBytes());
            FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/demoAndroidError.txt");
            int i = -1;
            while ((i = stream.read()) != -1) {
                fos.write(i);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the secondary dex files while the base context is attached, which happens before
     * onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    private void initPlugin() {
        initConfPlugin();
    }

    /**
     * Uses the ConfImpl singleton for all four listener roles: view binding, member lookup,
     * sharing and notifications. It enables three share types and passes the built config to the
     * conference manager.
     */
    private void initConfPlugin() {
        YHCConferenceConfig conferenceConfig = new YHCConferenceConfig.ConferenceConfigBuilder(this)
                .setOnConferBindViewListener(ConfImpl.getInstance())
                .setOnGetMemberListener(ConfImpl.getInstance())
                .setOnConfShareListener(ConfImpl.getInstance())
                .setOnReceiveConfNotifylistener(ConfImpl.getInstance())
                .setShareShowType(SHARE_SHOW_TYPE.SMS_SHARE, SHARE_SHOW_TYPE.WEIXIN_SHARE, SHARE_SHOW_TYPE.QQ_SHARE)
                .build();
        YHCConferenceMgr.getManager().init(conferenceConfig);

    }
    /**
     * 判断当前是否在主进程
     */
    public boolean isAppProcess() {
        // Walks the running processes reported by ActivityManager and returns true only for an
        // entry with this pid whose name equals the package name. A process named with a suffix
        // after the package, or no matching entry, gives false.
        int pid = android.os.Process.myPid();
        String mainProcessName = getPackageName();
        ActivityManager am = ((ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        List procs = am.getRunningAppProcesses();
        Iterator iterator = procs.iterator();
        boolean isApp = false;
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
                    .next();
            if (processInfo.pid == pid
                    && mainProcessName.equals(processInfo.processName)) {
                isApp = true;
                break;
            }
        }
        return isApp;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it. String.trim also strips trailing
     * NUL characters, so "com.dalrivia.phonelive\0" becomes "com.dalrivia.phonelive". Any failure
     * while opening or reading returns null, and the reader is closed in finally.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.e(TAG, "[onActivityCreated] activity:" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.e(TAG, "[onActivityStarted] activity:" + activity);
        // mFinalCount goes from 0 to 1 only when no other activity is started, as on launch or on
        // return from the background.
        mFinalCount++;
        if (mFinalCount == 1) {
            handlerLocked(activity);
        }
    }

    private void handlerLocked(Activity activity) {
        ECPreferences.getSharedPreferences();
    }


    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.e(TAG, "[onActivityResumed] activity:" + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.e(TAG, "[onActivityPaused] activity:" + activity);
    }

    private int mCount;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; it is changed only by
     * those two callbacks.
     */
    private int mFinalCount;

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.e(TAG, "[onActivityStopped] activity:" + activity);
        // Reaches 0 when the last started activity stops.
        mFinalCount--;
        if (mFinalCount == 0) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Includes the current static confID in every destroy log line.
        LogUtil.e(TAG, "[onActivityDestroyed] activity:" + activity+"...."+confID);

    }
}
