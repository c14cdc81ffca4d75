// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): one capture size of a camera (element type of CameraInfo.caps).
package com.yuntongxun.ecsdk;

public class CameraCapability {
    public int width;
    public int height;

    public CameraCapability(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
