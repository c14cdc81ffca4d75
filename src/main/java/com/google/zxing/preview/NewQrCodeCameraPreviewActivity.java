/*
 * Runs the QR scan screen. onCreate reads the origin type, registers a NewDealWithQrCode handler
 * with NewCameraManager using the current display rotation, and inflates the layout. Each resume
 * opens the camera, either at once if the preview surface already exists or later from
 * surfaceCreated. Each pause stops the preview, closes the camera and cancels the judge task. A
 * title-bar menu entry, hidden for light-app launches, opens an image chooser, and the chosen file
 * is decoded as a local image with source type 3.
 */
package com.google.zxing.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.camera.NewCameraManager;
import com.google.zxing.camera.NewDealWithQrCode;
import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.dailog.StatusPopUpWindow;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.glide.common.GlideImageLoader;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class NewQrCodeCameraPreviewActivity extends SwipeBackActivity implements SurfaceHolder.Callback {

    /**
     * Extra key read by initDatas. Its value is compared against IS_FROM_LIGHTAPP to decide
     * whether the title-bar menu appears.
     */
    public static final String INTENT_IS_FROM_TYPE_KEY = "intent_is_from_type_key";
    /***
     * 主面版页面，轻应用之家进入扫码
     */
    public static final String IS_FROM_LIGHTAPP = "is_from_lightapp";
    /**
     * Request code for the image chooser, matched in onActivityResult.
     */
    private final int GOTO_CHOOSE_IMAGE = 1;

    private NewQrCodeForegroundPreview viewfinderView;
    /**
     * True while the preview surface exists. surfaceCreated sets it, surfaceDestroyed clears it,
     * and start() reads it to decide between opening the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private TextView tv_qrcode_light_text;
    private ImageView iv_qrcode_light_open;
    /**
     * Tracks the last flashlight state that was applied successfully. It is updated only after
     * flashHandler returns without throwing.
     */
    private boolean isOpenFlashlight;

    //是否从轻应用中打开
    private String isFromType;
    private boolean isQRImage = false;
    private String QRImageText;

    private int mJudgeTaskId = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        // The origin type must be read first, because it is passed to the scan handler here and
        // read later by initTitleBar.
        initDatas();
        NewDealWithQrCode handler = new NewDealWithQrCode(this, isFromType);
        // NewCameraManager is initialized before the layout is inflated, because the viewfinder
        // view in that layout takes its framing rect from NewCameraManager.get().
        NewCameraManager.init(getApplication(), handler, getCameraDisplayOrientation());
        setContentView(R.layout.new_qr_code_scan);
        initView();
        hasSurface = false;
    }


    /**
     * Converts the display rotation constant to degrees, for example ROTATION_90 gives 90. Any
     * value outside the four cases leaves the result at 0.
     */
    private int getCameraDisplayOrientation() {
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getResources().getString(R.string.scan_title));
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        // The menu button shows when the origin type is blank or anything other than
        // IS_FROM_LIGHTAPP, and is hidden only for light-app launches.
        if (StringUtils.isStickBlank(isFromType) ||
                !IS_FROM_LIGHTAPP.equals(isFromType)) {
            mTitleBar.setPopUpBtnStatus(View.VISIBLE);
        } else {
            mTitleBar.setPopUpBtnStatus(View.GONE);
        }
        mTitleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
        mTitleBar.setTopPopClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBar.getPopUpWindow().showwindow(mTitleBar.getPopUpBtn());
            }
        });
        // The insertion-ordered map fixes the menu item order. The only entry is the local-image
        // string id, mapped to null.
        LinkedHashMap<Integer, Integer> itemmap = new LinkedHashMap<Integer, Integer>();

        itemmap.put(R.string.image_from_local, null);
        mTitleBar.getPopUpWindow().setItem(NewQrCodeCameraPreviewActivity.this, itemmap, new StatusPopUpWindow.StatusPopUpWindowItemClickListener<Integer>() {
            @Override
            public void onitemclick(Integer titleid) {
                mTitleBar.getPopUpWindow().dismiss();
                switch (titleid) {
                    case R.string.image_from_local:
                        openMultiImageChoose(NewQrCodeCameraPreviewActivity.this, GOTO_CHOOSE_IMAGE);
                        break;
                }
            }
        });
    }

    /**
     * The second argument is used as the request code for startActivityForResult, so
     * onActivityResult receives it as requestCode. Without an SD card, only a toast is shown and
     * nothing is started.
     */
    public static void openMultiImageChoose(Activity act, int resultCode) {
        if (!Utils.chekSDCardExist()) {
            ToastUtils.showMessage(act,
                    act.getResources().getString(R.string.no_sdcard_info), 1);
        } else {
            Intent intent = new Intent();
            intent.putExtra("max", 1);
            intent.putExtra("is_qr_code", true);
            intent.setClass(act, MultiImageChooseActivity.class);
            act.startActivityForResult(intent, resultCode);
        }
    }


    private void initView() {
        viewfinderView = (NewQrCodeForegroundPreview) findViewById(R.id.new_viewfinder_view);
        iv_qrcode_light_open = (ImageView) findViewById(R.id.iv_qrcode_light_open);
        tv_qrcode_light_text = ((TextView) findViewById(R.id.tv_qrcode_light_text));
        iv_qrcode_light_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Passes the negation of the current state, so each tap toggles the flashlight.
                doOpenFlashlight(!isOpenFlashlight);
            }
        });
    }

    private void doOpenFlashlight(boolean openFlashlight) {
        try {
            // flashHandler is called before any UI change. If it throws, the icon, the text and
            // isOpenFlashlight stay as they were and only the error toast shows.
            NewCameraManager.get().flashHandler();
            // When the light is turned on, the icon and label switch to the close option, and the
            // reverse happens when it is turned off.
            if (openFlashlight) {
                iv_qrcode_light_open.setImageResource(R.drawable.qrcode_scan_light_close);
                tv_qrcode_light_text.setText(getResources().getString(R.string.qrcode_scan_light_close));
            } else {
                iv_qrcode_light_open.setImageResource(R.drawable.qrcode_scan_light_open);
                tv_qrcode_light_text.setText(getResources().getString(R.string.qrcode_scan_light_open));
            }
            TrackUtil.traceEvent(this, "scan_flashlight", openFlashlight ? "打开" : "关闭");
            isOpenFlashlight = openFlashlight;
        } catch (Exception e) {
            ToastUtils.showMessage(this, AndroidUtils.s(R.string.qrcode_scan_open_flashlight_error));
        }
    }


    private void initDatas() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, isFromType stays null, which initTitleBar treats as blank.
        if (bundle != null) {
            isFromType = bundle.getString(INTENT_IS_FROM_TYPE_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        stop();
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(mJudgeTaskId, true);
    }

    private void start() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface is still alive from before, the camera is opened at once. Otherwise the
        // activity registers for surface callbacks and surfaceCreated opens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Failures are only logged, so onPause still goes on to cancel the judge task.
     */
    private void stop() {
        try {
            NewCameraManager.get().stopPreview();
            NewCameraManager.get().closeDriver();
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "QrCodeCameraPreviewActivity.stop()");
        }
    }

    /**
     * The camera is opened on the holder before the preview starts, then a frame and autofocus are
     * requested and the viewfinder is drawn. Any exception in this sequence shows a toast and
     * closes the screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            NewCameraManager.get().openDriver(surfaceHolder);
            NewCameraManager.get().startPreview();
            NewCameraManager.get().requestPreviewFrame();
            NewCameraManager.get().requestAutoFocus();
            viewfinderView.drawViewfinder();
        } catch (Exception e) {
            AndroidUtils.toastLong("打开摄像头失败");
            Log.e(getClass().getCanonicalName(), e.getMessage(), e);
            finish();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera a second time while
        // the surface is already marked present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here, and the camera is released in onPause through stop().
        hasSurface = false;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GOTO_CHOOSE_IMAGE:
                    // Reads the result list and uses only its first entry's thumb URL as the file
                    // path.
                    List<ImageUrl> urls = (List<ImageUrl>) data.getExtras().get("result");
                    File temp = new File(urls.get(0).getThumbUrl());
                    // When no file exists at that path, the same URL is looked up in Glide's disk
                    // cache instead.
                    if (temp == null || !temp.exists()) {
                        temp = GlideImageLoader.findInDiskCache(this, urls.get(0).getThumbUrl());
                    }
                    scanQrImageFromLocal(temp.getAbsolutePath());
                    break;
            }
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss, then decodes the file with source type 3
     * for a local image.
     */
    private void scanQrImageFromLocal(String filePath) {
        LoadingDialog.getInstance().showLoading(this, "正在识别二维码...");
        // 3: 来自本地图片
        QrCodeTaskManager.getCurrentOperType(this, 3, filePath, isFromType)
                .startOperateQrCode(new IQrCodeResultCallBack() {
            @Override
            public void onResultSuccess(int resultType, Object data) {
                LoadingDialog.getInstance().dismissLoading();
            }

            @Override
            public void onResultFail(String data) {
                LoadingDialog.getInstance().dismissLoading();
                ToastUtils.showMessage(NewQrCodeCameraPreviewActivity.this, "二维码识别失败");
            }
        });
    }


}
