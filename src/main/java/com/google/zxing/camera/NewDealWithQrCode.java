/*
 * Receives scan results from the camera preview. It passes decoded text to QrCodeTaskManager with
 * the source type 2 for a camera scan, together with the optional origin type. The only visible
 * reaction is a failure toast. It accepts every barcode format.
 */
package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.util.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class NewDealWithQrCode implements NewPreviewCallback.ScanResult {

    private Context context;
    private String isFromType;
    private boolean vibrate;

    public NewDealWithQrCode(Context context) {
        this.context = context;
        vibrate = true;
    }

    /**
     * isFromType stays null when the one-argument constructor is used.
     */
    public NewDealWithQrCode(Context context, String isFromType) {
        this.context = context;
        this.isFromType = isFromType;
        vibrate = true;
    }

    @Override
    public void onScanSuccess(String msg, Bitmap mBitmap) {
        decodeTheQrImageText(msg);
    }

    @Override
    public void onScanFail() {

    }

    @Override
    public List<BarcodeFormat> getBarCodeFormat() {
        // Arrays.asList gives a fixed-size list backed by the values array, containing every
        // BarcodeFormat constant.
        List<BarcodeFormat> ret = Arrays.asList(BarcodeFormat.values());

        return ret;
    }

    private void decodeTheQrImageText(String qrdoceText) {
        // 2: 来自相机扫描
        QrCodeTaskManager.getCurrentOperType(context, 2, qrdoceText, isFromType)
                .startOperateQrCode(new IQrCodeResultCallBack() {
            @Override
            public void onResultSuccess(int resultType, Object data) {

            }

            @Override
            public void onResultFail(String data) {
                // Only failures produce visible feedback here, and success is left to
                // QrCodeTaskManager.
                ToastUtils.showMessage(context, "二维码解析失败");
            }
        });
    }


}
