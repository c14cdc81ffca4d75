// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a link preview (rich text) message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECPreviewMessageBody extends ECMessageBody {
    private String title;
    private String descContent;
    private String localUrl;
    private String remoteUrl;
    private String url;

    public void setTitle(String title) { this.title = title; }
    public void setDescContent(String descContent) { this.descContent = descContent; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public void setRemoteUrl(String remoteUrl) { this.remoteUrl = remoteUrl; }
    public void setUrl(String url) { this.url = url; }
}
