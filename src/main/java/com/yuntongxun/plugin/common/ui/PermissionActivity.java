package com.yuntongxun.plugin.common.ui;

import android.Manifest;
import android.support.v7.app.AppCompatActivity;

/**
 * 需要运行时权限的界面的基类，带各场景要申请的权限组
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * 启动：存储、相机、麦克风
     */
    public static final String[] needPermissionsInit = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 音视频会议：相机、麦克风
     */
    public static final String[] needPermissionsCameraExternal = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 加入会议：存储设置、相机、麦克风
     */
    public static final String[] needPermissionsJoin = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
}
