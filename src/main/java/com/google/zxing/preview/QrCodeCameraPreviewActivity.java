package com.google.zxing.preview;

/**
 * The older scan screen's name: callers that start it get the same scanner as
 * NewQrCodeCameraPreviewActivity (same extra intent_is_from_type_key, same result).
 */
public class QrCodeCameraPreviewActivity extends NewQrCodeCameraPreviewActivity {
}
