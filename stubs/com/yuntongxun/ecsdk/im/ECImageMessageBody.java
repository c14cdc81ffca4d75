// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): an image message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECImageMessageBody extends ECMessageBody {
    private String fileName;
    private String fileExt;
    private String localUrl;
    private String remoteUrl;
    private String thumbnailFileUrl;

    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public String getLocalUrl() { return localUrl; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public String getRemoteUrl() { return remoteUrl; }
    public String getThumbnailFileUrl() { return thumbnailFileUrl; }
}
