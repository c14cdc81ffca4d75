// Stand-in for the KSY media player SDK (vendor, not served by any registry): the player view. The renderer and decoder
// are not rebuilt: it is a plain view that checks the source it is given and reports prepared, buffering info,
// completion (a local file has nothing to render, so it completes once started; a live stream never does) and
// errors (no source, an unsupported scheme, a missing file) to its listeners on the main thread.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private float leftVolume = 1f, rightVolume = 1f;
    private float bufferTimeMax;
    private int bufferSize;
    private int prepareTimeout, readTimeout;
    private int scalingMode;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }

    public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfoListener = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletionListener = l; }

    /**
     * Volume, buffer, timeout and scaling settings are only stored here and change nothing. The
     * SDK applies them to playback.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setBufferTimeMax(float seconds) { bufferTimeMax = seconds; }

    public void setBufferSize(int size) { bufferSize = size; }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    public void setVideoScalingMode(int mode) { scalingMode = mode; }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new IOException("empty data source");
        dataSource = path;
        prepared = false;
    }

    public String getDataSource() { return dataSource; }

    public void prepareAsync() {
        handler.post(() -> {
            int error = checkSource();
            if (error != 0) {
                if (onErrorListener != null) onErrorListener.onError(this, error, 0);
                return;
            }
            // Reports buffering start and then prepared without loading anything. The SDK decodes
            // the source first, so the timing here says nothing about it.
            if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
    }

    private int checkSource() {
        if (dataSource == null) return MEDIA_ERROR_IO;
        Uri uri = Uri.parse(dataSource);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new File(scheme == null ? dataSource : uri.getPath()).isFile() ? 0 : MEDIA_ERROR_IO;
        }
        switch (scheme) {
            case "rtmp": case "rtsp": case "http": case "https":
                return uri.getHost() == null ? MEDIA_ERROR_IO : 0;
            default:
                return MEDIA_ERROR_UNSUPPORTED;
        }
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        handler.post(() -> {
            if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            String scheme = Uri.parse(dataSource).getScheme();
            if ((scheme == null || "file".equals(scheme)) && onCompletionListener != null) {
                playing = false;
                onCompletionListener.onCompletion(this);
            }
        });
    }

    public void pause() { playing = false; }

    public boolean isPlaying() { return playing; }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void release() {
        stop();
        dataSource = null;
        handler.removeCallbacksAndMessages(null);
    }
}
