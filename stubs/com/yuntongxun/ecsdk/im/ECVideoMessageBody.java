// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a video message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECVideoMessageBody extends ECMessageBody {
    private String remoteUrl;

    public String getRemoteUrl() { return remoteUrl; }
}
