// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a camera and its capture sizes.
package com.yuntongxun.ecsdk;

public class CameraInfo {
    public int index;
    public CameraCapability[] caps;
}
