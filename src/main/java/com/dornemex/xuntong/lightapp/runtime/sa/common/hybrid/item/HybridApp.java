/*
 * Tracks one hybrid app package as a zip named env_appId_version under the tempDownload directory
 * of mBaseSDPath. setup either reports an existing zip to its flow at once or queues the flow and
 * calls downloadZip. downloadZip acts only on a zip already on disk whose MD5 matches the entity:
 * it copies the packaged config into the entity, records the zip path and notifies the queued
 * flows. unZip extracts the recorded zip on an IO thread and applies the result on the
 * WebAppManager handler thread.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.ISetupFlow;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.WebAppManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.io.AssetTool;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtil;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.HybridFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;

public class HybridApp extends BaseItem {

    private final int CHECK_DOWNLOAD = 0;

    private int mCheckDownloadCount = 0;

    @Override
    public String getZipFilePath() {
        // Null-safe before setup: this returns null and isAvailable returns false when no entity
        // is stored.
        return mWebAppDetail != null ? mWebAppDetail.getZipPath() : null;
    }

    @Override
    public boolean isAvailable() {
        return mWebAppDetail != null ? mWebAppDetail.isDownload() : false;
    }

    @Override
    public String getAppId() {
        // Unlike the two getters above, this and isUnZip dereference mWebAppDetail directly and
        // need a prior setup.
        return mWebAppDetail.getAppId();
    }

    @Override
    public boolean isUnZip() {
        return mWebAppDetail.isUnZip();
    }

    /**
     * 开启部署流程
     *
     * @param context 上下文
     * @param env env(test/product)
     * @param webAppDetail 具体配置对象
     * @param flow 部署流程回调
     */
    @Override
    public void setup(@NonNull Context context, @NonNull String env,@NonNull HybridAppDBEntity webAppDetail, @Nullable ISetupFlow flow) {
        // A null entity makes setup do nothing, and the flow is never called.
        if (webAppDetail != null) {
            mContext = context;
            mEnv = env;
            // An already stored entity with a non-empty first load URL is kept, so config applied
            // earlier survives a repeated setup.
            if(mWebAppDetail == null || TextUtils.isEmpty(mWebAppDetail.getFirstLoadUrl())) {
                mWebAppDetail = webAppDetail;
            }
            if (isFileExists(webAppDetail)) {
                // The name comes from the argument but is stored on mWebAppDetail, which may be
                // the entity kept above.
                mWebAppDetail.setZipPath(getTempZipPath() + getZipFileName(webAppDetail));
                if (flow != null) {
                    // Called directly instead of queued, so later notifyAll calls will not reach
                    // this flow.
                    flow.onAvailable(this);
                }
            } else {
                // A missing zip replaces the stored entity unconditionally, dropping any entity
                // kept above.
                mWebAppDetail = webAppDetail;
                mWebAppDetail.setDownload(false);
                if (flow != null) {
                    mDeployFlowList.add(flow);
                }
                if (!mWebAppDetail.isDownload()) {
                    downloadZip();
                } else {
                    mWebAppDetail.setZipPath(getTempZipPath() + getZipFileName(mWebAppDetail));
                    notifyAllAvailable();
                    if (!mWebAppDetail.isUnZip()) {
                    }
                }
            }
        }
    }

    @Override
    public void setup(Context context, String env, String appId, ISetupFlow flow) {
    }

    /**
     * 检查本地已下载的zip包，校验通过后读取配置并通知可用
     */
    private void downloadZip() {
        String tempZipPath = mBaseSDPath + File.separator + "tempDownload/";
        // For env test, app id a1 and version 3 the file is mBaseSDPath/tempDownload/test_a1_3,
        // the same path that getTempZipPath and getZipFileName build.
        final String zipFileName = mWebAppDetail.getEnv() + "_" + mWebAppDetail.getAppId() + "_" + mWebAppDetail.getVersion();
        // If the file is missing or its MD5 differs, nothing is recorded and the queued flows stay
        // waiting.
        if (isZipDownload(tempZipPath, zipFileName)) {
            AssetConfigEntity configEntity = HybridFileUtils.getConfig(getTempZipPath() + getZipFileName(mWebAppDetail));
            if (configEntity != null) {
                mWebAppDetail.setBaseServerPath(configEntity.getInterceptPath());
                mWebAppDetail.setFirstLoadUrl(configEntity.getAppIndex());
                // Routers are turned back into a JSON string so BaseItem.getRouters can parse them
                // from the entity.
                if (configEntity.getRouters() != null) {
                    mWebAppDetail.setRouters(GsonHelper.getInstance().toJson(configEntity.getRouters()));
                }
            }
            mWebAppDetail.setZipPath(tempZipPath + zipFileName);
            // Notifying after the zip path is set lets callbacks read it through getZipFilePath.
            notifyAllAvailable();
        }
    }

    private boolean isFileExists(HybridAppDBEntity webAppDetail) {
        String tempZipPath = getTempZipPath();
        String zipFileName = getZipFileName(webAppDetail);
        File file = new File(tempZipPath + zipFileName);
        return file.exists();
    }

    private String getTempZipPath() {
        return mBaseSDPath + File.separator + "tempDownload/";
    }

    private String getZipFileName(HybridAppDBEntity webAppDetail) {
        return webAppDetail.getEnv() + "_" + webAppDetail.getAppId() + "_" + webAppDetail.getVersion();
    }

    private boolean isZipDownload(String tempZipPath, String zipFileName) {
        File file = new File(tempZipPath + zipFileName);
        // A missing file returns false without hashing; otherwise the MD5 must match the entity's.
        if (file.exists()) {
            String md5 = FileUtil.getMD5(file);
            if (FileUtil.isMD5Equal(md5, mWebAppDetail.getMD5())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 第二阶段：解压zip包
     */
    private void unZip() {
        // Runs extraction on the IO scheduler and delivers the outcome on the looper of
        // WebAppManager's handler thread, where the entity is updated.
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        try {
                            // Asset packages go through AssetTool with a tempZip directory under
                            // mBaseSDPath; other packages are extracted by zip4j straight into
                            // getBaseLocalPath().
                            if (mWebAppDetail.isAssert()) {
                                AssetTool.unAssetsFile(mWebAppDetail.getZipPath(), mBaseSDPath + "/tempZip/", getBaseLocalPath());
                            } else {
                                ZipFile srcFile = new ZipFile(mWebAppDetail.getZipPath());
                                srcFile.extractAll(getBaseLocalPath());
                            }
                            e.onNext(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            e.onNext(false);
                        }
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(WebAppManager.getInstance().getHandlerThread().getLooper()))
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            // On success the entity records the current environment name, the
                            // unzip directory and the unzipped flag, then rereads the zip's
                            // config; no flow is notified on this path.
                            mWebAppDetail.setEnv(WebAppManager.getInstance().getCurrentEnvType().name());
                            mWebAppDetail.setUnZipDir(getBaseLocalPath());
                            mWebAppDetail.setUnZip(true);
                            AssetConfigEntity configEntity = HybridFileUtils.getConfig(mWebAppDetail.getZipPath());
                            if (configEntity != null) {
                                mWebAppDetail.setBaseServerPath(configEntity.getInterceptPath());
                                mWebAppDetail.setFirstLoadUrl(configEntity.getAppIndex());
                                if (configEntity.getRouters() != null) {
                                    mWebAppDetail.setRouters(GsonHelper.getInstance().toJson(configEntity.getRouters()));
                                }
                            }
                        } else {
                            // Failure reports to every queued flow with an empty message and
                            // removes it.
                            notifyAllError("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
