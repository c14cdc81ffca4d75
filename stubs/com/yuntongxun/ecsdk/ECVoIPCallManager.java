// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the call manager; it keeps the listeners the project sets (no media arrives in-process).
package com.yuntongxun.ecsdk;

public class ECVoIPCallManager {
    public enum CallType { VOICE, VIDEO }

    public interface OnVoIPListener {
    }

    public interface OnMultiFrameChangeListener {
        void onRemoteVideoFrameEvent(String callId, ECDeviceType deviceType, byte[] data, int width, int height, int timeCost);
    }

    private OnVoIPListener voIPListener;
    private OnMultiFrameChangeListener multiFrameChangeListener;

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        voIPListener = listener;
    }

    public void setOnMultiFrameChangeListener(OnMultiFrameChangeListener listener) {
        multiFrameChangeListener = listener;
    }
}
