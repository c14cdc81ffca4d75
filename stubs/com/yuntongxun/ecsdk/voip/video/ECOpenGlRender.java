// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the video renderer of an ECOpenGlView; it keeps the last frame handed to it (nothing is drawn).
package com.yuntongxun.ecsdk.voip.video;

public class ECOpenGlRender {
    private byte[] frame;
    private int width;
    private int height;

    ECOpenGlRender() {
    }

    public void renderFrame(byte[] data, int width, int height, int length) {
        keep(data, width, height);
    }

    public void renderFrame(byte[] data, int width, int height, int length, int rotate) {
        keep(data, width, height);
    }

    public void renderCapture(byte[] data, int width, int height, int length, int rotate) {
        keep(data, width, height);
    }

    private synchronized void keep(byte[] data, int width, int height) {
        this.frame = data;
        this.width = width;
        this.height = height;
    }
}
