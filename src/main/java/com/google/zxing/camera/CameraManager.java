package com.google.zxing.camera;

/**
 * Name the older scan screen's callers use for the camera manager; the scanner now runs on
 * NewCameraManager, so this hands back that instance (null before any scan screen has opened).
 */
public final class CameraManager {

    private CameraManager() {
    }

    public static NewCameraManager get() {
        return NewCameraManager.get();
    }
}
