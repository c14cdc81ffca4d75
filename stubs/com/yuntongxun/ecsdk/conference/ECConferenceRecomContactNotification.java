// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): recommended contacts.
package com.yuntongxun.ecsdk.conference;

public class ECConferenceRecomContactNotification extends ECConferenceNotification {
}
