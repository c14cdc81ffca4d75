// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): call settings. Speaker and microphone go to the AudioManager; cameras are read from the
// device's cameras (null when it has none); the other settings are kept.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

import com.yuntongxun.ecsdk.voip.video.ECCaptureTextureView;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ECVoIPSetupManager {
    public enum Rotate { ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

    public enum AudioType { AUDIO_AGC, AUDIO_EC, AUDIO_NS }

    public enum AudioMode {
        AGC_Unchanged, AGC_Default, AGC_AdaptiveAnalog, AGC_AdaptiveDigital, AGC_FixedDigital,
        EC_Unchanged, EC_Default, EC_Conference, EC_Aec, EC_Aecm,
        NS_Unchanged, NS_Default, NS_Conference, NS_LowSuppression, NS_ModerateSuppression, NS_HighSuppression,
        NS_VeryHighSuppression
    }

    private final AudioManager audioManager;
    private final Map<AudioType, AudioMode> audioConfig = new EnumMap<>(AudioType.class);
    private String inComingRingUrl;
    private String outGoingRingUrl;
    private String busyRingTone;
    private VoIPCallUserInfo callUserInfo;
    private ECCaptureTextureView captureView;
    private int[] camera;
    private Rotate cameraRotate;

    ECVoIPSetupManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setInComingRingUrl(boolean enabled, String url) { inComingRingUrl = enabled ? url : null; }
    public void setOutGoingRingUrl(boolean enabled, String url) { outGoingRingUrl = enabled ? url : null; }
    public void setBusyRingTone(boolean enabled, String url) { busyRingTone = enabled ? url : null; }
    public void setVoIPCallUserInfo(VoIPCallUserInfo info) { callUserInfo = info; }
    public void setCaptureView(ECCaptureTextureView view) { captureView = view; }

    public void setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode) {
        if (enabled) {
            audioConfig.put(type, mode);
        } else {
            audioConfig.remove(type);
        }
    }

    /** Modes below MODE_CURRENT (such as -100) leave the audio mode alone. */
    public void setAudioManagerMode(int mode) {
        if (audioManager != null && mode >= AudioManager.MODE_CURRENT) {
            audioManager.setMode(mode);
        }
    }

    public void enableLoudSpeaker(boolean enable) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(enable);
        }
    }

    public boolean getLoudSpeakerStatus() {
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public boolean getMuteStatus() {
        return audioManager != null && audioManager.isMicrophoneMute();
    }

    public void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force) {
        camera = new int[]{cameraIndex, capabilityIndex, fps};
        cameraRotate = rotate;
    }

    /** No streams are received in-process, so the report lists none. */
    public String getStatsReports() {
        return "{\"VideoReceiverStatistics\":[]}";
    }

    public CameraInfo[] getCameraInfos() {
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            return null;
        }
        CameraInfo[] infos = new CameraInfo[count];
        for (int i = 0; i < count; i++) {
            CameraInfo info = new CameraInfo();
            info.index = i;
            info.caps = new CameraCapability[0];
            Camera c = null;
            try {
                c = Camera.open(i);
                List<Camera.Size> sizes = c.getParameters().getSupportedPreviewSizes();
                if (sizes != null) {
                    info.caps = new CameraCapability[sizes.size()];
                    for (int j = 0; j < sizes.size(); j++) {
                        info.caps[j] = new CameraCapability(sizes.get(j).width, sizes.get(j).height);
                    }
                }
            } catch (RuntimeException e) {
                // camera busy or unavailable: no sizes
            } finally {
                if (c != null) {
                    c.release();
                }
            }
            infos[i] = info;
        }
        return infos;
    }
}
