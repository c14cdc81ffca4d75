/*
 * Sets up the application process at startup and reacts to login results. onCreate checks DNS when
 * online, registers the instance, loads the shell context parameters and fails hard if they do not
 * load, then points HttpRemoter at the configured endpoints. For a returning logged-in user in the
 * main process it opens the local database through initDB. onMessage handles an auth token
 * response by parsing the current user, recording ids and login history, and opening the database.
 * Static activityPaused and activityResumed share a visibility flag in RuntimeConfig, and the
 * remaining methods erase data, switch locale and install MultiDex.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.dalrivia.phonelive.AppContext;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.service.GetUnreadService;
import com.melvenix.android.ui.agvoice.Agora;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.ContactTypeCacheItem;
import com.dornemex.eas.eclite.cache.DepartmentTypeCacheItem;
import com.dornemex.eas.eclite.cache.DraftCacheItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem2;
import com.dornemex.eas.eclite.cache.InviteCacheItem;
import com.dornemex.eas.eclite.cache.LocalAppCacheItem;
import com.dornemex.eas.eclite.cache.MsgAttachCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.cache.NewColleaguesCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PortalAppCacheItem;
import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.ShareServicesAppCacheItem;
import com.dornemex.eas.eclite.cache.TagCacheItem;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.commons.ECContextParameter;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.AuthTokenResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class EContactApplication extends AppContext {

    /**
     * Assigned in onCreate; activityResumed passes it to GetUnreadService, so the static methods
     * rely on onCreate having already run.
     */
    private static EContactApplication instance;

    private Agora agora = null;

    public static EContactApplication getInstance() {
        return instance;
    }

    public static void activityPaused() {
        KLog.d("melvenix", "activityVisible set false");
        RuntimeConfig.activityVisible = false;
    }

    /**
     * The service starts only on a change from not visible to visible, because the flag is read
     * before it is set; a second resume while already visible does not start it again.
     */
    public static void activityResumed() {
        KLog.d("melvenix", "activityVisible set true");
        if (!RuntimeConfig.activityVisible) {
            GetUnreadService.startService(instance);
        }
        RuntimeConfig.activityVisible = true;
    }

    public static boolean isActivityVisible() {
        return RuntimeConfig.activityVisible;
    }

    /**
     * The deletion runs on its own thread so startup does not wait on file I/O; deleteQuietly does
     * not throw on failure or on a missing path.
     */
    private void cleanAmrVoiceDir() {
        new Thread() {
            public void run() {
                FileUtils.deleteQuietly(new File(ECContextParameter.VOICE_PATH_DEPREATED));
            }
        }.start();
    }

    /**
     * mkdirs also creates any missing parent directories of the header picture path.
     */
    private void ensureHeadersDir() {
        File headers = new File(ECContextParameter.getHeaderPicPath());
        if (!headers.exists()) {
            headers.mkdirs();
        }
    }

    public void initDB() {
        initDB(this);
    }

    /**
     * initDB can run twice in one process, once from onCreate for a returning user and again from
     * onMessage after login, and clear is called before each registration; registration and the
     * name, version and path settings all come before initDBOpenHelper.
     */
    public static void initDB(Context ctx) {
        long initStart = SystemClock.uptimeMillis();
        // The same version number is passed to StoreManager and then saved through
        // Cache.saveCacheDBVersion once the helper is initialised.
        int dbVersion = 98;
        LogUtil.i("EMP", "Init Database begin...");
        StoreManager.dbName("xt");
        StoreManager.dbVersion(dbVersion);
        StoreManager.dbPath(ECContextParameter.getDbPath());
        StoreManager.clear();
        // regist all store item
        StoreManager.regStores(
                DraftCacheItem.DUMY,
                GroupCacheItem.DUMY,
                GroupCacheItem2.DUMY,
                MsgCacheItem.DUMY,
                ParticipantCacheItem.DUMY,
                PersonCacheItem.DUMY,
                InviteCacheItem.DUMY,
                PublicGroupCacheItem.DUMY,
                MsgAttachCacheItem.DUMY,
                NewColleaguesCacheItem.DUMY,
                LocalAppCacheItem.DUMY,
                PortalAppCacheItem.DUMY,
                PublicAccountCacheItem.DUMY,
                ContactTypeCacheItem.DUMY,
                DepartmentTypeCacheItem.DUMY,
                TodoMsgStatusCacheItem.DUMY,
                MsgUnreadCacheItem.DUMY,
                TagRingCacheItem.DUMY,
                ShareServicesAppCacheItem.DUMY,
                TagCacheItem.DUMY);
        StoreManager.getInstance().initDBOpenHelper(ctx);
        Cache.saveCacheDBVersion(dbVersion);
        long initEnd = SystemClock.uptimeMillis();
        LogUtil.i("EMP", "Init Database ok! costed:" + (initEnd - initStart) + "ms");

    }

    /**
     * 获取当前的进程名称
     */
    public String getCurProcessName(Context context) {
        // The result is the name of the running process whose pid matches this one, or null if
        // none matches; callers compare it with the package name to recognise the main process.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        // This DNS check runs before super.onCreate and only when the network is reported
        // available.
        if (NetworkStateReceiver.isNetworkAvailable()) {
            HttpRemoter.checkDns();
        }
        super.onCreate();
        instance = this;
        AndroidUtils.regAppContext(this);
        // If load returns false, startup stops with an exception, since both endpoints set just
        // below are read from this module.
        if (!ShellContextParamsModule.getInstance().initContext(this).load()) {
            throw new RuntimeException("初始化应用壳失败,确认AndroidManifest中配置了相关的meta-data？");
        }
        HttpRemoter.setupCloudServerEndPoint(ShellContextParamsModule.getInstance().getmCloudEndPoint());
        HttpRemoter.setupOpenServerEndPoint(ShellContextParamsModule.getInstance().getOpenEndPoint());
        AppSPConfigModule.getInstance().load();
        // A non-blank last login name restores currentPersonId even when ECUtils.isLogin is false;
        // openId and the database are set up only for a logged-in user.
        String lastUserPersonId = Cache.getLastLoginUserName();
        if (!StringUtils.isBlank(lastUserPersonId)) {
            DfineAction.currentPersonId = lastUserPersonId;
            if (ECUtils.isLogin()) {
                DfineAction.currentOpenId = Me.get().openId;
                String currentProccessName = getCurProcessName(this);
                LogUtil.i("EMP", "CurProcessName:" + currentProccessName);
                // Only the process named after the package opens the database; other processes of
                // the app skip it.
                if (getPackageName().equals(currentProccessName)) {
                    initDB();
                }
            }
        }
        ShellAppearanceControlModule.getInstance().initContext(this).load();
        // Remoters are initialised here only if the network is available at startup.
        if (NetworkStateReceiver.isNetworkAvailable()) {
            HttpRemoter.initRemoters();
        }
        ensureHeadersDir();
        cleanAmrVoiceDir();
    }

    public void onMessage(Response resp) {
        // Responses of any other type are ignored.
        if (resp instanceof AuthTokenResponse) {
            AuthTokenResponse authResp = (AuthTokenResponse) resp;
            AuthTokenResponse.ExtraData exData = authResp.getExtraData();
            // Without extra data Me is not re-parsed, and the block below still runs with whatever
            // Me already holds.
            if (null != exData) {
                Me.parse(this, exData.plainObject);
            }
            {
                ShellContextParamsModule cm = ShellContextParamsModule.getInstance();
                String personId = Me.get().id;
                String lastUserPersonId = Cache.getLastLoginUserName();
                String last3gNo = Cache.getLast3GNo();
                LogUtil.i("dalvikvm-T9", "last3gNO---" + last3gNo);
                LogUtil.i("dalvikvm-T9", "CurCust3gNo---" + Me.get().open_eid);
                LogUtil.i("dalvikvm-T9", "personId---" + personId);
                LogUtil.i("dalvikvm-T9", "lastUserPersonId---" + lastUserPersonId);

                // insertEnable is set to true whether or not a person id is present.
                DfineAction.insertEnable = true;
                if (!StringUtils.isBlank(personId)) {
                    DfineAction.currentPersonId = personId;
                    DfineAction.currentOpenId = Me.get().openId;
                    // The value is openId and open_eid joined with no separator, so openId "a1"
                    // with eid "e9" is stored as "a1e9".
                    AppSPConfigModule.getInstance().putString("switch_company_current", DfineAction.currentOpenId + Me.get().open_eid);
                    // Each login appends the id with a comma and does not check for repeats: "p1",
                    // then p2 gives "p1,p2", then p1 again gives "p1,p2,p1".
                    String personids = AppSPConfigModule.getInstance().fetchString("Login_Personid_list");
                    if (StringUtils.isBlank(personids)) {
                        AppSPConfigModule.getInstance().putString("Login_Personid_list", personId);
                    } else {
                        AppSPConfigModule.getInstance().putString("Login_Personid_list", personids + "," + personId);
                    }
                    String currentProccessName = getCurProcessName(this);
                    LogUtil.i("EMP", "CurProcessName:" + currentProccessName);
                    if (getPackageName().equals(currentProccessName)) {
                        initDB();
                    }
                }
                // This runs even for a blank personId, so the next onCreate finds a blank name and
                // skips restoring the user.
                Cache.cacheLastLoginUserName(personId);
                Cache.cacheLast3GNo(cm.getCurCust3gNo());
            }
        }
    }

    private String getEmailDomain(String email) {
        if (email == null) {
            return "";
        }
        int index = email.indexOf("@");
        if (index > 0) {
            return email.substring(index + 1);
        }
        return null;
    }

    /**
     * Steps run in order: app data dir, then files dir, then the shared preferences for the
     * current customer number; if more than one step throws, the exception that reaches the catch
     * is the one from the later step.
     */
    public void onEraseData() {
        try {
            ShellContextParamsModule scontext = ShellContextParamsModule.getInstance();
            // An IOException in one step is logged, and the remaining steps still run.
            try {
                FileUtils.cleanDirectory(new File(scontext.getAppDataDir()));
            } finally {
                try {
                    FileUtils.cleanDirectory(getFilesDir());
                } finally {
                    ShellSPConfigModule.getInstance().cleanSP(scontext.getCurCust3gNo());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "en" maps to English, "zh" to Simplified Chinese, and anything else, null included, to
     * Locale.getDefault(), which after an earlier call is the locale set then, because setDefault
     * below changes it.
     */
    public void switchLanguage(String language) {
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        Locale locale;
        if ("en".equals(language)) {
            locale = Locale.ENGLISH;
        } else if ("zh".equals(language)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.getDefault();
        }
        config.locale = locale;
        Locale.setDefault(locale);
        resources.updateConfiguration(config, dm);
        // The app context is registered again after the configuration update.
        AndroidUtils.regAppContext(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed right after the base context is attached and before onCreate, so
        // classes in secondary dex files can load during startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
