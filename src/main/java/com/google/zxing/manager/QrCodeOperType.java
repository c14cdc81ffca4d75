package com.google.zxing.manager;

import com.google.zxing.qrinterface.IQrCodeResultCallBack;

/**
 * One QR code operation, made by QrCodeTaskManager.getCurrentOperType.
 */
public interface QrCodeOperType {

    void startOperateQrCode(IQrCodeResultCallBack callBack);
}
