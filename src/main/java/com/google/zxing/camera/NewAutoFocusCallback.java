/*
 * Re-arms autofocus in a loop. Each time a focus attempt finishes, whether or not it succeeded, a
 * request for another focus through NewCameraManager is posted to run one second later.
 */
package com.google.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

public class NewAutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1000L;


    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        autoFocusHandler.postDelayed(doAutoFocus, AUTOFOCUS_INTERVAL_MS);

    }

    private Runnable doAutoFocus =new Runnable() {

        @Override

        public void run() {

            NewCameraManager.get().requestAutoFocus();

        }

    };


    private Handler autoFocusHandler;


    public NewAutoFocusCallback() {

        // Created without a Looper argument, so the handler is bound to the constructing thread's
        // Looper, and the delayed runnable runs on that thread.
        autoFocusHandler = new Handler();

    }
}
