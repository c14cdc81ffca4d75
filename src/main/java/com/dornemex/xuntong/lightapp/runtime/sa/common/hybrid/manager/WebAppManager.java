/*
 * Brings the package for the fixed APP_ID to a usable state and reports it to a workbench
 * listener. setup first looks among the local zip packages for the current environment, preferring
 * the version recorded in prefs, and prunes the others. If none exists on disk it falls to
 * setupFromAssertOrNet, which copies a bundled asset, and that in turn falls to setupFromNet,
 * which downloads only when a newer version is reported. onAvailable fires before any network
 * check, so a local package is delivered first and the download follows it.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.manager;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.melvenix.android.domain.Version;
import com.melvenix.android.manager.DownManger;
import com.melvenix.android.ui.fragment.WorkBenchFragment;
import com.melvenix.android.update.CheckNewVersion;
import com.dornemex.xuntong.lightapp.runtime.newlightapp.H5WebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridZipDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set.IDataSet;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.HybridFileUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;

public class WebAppManager {
    public static final String APP_ID = "iservicegatewaynew";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; it
     * is created lazily on the first call.
     */
    private volatile static WebAppManager mInstance = null;
    private WebView wbview;
    private H5WebViewClient webViewClient;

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

    public void setup(final WorkBenchFragment.LoadWebViewListener mLoadWebViewListener, Boolean bUpdate) {
        List<HybridZipDetail> hybridZipDetailList = HybridFileUtils.getZipFiles(APP_ID, getCurrentEnvType().name());
        if (hybridZipDetailList.size() > 0) {
            // -1 is treated as no recorded version, in which case the first listed package is
            // used.
            int hybridVersion = AppPrefs.getHybridLatestVersion(APP_ID);
            HybridZipDetail chooseDetail = null;
            int notDelpos = 0;
            if (hybridVersion != -1) {
                int i = 0;
                for (i = 0; i < hybridZipDetailList.size(); i++) {
                    if (hybridZipDetailList.get(i).getVersion().intValue() == hybridVersion) {
                        chooseDetail = hybridZipDetailList.get(i);
                        notDelpos = i;
                        break;
                    }
                }
                if (chooseDetail != null) {
                    // Removes every entry before the matched one; with five entries and a match at
                    // index 2, indices 0 and 1 are deleted.
                    for (i = 0; i < notDelpos; i++) {
                        File delFile = new File(hybridZipDetailList.get(i).getFilePath());
                        FileUtils.deleteQuietly(delFile);
                    }
                } else {
                    // No entry matches the recorded version, so notDelpos stays 0 and nothing has
                    // been deleted.
                    chooseDetail = hybridZipDetailList.get(0);
                }
            } else {
                chooseDetail = hybridZipDetailList.get(0);
            }
            File targetFile = new File(chooseDetail.getFilePath());
            if (targetFile != null && targetFile.exists()) {
                HybridAppDBEntity hybridApp = HybridFileUtils.getHybridDBEntity(APP_ID, chooseDetail);
                mLoadWebViewListener.onAvailable(hybridApp);
                if (bUpdate) {
                    setupFromNet(mLoadWebViewListener);
                }
                // Keeps the chosen entry and the one after it; continuing the example, index 2 is
                // used, index 3 is kept and index 4 is deleted.
                for (int i = (notDelpos + 2); i < hybridZipDetailList.size(); i++) {
                    File delFile = new File(hybridZipDetailList.get(i).getFilePath());
                    FileUtils.deleteQuietly(delFile);
                }
            } else {
                // The chosen file is not on disk, so the bundled asset is tried instead; entries
                // before it may already have been deleted above.
                setupFromAssertOrNet(mLoadWebViewListener, bUpdate);
            }
        } else {
            setupFromAssertOrNet(mLoadWebViewListener, bUpdate);
        }
    }

    private void setupFromAssertOrNet(final WorkBenchFragment.LoadWebViewListener mLoadWebViewListener, boolean bUpdate) {
        HybridZipDetail hybridZipDetail = HybridFileUtils.findAssertZip(APP_ID);
        if (hybridZipDetail != null) {
            boolean bCopySucess = HybridFileUtils.copyAssetFile(APP_ID, hybridZipDetail.getVersion());
            if (bCopySucess) {
                HybridAppDBEntity hybridApp = HybridFileUtils.getHybridDBEntity(APP_ID, hybridZipDetail);
                mLoadWebViewListener.onAvailable(hybridApp);
                if (bUpdate) {
                    setupFromNet(mLoadWebViewListener);
                }
            } else {
                // With no usable local or bundled package, the network check runs even when
                // bUpdate is false, since nothing else can supply the app.
                setupFromNet(mLoadWebViewListener);
            }
        } else {
            setupFromNet(mLoadWebViewListener);
        }
    }


    public void setupFromNet(final WorkBenchFragment.LoadWebViewListener mLoadWebViewListener) {
        CheckNewVersion.checkExecutives(MelvenixApplication.getContext(), new CheckNewVersion.CheckNewVersionListener() {
            @Override
            public void hasNewVerison(Version remoteVersion, Version myVersion) {
                DownManger task = new DownManger(remoteVersion, mLoadWebViewListener);
                task.downfile();
            }

            @Override
            public void noNewVersion() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Maps the stored server type 0, 1 and 2 to OFFICIAL, DEV and DEVTEST, and any other value to
     * OFFICIAL; KDTEST is never returned here.
     */
    public static IDataSet.EnvType getCurrentEnvType() {
        IDataSet.EnvType rs = IDataSet.EnvType.OFFICIAL;
        switch (AppPrefs.getServerType()) {
            case 0:
                rs = IDataSet.EnvType.OFFICIAL;
                break;
            case 1:
                rs = IDataSet.EnvType.DEV;
                break;
            case 2:
                rs = IDataSet.EnvType.DEVTEST;
                break;
            default:
                rs = IDataSet.EnvType.OFFICIAL;
        }
        return rs;
    }
}
