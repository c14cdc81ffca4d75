// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): receiver of conference notifications.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.conference.ECConferenceNotification;

public interface OnConferenceListener {
    void onReceivedConferenceNotification(ECConferenceNotification notification);

    void onHandleThreeNotification(String s, int a, int b);

    void onReceiveSharePosition(String s);
}
