/*
 * Runs an AsyncTask on the shared thread pool, so tasks started this way run in parallel instead
 * of queueing on the default serial executor.
 */
package com.melvenix.android.util;

import android.os.AsyncTask;

/**
 * 在线程池上并发执行 AsyncTask
 */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> task,
            Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
