package com.dalrivia.phonelive.plugin_conference.manager.inter;

/**
 * Same channels as SHARE_CONF_TYPE, but declared in a different order, so ordinals differ.
 */
public enum SHARE_SHOW_TYPE {
    WEIXIN_SHARE, //微信分享
    SMS_SHARE,//短信分享
    QQ_SHARE//qq分享
}
