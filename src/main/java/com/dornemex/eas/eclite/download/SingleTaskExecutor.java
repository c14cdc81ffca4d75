/*
 * Binds to its task in the constructor so the task's publishProgress reaches postProgress. execute
 * calls onPreExecute on the caller's thread, then runs doInBackground on a new thread and posts
 * the outcome to the main looper. cancel sets the task's flag and posts onCancelled; the posted
 * result and progress runnables check that flag when they run, so after a cancel neither is
 * delivered.
 */
package com.dornemex.eas.eclite.download;

import android.os.Handler;
import android.os.Looper;

/**
 * 在一个工作线程中执行一个 {@link Task}，回调都在主线程：开始前 onPreExecute，进度 onProgressUpdated，
 * 结束时 onPostExecuteSuccess / onPostExecuteError（任务报告过错误时），取消后 onCancelled。
 */
public class SingleTaskExecutor {

    private final Task mTask;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SingleTaskExecutor(Task task) {
        mTask = task;
        mTask.attach(this);
    }

    public void execute() {
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    result = mTask.doInBackground(null);
                } catch (Exception e) {
                    // Prefers the message; an exception without one, such as a bare
                    // NullPointerException, yields its toString, so a thrown exception always ends
                    // as an error.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                if (error == null) {
                    // A thrown exception outranks publishError; otherwise a published error wins
                    // over any returned result.
                    error = mTask.getError();
                }
                final Object r = result;
                final String err = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTask.isCancelled()) {
                            return;
                        }
                        if (err != null) {
                            onPostExecuteError(err);
                        } else {
                            onPostExecuteSuccess(r);
                        }
                    }
                });
            }
        }, "SingleTaskExecutor").start();
    }

    /** 取消任务 */
    public void cancel() {
        // A second cancel stops here, so onCancelled is not posted again.
        if (mTask.isCancelled()) {
            return;
        }
        mTask.cancel();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onCancelled();
            }
        });
    }

    void postProgress(final ProgressData progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mTask.isCancelled()) {
                    onProgressUpdated(progress);
                }
            }
        });
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdated(ProgressData progress) {
    }

    protected void onCancelled() {
    }

    protected void onPostExecuteError(String errorMsg) {
    }

    protected void onPostExecuteSuccess(Object result) {
    }
}
