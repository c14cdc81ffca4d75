/*
 * Two-level cache for responses to JS requests: a memory map of soft references sits in front of
 * one file per key under CACHE_DIR. Keys are the MD5 of the user id, current environment name,
 * open_eid and the request serialized to JSON. So the same request under another user or
 * environment gets a separate entry. A per-key read/write lock lets readers share a file while a
 * writer holds it alone.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.FileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class JsRequestCacheManager {

    private final static String CACHE_DIR = IDataItem.mBaseSDPath+"/jsRequestCacheDir";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile JsRequestCacheManager mInstance = null;
    private Map<String, ReadWriteLock> mLocks;
    //添加到内存缓存
    private Map<String, SoftReference<String>> mMemoryCache;

    public static JsRequestCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (JsRequestCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new JsRequestCacheManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A directly constructed instance gets its own maps and locks; only callers going through
     * getInstance share them.
     */
    public JsRequestCacheManager() {
        mLocks = Collections.synchronizedMap(new HashMap<String, ReadWriteLock>());
        mMemoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<String>>());
    }

    public String get(RequestJsData ent) {
        String result = null;
        String keyStr = Me.get().userId + "_" + WebAppManager.getInstance().getCurrentEnvType().name() + "_" + Me.get().open_eid +"_"+ GsonHelper.getInstance().toJson(ent);
        String key = MD5.toMD5(keyStr);
        // The soft reference can be cleared by the garbage collector under memory pressure; result
        // then stays null and the file is read instead.
        if (mMemoryCache.containsKey(key)) {
            result = mMemoryCache.get(key).get();
        }
        if (result == null) {
            ReadWriteLock lock = lockFor(key);
            lock.readLock().lock();
            File file = new File(CACHE_DIR, key);
            // A missing or zero-length file counts as a miss and yields null, and a read failure
            // is printed and also yields null. A value read from disk is not put back into memory.
            if (file.exists() && file.length() > 0) {
                try {
                    result = FileUtils.readFileToString(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            lock.readLock().unlock();
        }
        return result;
    }

    public void put(RequestJsData ent, String value) {
        String keyStr = Me.get().userId + "_" + WebAppManager.getInstance().getCurrentEnvType().name() + "_" + Me.get().open_eid +"_"+ GsonHelper.getInstance().toJson(ent);
        String key = MD5.toMD5(keyStr);

        //添加到内存缓存
        mMemoryCache.put(key, new SoftReference<>(value));

        ReadWriteLock lock = lockFor(key);
        lock.writeLock().lock();
        File file = new File(CACHE_DIR, key);
        // An existing file is deleted first, so the write starts on a fresh file.
        if (file.exists()) {
            file.delete();
            file = new File(CACHE_DIR, key);
        }
        try {
            FileUtils.write(file, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        lock.writeLock().unlock();
    }

    /** The one lock of key, made on first use; get and put of the same key always share it. */
    private ReadWriteLock lockFor(String key) {
        synchronized (mLocks) {
            ReadWriteLock lock = mLocks.get(key);
            if (lock == null) {
                lock = new ReentrantReadWriteLock(false);
                mLocks.put(key, lock);
            }
            return lock;
        }
    }
}
