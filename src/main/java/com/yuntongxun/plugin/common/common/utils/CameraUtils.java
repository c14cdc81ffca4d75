/*
 * Picks a camera capture size from a list by pixel count.
 */
package com.yuntongxun.plugin.common.common.utils;

import com.yuntongxun.ecsdk.CameraCapability;

/**
 * 摄像头采集分辨率选择
 */
public class CameraUtils {

    /**
     * 选出像素数不超过 pixels 的最大一档；都超过时选最小的一档
     *
     * @return caps 中的下标，caps 为空时返回 0
     */
    public static int comportCapabilityIndex2(CameraCapability[] caps, int pixels) {
        if (caps == null || caps.length == 0) {
            return 0;
        }
        int best = -1;
        int smallest = 0;
        for (int i = 0; i < caps.length; i++) {
            int p = caps[i].width * caps[i].height;
            // For 640x480 and 1280x720 with pixels 500000, only 307200 fits, so index 0 is chosen;
            // with pixels 100000 none fits and the smallest, again index 0, wins.
            if (p <= pixels && (best < 0 || p > caps[best].width * caps[best].height)) {
                best = i;
            }
            if (p < caps[smallest].width * caps[smallest].height) {
                smallest = i;
            }
        }
        return best >= 0 ? best : smallest;
    }
}
