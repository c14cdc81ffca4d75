package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.ISetupFlow;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.StorageUtil;

import java.util.List;

/**
 * 统一管理轻应用的所有数据
 * 数据可以是 assert/ZIP/网络版本的app
 * 这样可以统一路径 et:  mBaseSDPath + File.separator + environment -> env
 *                                                                     |--> productId -> productId
 *                                                                             |--> versionId -> version   (当前版本为最新版本)
 *
 */
public interface IDataItem {


    /**
     * Interface fields are implicitly static final. They are resolved once, when the interface is
     * initialised, from the application context, which must exist by then.
     */
    String mBaseSDPath = StorageUtil
            .getCacheDirectory(MelvenixApplication.getContext(), "HybridApp").getAbsolutePath();

    /**
     * A separate cache directory named HybridAppTmp, also resolved once.
     */
    String mBaseSDPathTmp = StorageUtil
            .getCacheDirectory(MelvenixApplication.getContext(), "HybridAppTmp").getAbsolutePath();


    /**
     * 入口重定向的服务器路径
     *
     * @return 自定义的服务器路径
     */
    String getFirstLoadPath();

    String getAppId();

    boolean isUnZip();

    String getBaseServerPath();

    /**
     * Built from base path, env, app id and version. It ends with a separator.
     */
    String getBaseLocalPath();

    /**
     * 是否可用
     */
    boolean isAvailable();

    String getZipFilePath();

    /**
     * 开启部署流程
     *
     * @param context Context
     * @param env     测试OR生产
     * @param appId   appId
     * @param flow    回调
     */
    void setup(@NonNull Context context, @NonNull String env, @NonNull String appId, @Nullable ISetupFlow flow);

    /**
     * 开启部署流程
     *
     * @param context       Context
     * @param env           测试OR生产
     * @param webAppDetail  对象
     * @param flow          回调
     */
    void setup(@NonNull Context context, @NonNull String env, @NonNull HybridAppDBEntity webAppDetail, @Nullable ISetupFlow flow);

    /**
     * 获取可用路由
     */
    List<Pair<String,String>> getRouters();

    void setBaseServerPath(String path);

    void setFirstLoadUrl(String path);

    /**
     * Takes a JSON array of two-string arrays. Empty input clears the cached routes.
     */
    void setRouters(String routers);

    /**
     * 获取该数据版本号
     */
    Integer getVersion();
}
