package com.google.zxing.qrinterface;

/**
 * Result of a QR code operation started through QrCodeTaskManager.
 */
public interface IQrCodeResultCallBack {

    /**
     * @param operateType the operation that finished (2 text, 3 local image, 4 image test)
     * @param data        the decoded text
     */
    void onResultSuccess(int operateType, Object data);

    void onResultFail(String data);
}
