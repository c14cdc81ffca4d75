/*
 * Lazily created singleton with two EngineManagers for TaskRunnable jobs. A four-thread pool
 * serves work that may overlap, and a single thread serves work that must run one at a time in
 * submission order. The static helpers queue a job on the matching manager and return the id that
 * cancelById accepts.
 */
package com.melvenix.android.network;

import com.melvenix.android.network.base.EngineManager;
import com.melvenix.android.network.exception.AbsException;

import java.util.concurrent.Executors;

/**
 * 后台任务：run 在工作线程执行，success/fail 回到主线程
 */
public class TaskManager {

    public interface TaskRunnable<T> {
        void run(T data) throws AbsException;

        void success(T data);

        void fail(T data, AbsException exception);
    }

    private static TaskManager sInstance;

    private final EngineManager mConcurrentEngineManager = new EngineManager(Executors.newFixedThreadPool(4));
    private final EngineManager mSerialEngineManager = new EngineManager(Executors.newSingleThreadExecutor());

    public static synchronized TaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    public EngineManager getConcurrentEngineManager() {
        return mConcurrentEngineManager;
    }

    public EngineManager getSerialEngineManager() {
        return mSerialEngineManager;
    }

    @SuppressWarnings("unchecked")
    public static <T> int runInConcurrentTaskManager(Object param, TaskRunnable<T> runnable) {
        return getInstance().mConcurrentEngineManager.putTask((T) param, runnable);
    }

    @SuppressWarnings("unchecked")
    public static <T> int runInSerialTaskManager(Object param, TaskRunnable<T> runnable) {
        return getInstance().mSerialEngineManager.putTask((T) param, runnable);
    }
}
