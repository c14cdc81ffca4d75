/*
 * Share channels passed to onConfShare to choose how a conference is shared.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

public enum SHARE_CONF_TYPE {
    SMS, QQ, WEIXIN
}
