/*
 * Holds the upload progress listener and an entity wrapper that reports bytes as the wrapped
 * entity writes them to the connection.
 */
package com.melvenix.android.network;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 网络层的小工具类型
 */
public class UtilClass {

    /** 上传进度 */
    public interface GJProgressListener {
        void onProgress(long written, long total);
    }

    /** 包装请求体，写出时报告已写字节数 */
    public static class ProgressHttpEntityWrapper extends HttpEntityWrapper {

        private final GJProgressListener mListener;

        public ProgressHttpEntityWrapper(HttpEntity entity, GJProgressListener listener) {
            super(entity);
            mListener = listener;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // Read once before writing; per the HttpEntity contract it is negative when the
            // wrapped entity's length is unknown.
            final long total = getContentLength();
            // Without a listener the stream is passed through unwrapped, so no counting happens.
            super.writeTo(mListener == null ? outstream : new FilterOutputStream(outstream) {
                private long written;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    written += len;
                    // Runs on the thread doing the upload, after the underlying stream has
                    // accepted the bytes.
                    mListener.onProgress(written, total);
                }

                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    written++;
                    mListener.onProgress(written, total);
                }
            });
        }
    }
}
