package com.melvenix.android.event;

/**
 * 移动云参数（应用列表等）有更新（总线事件）
 */
public class MCloudParamLastUpdateTimeChangeEvent {
}
