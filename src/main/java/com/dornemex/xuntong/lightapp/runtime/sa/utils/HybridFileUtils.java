/*
 * Locates, copies and inspects hybrid web-app zip packages kept either in the bundled assets under
 * hybrid or in the tempDownload folder of the base storage path. Asset zips are named
 * appId_version.zip, while stored copies are named env_appId_version with no extension; the copy
 * methods, getDownloadPath and getZipFiles share that second scheme, so copied assets show up in
 * later scans. getConfig reads the leader/conf.txt JSON from inside a zip, and getHybridDBEntity
 * combines it with a zip's details into a database record.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.WebAppManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridZipDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.common.io.AssetTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class HybridFileUtils {
    /**
     * Top-level folder inside each zip that holds conf.txt.
     */
    public static final String DIR_ID = "leader";

    /**
     * Assets subfolder that holds the bundled zips.
     */
    public static final String HYBRID_ASSERT_PATH = "hybrid";

    /**
     * Folder under the base storage path where downloaded and copied zips are stored.
     */
    public static final String HYBRID_DOWNLOAD_PATH = "tempDownload";

    /**
     * @param appId   应用id
     * @param envType 环境类型
     * @return list
     */
    public static List<HybridZipDetail> getZipFiles(@NonNull String appId, @NonNull String envType) {
        List<HybridZipDetail> list = new ArrayList<>();
        String path = IDataItem.mBaseSDPath + File.separator + HYBRID_DOWNLOAD_PATH + File.separator;
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] fileNames = file.list();
            if (fileNames != null) {
                for (String name : fileNames) {
                    // Only names without a dot are taken, matching the extensionless names the
                    // copy methods write.
                    if (name.lastIndexOf(".") == -1) {
                        //必须先以envType开头
                        if (name.startsWith(envType + "_" + appId + "_")) {
                            HybridZipDetail hybridZipDetail = new HybridZipDetail();
                            // For example PROD_42_7 splits into [PROD, 42, 7], giving version 7;
                            // PROD_42_ splits into only two parts and is skipped, and a
                            // non-numeric third part is logged and skipped.
                            String[] sp = name.split("_");
                            if (sp.length >= 3) {
                                hybridZipDetail.setEnvType(envType);
                                hybridZipDetail.setAppId(appId);
                                hybridZipDetail.setFilePath(path + name);
                                try {
                                    hybridZipDetail.setVersion(Integer.valueOf(sp[2]));
                                    list.add(hybridZipDetail);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sorting uses HybridZipDetail's own ordering; an empty list is returned when the folder
        // is absent or nothing matches.
        Collections.sort(list);
        return list;
    }


    /**
     * 在assets的hybrid目录中查找appId对应的第一个zip
     *
     * @param appId appId
     * @return 找到的zip信息，没有则为null
     */
    public static HybridZipDetail findAssertZip(String appId) {

        HybridZipDetail hybridZipDetail = null;
        AssetManager mAssetManager = MelvenixApplication.getContext().getAssets();

        try {
            String[] files = mAssetManager.list(HYBRID_ASSERT_PATH);
            if (files != null) {
                for (String zipName : files) {
                    if (zipName != null && zipName.startsWith(appId + "_")) {
                        String fileName = zipName;
                        // The extension is stripped before splitting, so 42_3.zip gives [42, 3]
                        // and version 3.
                        int endStrIndex = zipName.lastIndexOf(".");
                        if (endStrIndex != -1) {
                            fileName = zipName.substring(0, endStrIndex);
                        }
                        String[] sp = fileName.split("_");
                        //至少有两个  server_1
                        if (sp.length > 1) {
                            hybridZipDetail = new HybridZipDetail();
                            hybridZipDetail.setAppId(appId);
                            // The asset name carries no environment, so the current environment
                            // type is recorded instead.
                            hybridZipDetail.setEnvType(WebAppManager.getInstance().getCurrentEnvType().name());
                            hybridZipDetail.setFilePath(HYBRID_ASSERT_PATH + File.separator + zipName);
                            // The first name that splits into at least two parts is returned even
                            // when its version is not a number, leaving the version unset.
                            try {
                                hybridZipDetail.setVersion(Integer.valueOf(sp[1]));
                                return hybridZipDetail;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                return hybridZipDetail;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when no asset name matches or listing the folder fails.
        return hybridZipDetail;
    }

    /**
     * 拷贝assets下的zip到缓存文件.
     *
     * @param appId   appId
     * @param version version
     * @return 是否拷贝成功
     */
    public static boolean copyAssetFile(String appId, Integer version) {
        boolean hasMove = false;
        AssetTool assetTool = new AssetTool(MelvenixApplication.getContext());
        String path = IDataItem.mBaseSDPath + File.separator + HYBRID_DOWNLOAD_PATH + File.separator;
        File desFile;
        try {
            String envType = WebAppManager.getInstance().getCurrentEnvType().name();
            // The destination uses the download naming scheme, e.g. current env PROD, appId 42,
            // version 3 gives PROD_42_3, while the source asset is hybrid/42_3.zip.
            String fileName = envType + "_" + appId + "_" + version;
            //拷贝到download目录需要是无后缀的文件
            desFile = new File(path + fileName);

            File targetDir = new File(path);
            if (!targetDir.exists()) {
                assetTool.createDir(targetDir);
            }
            // An existing destination is not overwritten, and the method still reports success in
            // that case.
            if (!desFile.exists()) {
                assetTool.copyAssetFile(HYBRID_ASSERT_PATH + "/" + appId + "_" + version + ".zip", desFile.getAbsolutePath());
            }
            hasMove = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // False only when an IOException or JsonSyntaxException was caught before success was set.
        return hasMove;
    }

    /**
     * 拷贝assets下的zip文件到缓存文件.
     *
     * @param appId   appId
     * @param version version
     * @return 是否拷贝成功
     */
    public static boolean copyAssetFileAndUnZip(String appId, Integer version) {
        // Performs the same steps as copyAssetFile: builds the extensionless destination, creates
        // the folder if needed and copies the asset only when the destination is absent.
        boolean hasMove = false;
        AssetTool assetTool = new AssetTool(MelvenixApplication.getContext());
        String path = IDataItem.mBaseSDPath + File.separator + HYBRID_DOWNLOAD_PATH + File.separator;
        File desFile;
        try {
            String envType = WebAppManager.getInstance().getCurrentEnvType().name();
            String fileName = envType + "_" + appId + "_" + version;
            //拷贝到download目录需要是无后缀的文件
            desFile = new File(path + fileName);

            File targetDir = new File(path);
            if (!targetDir.exists()) {
                assetTool.createDir(targetDir);
            }
            if (!desFile.exists()) {
                assetTool.copyAssetFile(HYBRID_ASSERT_PATH + "/" + appId + "_" + version + ".zip", desFile.getAbsolutePath());
            }
            hasMove = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return hasMove;
    }


    /**
     * Reads leader/conf.txt from the zip at path as UTF-8 JSON into an AssetConfigEntity and
     * stores the zip's absolute path on it; returns null when the file does not exist or a zip or
     * JSON error is caught.
     */
    public static AssetConfigEntity getConfig(String path) {
        AssetConfigEntity entity = null;
        File file = new File(path);
        try {
            if (file.exists()) {
                ZipFile targetZipFile = new ZipFile(file);

                // The entry path uses a forward slash as zip entry names do, independent of the
                // platform separator.
                FileHeader fileHeader = targetZipFile.getFileHeader(DIR_ID + "/conf.txt");
                InputStream inputStream = targetZipFile.getInputStream(fileHeader);
                AssetTool assetTool = new AssetTool(MelvenixApplication.getContext());
                String config = assetTool.getString(inputStream, "utf-8");
                entity = GsonHelper.getInstance().fromJson(config, AssetConfigEntity.class);
                if (entity != null) {
                    entity.setZipPath(file.getAbsolutePath());
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Builds the same env_appId_version path the copy methods write, using the current environment
     * type.
     */
    public static String getDownloadPath(String appId, Integer version) {
        String filePath = IDataItem.mBaseSDPath + File.separator + HYBRID_DOWNLOAD_PATH + File.separator
                + WebAppManager.getInstance().getCurrentEnvType().name() + "_" + appId + "_" + version;
        return filePath;
    }


    /**
     * 返回下载目录中资源对应的数据库实体.
     *
     * @param appId           应用id
     * @param hybridZipDetail hybridZipDetail
     * @return HybridAppDBEntity
     */
    public static HybridAppDBEntity getHybridDBEntity(String appId, HybridZipDetail hybridZipDetail) {
        // The zip path is rebuilt from the current environment and the detail's version rather
        // than taken from the detail's own file path.
        String filePath = getDownloadPath(appId, hybridZipDetail.getVersion());

        HybridAppDBEntity appDBEntity = new HybridAppDBEntity();
        appDBEntity.setAppId(appId);
        appDBEntity.setVersion(hybridZipDetail.getVersion());
        // The record is marked as a downloaded package rather than a bundled asset, with an empty
        // download URL.
        appDBEntity.setDownload(true);
        appDBEntity.setAssert(false);
        appDBEntity.setDownloadUrl("");
        appDBEntity.setEnv(hybridZipDetail.getEnvType());
        appDBEntity.setZipPath(filePath);
        // When the config cannot be read, server path, first URL and routers stay unset.
        AssetConfigEntity configEntity = HybridFileUtils.getConfig(filePath);
        if (configEntity != null) {
            appDBEntity.setBaseServerPath(configEntity.getInterceptPath());
            appDBEntity.setFirstLoadUrl(configEntity.getAppIndex());
            if (configEntity.getRouters() != null) {
                // Routers are stored as a JSON string; a null router list leaves the field unset.
                appDBEntity.setRouters(GsonHelper.getInstance().toJson(configEntity.getRouters()));
            }
        }
        return appDBEntity;
    }
}
