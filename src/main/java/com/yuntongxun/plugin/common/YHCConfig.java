/*
 * Holds app-wide settings: audio option keys, app name, dial regex, a flavor string for product
 * branches, and an init step that sets up file access and installs a StrictMode VM policy.
 */
package com.yuntongxun.plugin.common;

import android.os.Build;
import android.os.StrictMode;

import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

/**
 * 配置文件
 *
 */
public class YHCConfig {

    private static final String TAG = LogUtil.getLogUtilsTag(YHCConfig.class);

    /**
     * audio设置项
     */
    public static final String AUDIO_MODE = "audio_mode";
    public static final String AUDIO_EC = "audio_ec";
    public static final String AUDIO_NS = "audio_ns";
    public static final String AUDIO_AGC = "audio_agc";

    /** 应用名称 */
    public static String APP_NAME = "";

    public static String CONF_DIAL_REGEX;

    public static final String SHARE_URL = "";

    /**
     * 该项目的灵活配置「主要用作区分产品分支」
     * 普通项目「youhui」
     */
    public static String FLAVOR = "YHPlugin";

    /**
     * The comparison ignores case, so "YouHui" also matches; the default "YHPlugin" gives false.
     */
    public static boolean isNormalProject() {
        return "youhui".equalsIgnoreCase(FLAVOR);
    }

    public static boolean SHOW_AUDIO_SET = false;

    /**
     * File access is initialized first, then a VM policy is built from a new builder and applied.
     */
    public static void init() {
        FileAccessor.initFileAccess();

        StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmBuilder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            vmBuilder.detectFileUriExposure();
        }
    }

}
