// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): a video view. It starts no GL thread, so the GLSurfaceView thread hooks are no-ops here.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * Hands frames to a renderer that only stores them, and stores its display settings.
 */
public class ECOpenGlView extends GLSurfaceView {
    public enum AspectMode { CROP }

    public enum RenderType { RENDER_PREVIEW }

    private final ECOpenGlRender renderer = new ECOpenGlRender();
    private AspectMode aspectMode;
    private RenderType glType;

    public ECOpenGlView(Context context) {
        super(context);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECOpenGlRender getRenderer() {
        return renderer;
    }

    public void setAspectMode(AspectMode aspectMode) {
        this.aspectMode = aspectMode;
    }

    public void setGlType(RenderType glType) {
        this.glType = glType;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // Runs the callback at once, whereas GLSurfaceView calls it after its thread draws a
        // frame.
        finishDrawing.run();
    }
}
