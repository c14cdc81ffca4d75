// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a file message body.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {
    private String fileName;
    private String fileExt;
    private String localUrl;
    private String remoteUrl;
    private long length;

    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setFileExt(String fileExt) { this.fileExt = fileExt; }
    public void setLocalUrl(String localUrl) { this.localUrl = localUrl; }
    public void setLength(long length) { this.length = length; }
    public String getRemoteUrl() { return remoteUrl; }
}
