/*
 * Singleton that prepares H5 apps. On one dedicated HandlerThread, setup picks a local zip for the
 * app and deletes the zip files around it. It then builds a database entity and hands it to the
 * IDataSet for the current server type, which reports through the ISetupFlow. With no usable local
 * zip, it tries a zip bundled in assets and otherwise calls setupFromNet. The server type read
 * from AppPrefs chooses both the zip list and the data set.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridZipDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.DevEnv;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.DevTestEnv;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.IDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.KdTestEnv;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.OfficialEnv;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.HybridFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5应用的管理类
 */
public class WebAppManager {

    @SuppressWarnings({"unused"})
    private static final String TAG = "WebAppManager";

    private static volatile WebAppManager mInstance = null;
    /**
     * Holds one data set per environment type, filled once in the constructor and afterwards only
     * read by getEnv.
     */
    private Map<IDataSet.EnvType, IDataSet> mEnvMap;
    private Handler mUiHandler;
    //使用同一个HandlerThread，保证操作通过Handle在同一个hadnler开启的thread中执行。
    private HandlerThread mHandlerThread;
    private Handler mWebAppManagerHandler;

    /**
     * Gives access to the same worker thread that setup's work runs on.
     */
    public HandlerThread getHandlerThread() {
        return mHandlerThread;
    }

    private WebAppManager() {
        mEnvMap = Collections.synchronizedMap(new HashMap<IDataSet.EnvType, IDataSet>());
        mEnvMap.put(IDataSet.EnvType.OFFICIAL, new OfficialEnv());
        mEnvMap.put(IDataSet.EnvType.DEV, new DevEnv());
        mEnvMap.put(IDataSet.EnvType.KDTEST, new KdTestEnv());
        mEnvMap.put(IDataSet.EnvType.DEVTEST, new DevTestEnv());
        mUiHandler = new Handler(Looper.getMainLooper());
        // Started once, since the private constructor only runs through getInstance; its looper
        // runs setup's subscribe body.
        mHandlerThread = new HandlerThread("WebAppManagerThread");
        mHandlerThread.start();
        mWebAppManagerHandler = new Handler(mHandlerThread.getLooper());
    }

