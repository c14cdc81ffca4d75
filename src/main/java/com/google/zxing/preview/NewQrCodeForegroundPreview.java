/*
 * Supplies the concrete colors, text, sizes and framing rectangle that the NewQrCodeForegroundView
 * base draws with. The framing rectangle comes from NewCameraManager, so the camera manager must
 * be initialized before these getters are used, and the corner height and text position are
 * computed from that rectangle.
 */
package com.google.zxing.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.google.zxing.camera.NewCameraManager;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;

public class NewQrCodeForegroundPreview extends NewQrCodeForegroundView {
    private Context context;

    public NewQrCodeForegroundPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getMaskColor() {
        return resources.getColor(R.color.popup_bg);
    }

    @Override
    protected int getResultColor() {
        return resources.getColor(R.color.result_view);
    }

    @Override
    protected int getFrameLineColor() {
        return resources.getColor(R.color.primary_light_fc6);
    }

    @Override
    protected int getPointColor() {
        return resources.getColor(R.color.possible_result_points);
    }

    @Override
    protected int getCornerWidth() {
        return 1;
    }

    @Override
    protected int getCornerHeight() {
        // The corner height equals the full height of the framing rectangle, so it follows the
        // camera's framing size.
        return getPreviewFramingRect().height();
    }

    @Override
    protected long getInvaliteTime() {
        return 20L;
    }

    @Override
    protected Rect getPreviewFramingRect() {
        // Calls NewCameraManager.get() on each call, so every getter below that uses the frame
        // reads the current rectangle.
        return NewCameraManager.get().getPreviewFramingRect();
    }

    @Override
    protected String getScanType() {
        return "zxing";
    }

    @Override
    protected int getOpaque() {
        return 255;
    }

    @Override
    protected boolean isSupportResultPoint() {
        return false;
    }

    @Override
    protected int getScanTextColor() {

        return getResources().getColor(R.color.primary_light_fc6);
    }

    @Override
    protected String getScanText() {
        return resources.getString(R.string.scan_tip);
    }

    @Override
    protected int getScanTextLeft() {
        // Returns half of the current display width in pixels, for example 540 on a 1080 px wide
        // screen.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width / 2;
    }

    @Override
    protected int getScanTextSize() {

        return (int) resources.getDimension(R.dimen.common_font_fs4);
    }

    @Override
    protected int getScanTextTop() {
        // Places the text 30 dp below the frame bottom. For example, a bottom of 900 px at density
        // 3 gives 900 + 90 = 990 px.
        return getPreviewFramingRect().bottom + Utils.dip2px(context, 30);
    }
}
