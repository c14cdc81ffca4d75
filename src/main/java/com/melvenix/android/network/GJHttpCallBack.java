/*
 * Generic over the packet type P; httpAction is the id EngineManager returned when the request was
 * queued.
 */
package com.melvenix.android.network;

import com.melvenix.android.network.exception.AbsException;

/**
 * 请求包的回调，在主线程上调用
 */
public interface GJHttpCallBack<P> {

    void onSuccess(int httpAction, P packet);

    void onFail(int httpAction, P packet, AbsException e);
}
