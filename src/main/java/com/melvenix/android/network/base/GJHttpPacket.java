package com.melvenix.android.network.base;

import android.content.Context;

import com.melvenix.android.network.exception.AbsException;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import java.nio.ByteBuffer;

/**
 * HttpManager 执行的请求包：给出地址与方法、写出请求体、解析应答体。
 * 请求包可用 next() 串成一条链，链上的包依次执行，回调收到链尾的包
 */
public abstract class GJHttpPacket {

    private GJHttpPacket mPrePacket;
    private GJHttpPacket mNextPacket;

    /** 完整请求地址 */
    public abstract String getRequestUrl();

    /** POST 的请求体；GET 为 null */
    public HttpEntity getRequestEntity(Context context) throws IOException {
        return null;
    }

    /** 附加的请求头 */
    public Map<String, String> getRequestHeaders() {
        return new LinkedHashMap<String, String>();
    }

    public abstract void httpResponse(ByteBuffer responseBytes, String requestContentType,
            GJHttpBaseConnection task, Object userparams) throws AbsException;

    /** 链上前一个包执行成功后、本包发出前调用 */
    protected void onPrePacketDone(GJHttpPacket pre) {
    }

    public GJHttpPacket next(GJHttpPacket packet) {
        mNextPacket = packet;
        packet.mPrePacket = this;
        return packet;
    }

    public GJHttpPacket getNextPacket() {
        return mNextPacket;
    }

    public GJHttpPacket getPrePacket() {
        return mPrePacket;
    }

    public GJHttpPacket getHeadPacket() {
        GJHttpPacket p = this;
        while (p.mPrePacket != null) {
            p = p.mPrePacket;
        }
        return p;
    }
}
