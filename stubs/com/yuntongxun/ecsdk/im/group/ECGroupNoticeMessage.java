// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a group notice.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
