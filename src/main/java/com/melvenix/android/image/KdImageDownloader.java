/*
 * Downloads images for Universal Image Loader and handles URLs that carry a token marker in a
 * special way. makeUrlWithToken appends the marker and token. getStreamFromNetwork detects the
 * marker, and createConnection strips it and sends the token as an openToken header. The response
 * body is XOR-decoded byte by byte, then wrapped in a buffered, length-aware stream. Other URLs go
 * to the base downloader, and fileLength keeps the content length of the last marked download.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KdImageDownloader extends BaseImageDownloader {

    private static final String URL_TOKEN_PARAM = "openToken";
    //员工服务器图片url中附带openToken的标识参数
    private static final String IDEDNTIFY_EMPSERVER_IMAGE = "&theAndroidMelvenixOpenTokenForEmpServer=";

    private int fileLength;

    public KdImageDownloader(Context context) {
        super(context);
    }

    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {

        String theAndroidMelvenixOpenTokenForEmpServer = null;
        if (null != url && url.contains(IDEDNTIFY_EMPSERVER_IMAGE)) {
            //取出openToken
            int index = url.lastIndexOf(IDEDNTIFY_EMPSERVER_IMAGE);
            theAndroidMelvenixOpenTokenForEmpServer = url.substring(index + IDEDNTIFY_EMPSERVER_IMAGE.length());
            //取出真正的url地址
            url = url.substring(0, index);
        }

        // The listed characters stay unencoded so an already formed URL keeps its structure.
        String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Headers are added only for a non-empty token, so a redirect Location without the marker
        // gets none.
        if (!TextUtils.isEmpty(theAndroidMelvenixOpenTokenForEmpServer)) {
            conn.setRequestProperty(URL_TOKEN_PARAM, theAndroidMelvenixOpenTokenForEmpServer);
            conn.setRequestProperty("Connection", "close");
        }
        return conn;
    }

    /**
     * Public wrapper that gives callers outside the class access to the protected network read.
     */
    public InputStream getStreamFromNetwork2(String imageUri, Object extra) throws IOException {
        return getStreamFromNetwork(imageUri, extra);
    }

    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        InputStream stream = null;
        if (null != imageUri && imageUri.contains(IDEDNTIFY_EMPSERVER_IMAGE)) {
            HttpURLConnection conn = createConnection(imageUri, extra);
            //开始下载
            int redirectCount = 0;
            // Read before redirects are followed, so the length belongs to the first response.
            this.fileLength = conn.getContentLength();
            while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
                conn = createConnection(conn.getHeaderField("Location"), extra);
                redirectCount++;
            }

            conn.getHeaderField("Content-Type");
            InputStream imageStream;
            try {
                imageStream = conn.getInputStream();
            } catch (IOException e) {
                // The error stream is drained and closed before the exception is rethrown.
                IoUtils.readAndCloseStream(conn.getErrorStream());
                throw e;
            }

            // 员工服务器的图片经过xor80处理，因此加上XOR80过程
            stream = new ContentLengthInputStream(new BufferedInputStream(new XOR80InputStream(imageStream),
                    BUFFER_SIZE), conn.getContentLength());
        } else {
            stream = super.getStreamFromNetwork(imageUri, extra);
        }

        return stream;
    }

    public int getFileLength() {
        return fileLength;
    }

    /**
     * 为url添加openToken
     *
     * @param url
     * @param token
     * @return
     */
    public static String makeUrlWithToken(String url, String token) {
        // A null token leaves the url unchanged; an empty token still appends the marker, which
        // createConnection strips without sending a header.
        if (token != null) {
            String theAndroidMelvenixOpenTokenForEmpServer = IDEDNTIFY_EMPSERVER_IMAGE + token;
            url += theAndroidMelvenixOpenTokenForEmpServer;
        }
        return url;
    }

    /**
     * Of the reads, only read() is overridden. InputStream's bulk reads call it, so every byte gets decoded.
     */
    private class XOR80InputStream extends InputStream {
        private InputStream is;

        public XOR80InputStream(InputStream is) {
            this.is = is;
        }

        @Override
        public int read() throws IOException {
            // XOR with 0x80 flips only the top bit, so 0x41 becomes 0xC1, and applying it again
            // restores 0x41.
            int b = is.read();
            if (b != -1) {
                //-1代表流已结束，其余字节做异或还原
                b = b ^ 0x0080;
            }
            return b;
        }

        @Override
        public void close() throws IOException {
            is.close();
        }

    }
}
