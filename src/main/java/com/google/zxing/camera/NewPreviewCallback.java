/*
 * Receives the one-shot preview frame that NewCameraManager requests and crops it to the framing
 * rect in preview coordinates. Decoding then runs on a shared background thread. The result
 * travels back through a main-thread Handler to the ScanResult. On a miss, this callback asks the
 * manager for another frame, so only one frame is in flight at a time.
 */
package com.google.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Decodes one preview frame at a time inside the framing rect, off the main thread, and reports
 * to the ScanResult on the main thread. After a failed frame the next one is asked for; after a
 * success scanning pauses until NewCameraManager.resetScan() or a new preview.
 */
public class NewPreviewCallback implements Camera.PreviewCallback {

    /**
     * Implemented by the scan screen; getBarCodeFormat is read once, in the constructor, for the
     * decode hints.
     */
    public interface ScanResult {
        void onScanSuccess(String msg, Bitmap bitmap);

        void onScanFail();

        List<BarcodeFormat> getBarCodeFormat();
    }

    private final ScanResult scanResult;
    /**
     * Used only on the decode thread; reset after each frame clears the state decodeWithState
     * keeps.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** One decoding thread for all scan screens, so frames decode in order and no thread is left per screen. */
    private static final ExecutorService DECODE_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "qrcode-preview-decode");
            thread.setDaemon(true);
            return thread;
        }
    });

    public NewPreviewCallback(ScanResult scanResult) {
        this.scanResult = scanResult;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, scanResult.getBarCodeFormat());
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final NewCameraManager manager = NewCameraManager.get();
        // Before init the manager is null; the frame is then dropped and no new one is requested.
        if (data == null || manager == null || camera == null) {
            return;
        }
        // Size and rect are read before the hand-off, so the task works only on these captured
        // values.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final Rect rect = manager.getFramingRectInPreview(size.width, size.height);
        DECODE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                PlanarYUVLuminanceSource source = null;
                try {
                    // A crop outside the data makes this throw IllegalArgumentException, treated
                    // as a miss like ReaderException.
                    source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            rect.left, rect.top, rect.width(), rect.height(), false);
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException | IllegalArgumentException e) {
                    // no code in this frame
                } finally {
                    reader.reset();
                }
                final String text = result != null ? result.getText() : null;
                // The thumbnail is built only on success, when source is set.
                final Bitmap bitmap = text != null ? toBitmap(source) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; the retry request goes out only after
                        // onScanFail returns.
                        if (text != null) {
                            scanResult.onScanSuccess(text, bitmap);
                        } else {
                            scanResult.onScanFail();
                            manager.requestPreviewFrame();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // renderThumbnail gives a reduced greyscale image of the crop as ARGB ints, copied row by
        // row with stride width.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