    public static WebAppManager getInstance() {
        if (mInstance == null) {
            synchronized (WebAppManager.class) {
                if (mInstance == null) {
                    mInstance = new WebAppManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置App
     *
     * @param appId        需要设置的AppId
     * @param setupFlow    设置流程
     */
    public void setup(final String appId, @Nullable final ISetupFlow setupFlow, final boolean bUpdate) {
        // Worked example: with five zip entries and the stored latest version at index 2, entries
        // 0 and 1 are deleted, entry 2 is set up, entry 3 is kept and entry 4 is deleted. If the
        // stored version is -1 or matches no entry, position stays 0, entry 0 is used and entries
        // from index 2 on are deleted.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The list is looked up per environment name, so zip files of one server type are
                // not seen under another.
                List<HybridZipDetail> hybridZipDetailList = HybridFileUtils.getZipFiles(appId, getCurrentEnvType().name());
                if (hybridZipDetailList.size() > 0) {
                    // -1 means no latest version has been stored for this app.
                    int latestVersion = AppPrefs.getHybridLatestVersion(appId);
                    HybridZipDetail latestVersionHybridZipDetail = null;
                    int position = 0;
                    if (latestVersion != -1) {
                        for (int i = 0; i < hybridZipDetailList.size(); i++) {
                            if (hybridZipDetailList.get(i).getVersion() == latestVersion) {
                                latestVersionHybridZipDetail = hybridZipDetailList.get(i);
                                position = i;
                                break;
                            }
                        }
                        if (latestVersionHybridZipDetail != null) {
                            //删除此版本号前所有小版本zip包文件,不删除本次版本号的zip包文件
                            for (int i = 0; i < position; i++) {
                                File hybridZipFile = new File(hybridZipDetailList.get(i).getFilePath());
                                FileUtils.deleteQuietly(hybridZipFile);
                            }
                        } else {
                            //prefence里的最新版本zip包文件不存在了
                            latestVersionHybridZipDetail = hybridZipDetailList.get(0);
                        }

                    } else {
                        //prefence里的最新版本还没设置过
                        latestVersionHybridZipDetail = hybridZipDetailList.get(0);
                    }
                    File file = new File(latestVersionHybridZipDetail.getFilePath());
                    // The chosen entry's file can be missing from disk; the asset-or-network path
                    // then runs and the method returns, skipping the later deletion.
                    if (!file.exists()) {
                        setupFromAssertOrNet(appId, setupFlow, bUpdate);
                        return;
                    }
                    HybridAppDBEntity dbEntity = HybridFileUtils.getHybridDBEntity(appId, latestVersionHybridZipDetail);
                    setupApp(dbEntity, setupFlow);
                    // Starts a network refresh with a null flow, so the caller's flow only
                    // receives callbacks from the local setup.
                    if (bUpdate) {
                        setupFromNet(appId, null);
                    }
                    //删除此版本号后所有小版本zip包文件,不删除本次版本号的zip包文件
                    //  position为此版本位置或第一条位置，+1为本次版本位置
                    for (int i = position + 2; i < hybridZipDetailList.size(); i++) {
                        File hybridZipFile = new File(hybridZipDetailList.get(i).getFilePath());
                        FileUtils.deleteQuietly(hybridZipFile);
                    }

                } else {
                    setupFromAssertOrNet(appId, setupFlow, bUpdate);
                }
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.from(mHandlerThread.getLooper())).observeOn(AndroidSchedulers.mainThread()).subscribe();

    }

    /**
     * 本地不存在zip包时，从assert目录下或者网络下载zip包解压设置
     *
     * @param setupFlow 设置流程
     * @param bUpdate 是否需要更新
     */
    private void setupFromAssertOrNet(String appId, ISetupFlow setupFlow, boolean bUpdate) {
        // An asset zip that copies successfully is set up locally, with an optional network
        // refresh given a null flow. A failed copy, or no asset zip, passes the caller's flow
        // straight to setupFromNet.
        HybridZipDetail hybridZipDetail = HybridFileUtils.findAssertZip(appId);
        if (hybridZipDetail != null) {
            boolean copySuccess = HybridFileUtils.copyAssetFile(appId, hybridZipDetail.getVersion());
            if (copySuccess) {
                HybridAppDBEntity dbEntity = HybridFileUtils.getHybridDBEntity(appId, hybridZipDetail);
                setupApp(dbEntity, setupFlow);
                if (bUpdate) {
                    setupFromNet(appId, null);
                }
            } else {
                setupFromNet(appId, setupFlow);
            }
        } else {
            setupFromNet(appId, setupFlow);
        }
    }

    public void setupFromNet(String appId, ISetupFlow setupFlow) {

    }

    public void setupFromNetTest(String appId, long time, ISetupFlow setupFlow) {

    }

    /**
     * Returns the first entry of the current environment's zip list, or null when the list is null
     * or empty; nothing is deleted here.
     */
    public HybridZipDetail getAppDetailLatest(String appId) {
        List<HybridZipDetail> hybridZipDetailList = HybridFileUtils.getZipFiles(appId, getCurrentEnvType().name());
        if(hybridZipDetailList!=null&&hybridZipDetailList.size()>0){
           return  hybridZipDetailList.get(0);
        }
        return null;
    }

    /**
     * 根据HybridAppDBEntity设置
     *
     * @param webAppDetail H5应用详情
     * @param flow         设置流程
     */
    private IDataItem setupApp(HybridAppDBEntity webAppDetail, ISetupFlow flow) {
        // Returns null only when getEnv finds no data set; otherwise the data set builds the item
        // with the application context.
        IDataItem item = null;
        IDataSet iDataSet = getEnv();
        if (iDataSet != null) {
            item = iDataSet.setup(MelvenixApplication.getContext(), webAppDetail, flow);
        }
        return item;
    }

    /**
     * 根据AppId设置
     *
     * @param aAppId App的Id
     * @param flow   设置流程
     */
    private IDataItem setupApp(String aAppId, ISetupFlow flow) {
        IDataItem item = null;
        IDataSet iDataSet = getEnv();
        if (iDataSet != null) {
            item = iDataSet.setup(MelvenixApplication.getContext(), aAppId, flow);
        }
        return item;
    }

    @Nullable
    private IDataSet getEnv() {
        IDataSet iDataSet = null;
        // Server type 0 maps to OFFICIAL, 1 to DEV, 2 to DEVTEST, and any other value falls back
        // to OFFICIAL. getCurrentEnvType uses the same table, and the two must stay in step so
        // that zip lookup and setup use the same environment.
        switch (AppPrefs.getServerType()) {
            case 0:
                iDataSet = mEnvMap.get(IDataSet.EnvType.OFFICIAL);
                break;
            case 1:
                iDataSet = mEnvMap.get(IDataSet.EnvType.DEV);
                break;
            case 2:
                iDataSet = mEnvMap.get(IDataSet.EnvType.DEVTEST);
                break;
            default:
                iDataSet = mEnvMap.get(IDataSet.EnvType.OFFICIAL);
                break;
        }
        return iDataSet;
    }

    /**
     * Also part of JsRequestCacheManager's cache key, so changing the server type leaves earlier
     * cached responses unreachable.
     */
    public IDataSet.EnvType getCurrentEnvType() {
        IDataSet.EnvType currentEnvType ;
        switch (AppPrefs.getServerType()) {
            case 0:
                currentEnvType = IDataSet.EnvType.OFFICIAL;
                break;
            case 1:
                currentEnvType = IDataSet.EnvType.DEV;
                break;
            case 2:
                currentEnvType = IDataSet.EnvType.DEVTEST;
                break;
            default:
                currentEnvType = IDataSet.EnvType.OFFICIAL;
                break;
        }
        return currentEnvType;
    }

}
