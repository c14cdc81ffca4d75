// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a message status notice.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
