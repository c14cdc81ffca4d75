// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): the local camera preview; a plain view that keeps its capture settings (no camera is driven).
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;

public class ECCaptureTextureView extends View {
    private int[] captureParams;
    private ECVoIPSetupManager.Rotate rotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
    private boolean resumed;

    public ECCaptureTextureView(Context context) {
        super(context);
    }

    public void setCaptureParams(int cameraIndex, int capabilityIndex, int fps, ECVoIPSetupManager.Rotate rotate) {
        captureParams = new int[]{cameraIndex, capabilityIndex, fps};
        this.rotate = rotate;
    }

    public void onResume() {
        resumed = true;
    }

    public void onResume(ECVoIPSetupManager.Rotate rotate) {
        this.rotate = rotate;
        resumed = true;
    }

    public void switchCamera(ECVoIPSetupManager.Rotate rotate) {
        if (captureParams != null) {
            captureParams[0] = captureParams[0] == 0 ? 1 : 0;
        }
        this.rotate = rotate;
    }
}
