/*
 * Lazily created singleton holding one EngineManager for network packets.
 */
package com.melvenix.android.network;

import com.melvenix.android.network.base.EngineManager;

import java.util.concurrent.Executors;

/**
 * 请求包的执行入口
 */
public class HttpManager {

    private static HttpManager sInstance;

    /**
     * Four worker threads, so at most four requests run at once and further ones wait in the
     * executor's queue.
     */
    private final EngineManager mConcurrentEngineManager = new EngineManager(Executors.newFixedThreadPool(4));

    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public EngineManager getConcurrentEngineManager() {
        return mConcurrentEngineManager;
    }
}
