/*
 * Splits conference notifications into two callbacks: one for kinds handled internally by default,
 * and one for kinds outside that set, which are left for outside handlers.
 */
package com.dalrivia.phonelive.plugin_conference.manager.inter;

import com.yuntongxun.ecsdk.conference.ECConferenceNotification;

public interface OnReceiveConfNotifylistener {
    /**
     * 内部处理，不建议外部处理
     *
     * @param notification
     */
    void onInternalDealNotify(ECConferenceNotification notification);

    /**
     * 不在默认处理范围的、建议外部处理的通知
     *
     * @param notification
     */
    void onExternalDealNotify(ECConferenceNotification notification);
}
