/*
 * The scan screen drives the camera in order. init builds the single instance with its callbacks,
 * openDriver opens and configures the camera on the surface, and startPreview starts frames.
 * requestPreviewFrame and requestAutoFocus then ask for work, and stopPreview and closeDriver undo
 * it. camera and previewing are the shared state; each call checks them, so a call out of order
 * does nothing, except flashHandler, which throws. The framing rect is computed once from the
 * screen size and reused for every frame.
 */
package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Singleton around android.hardware.Camera for the scan screen: opens the back camera on the
 * preview surface, feeds one-shot preview frames to a NewPreviewCallback, loops autofocus through
 * NewAutoFocusCallback and switches the torch.
 */
public final class NewCameraManager {

    /**
     * Replaced on every init and null until the first one, so callers must fetch it through get()
     * each time.
     */
    private static NewCameraManager cameraManager;

    private final Context context;
    private final NewPreviewCallback previewCallback;
    private final NewAutoFocusCallback autoFocusCallback;
    private final int displayDegrees;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;

    /**
     * Each call builds a new preview callback, which reads the scan formats from scanResult at
     * once.
     */
    public static void init(Context context, NewPreviewCallback.ScanResult scanResult, int displayDegrees) {
        cameraManager = new NewCameraManager(context, scanResult, displayDegrees);
    }

    public static NewCameraManager get() {
        return cameraManager;
    }

    private NewCameraManager(Context context, NewPreviewCallback.ScanResult scanResult, int displayDegrees) {
        this.context = context;
        this.displayDegrees = displayDegrees;
        this.previewCallback = new NewPreviewCallback(scanResult);
        this.autoFocusCallback = new NewAutoFocusCallback();
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open keeps it and ignores the new holder.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // Released on failure so the next openDriver starts from a closed camera.
                camera.release();
                camera = null;
                throw e;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            // Uses the mounting of camera 0: sensor 90 with displayDegrees 0 gives 90, with
            // displayDegrees 90 gives 0.
            camera.setDisplayOrientation((info.orientation - displayDegrees + 360) % 360);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            // Set only when the camera lists it, since setParameters rejects unsupported values.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // previewing keeps a second startPreview from restarting it, and it gates frame and focus
        // requests.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared first so no frame request outlives the
            // preview.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame() {
        if (camera != null && previewing) {
            // One-shot: each call delivers at most one frame to the decoder, and the decoder asks
            // again only after a miss.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Scans again after a result was handled.
     */
    public void resetScan() {
        requestPreviewFrame();
    }

    public void requestAutoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // focus not supported right now; the frames still decode
            }
        }
    }

    /**
     * Switches the torch on when it is off and off when it is on.
     */
    public void flashHandler() {
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        Camera.Parameters parameters = camera.getParameters();
        // Any mode other than torch, including none reported, turns the torch on.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
    }

    /**
     * A square of 3/5 of the short screen side, centred in the screen.
     */
    public Rect getPreviewFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            // Example: a 1080×1920 screen gives side 648 and Rect(216, 636, 864, 1284).
            int side = Math.min(screen.x, screen.y) * 3 / 5;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rect in preview-frame coordinates. Camera frames are landscape; on a portrait
     * screen the axes are swapped.
     */
    Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect rect = getPreviewFramingRect();
        Point screen = getScreenResolution();
        // With the rect above and a 1920×1080 preview, swap is true: left and top come from
        // rect.top and rect.left and scale by 1920 and 1080, giving Rect(636, 216, 1284, 864).
        boolean swap = (screen.x < screen.y) != (previewWidth < previewHeight);
        int sx = swap ? screen.y : screen.x;
        int sy = swap ? screen.x : screen.y;
        int left = swap ? rect.top : rect.left;
        int top = swap ? rect.left : rect.top;
        int width = swap ? rect.height() : rect.width();
        int height = swap ? rect.width() : rect.height();
        Rect result = new Rect(left * previewWidth / sx, top * previewHeight / sy,
                (left + width) * previewWidth / sx, (top + height) * previewHeight / sy);
        // Clipped so PlanarYUVLuminanceSource gets a crop that fits the frame data.
        result.intersect(0, 0, previewWidth, previewHeight);
        return result;
    }

    private Point getScreenResolution() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // These sizes follow the current rotation, so x and y swap with screen orientation.
        return new Point(display.getWidth(), display.getHeight());
    }

    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Point screen = getScreenResolution();
        // Picks the size whose pixel count is nearest the screen's; on a tie the earlier size
        // stays, since the test is strict.
        long target = (long) screen.x * screen.y;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs((long) size.width * size.height - target)
                    < Math.abs((long) best.width * best.height - target)) {
                best = size;
            }
        }
        return best;
    }
}
