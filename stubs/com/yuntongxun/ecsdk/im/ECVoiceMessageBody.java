// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a voice message body recorded into a file.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

public class ECVoiceMessageBody extends ECMessageBody {
    private final File file;
    private final int duration;
    private String remoteUrl;

    public ECVoiceMessageBody(File file, int duration) {
        this.file = file;
        this.duration = duration;
    }

    public String getRemoteUrl() { return remoteUrl; }
}
