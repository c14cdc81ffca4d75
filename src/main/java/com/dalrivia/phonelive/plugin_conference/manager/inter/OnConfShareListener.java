/*
 * Callback for sharing a conference, given the host Activity, the share info and the chosen
 * SHARE_CONF_TYPE channel (SMS, QQ or WEIXIN).
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import android.app.Activity;

import com.yuntongxun.plugin.common.YHCShareInfo;

public interface OnConfShareListener {
    /**
     * 会议分享
     *
     * @param context
     * @param shareInfo
     */
    void onConfShare(Activity context, YHCShareInfo shareInfo, SHARE_CONF_TYPE share_conf_type);
}
