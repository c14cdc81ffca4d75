/*
 * Holds the cancel flag and the last published error that SingleTaskExecutor reads after
 * doInBackground; progress goes out through the executor that attached itself, and cancel runs
 * doCancleTask on whichever thread calls it.
 */
package com.dornemex.eas.eclite.download;

/**
 * 一个后台任务（如下载）。由 {@link SingleTaskExecutor} 在工作线程中执行 {@link #doInBackground}，
 * 其间用 {@link #publishProgress} 报告进度，用 {@link #publishError} 报告失败。
 */
public abstract class Task {

    private final String id;
    private final String name;
    private SingleTaskExecutor executor;
    private volatile String error;
    /**
     * Volatile because it is set by the cancelling thread and read on the worker and main threads.
     */
    private volatile boolean cancelled;

    public Task(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected abstract Object doInBackground(Object param);

    /** 取消时释放任务占用的资源 */
    protected abstract void doCancleTask();

    protected void publishProgress(ProgressData progress) {
        // Progress is dropped when no executor is attached or after cancel.
        if (executor != null && !cancelled) {
            executor.postProgress(progress);
        }
    }

    protected void publishError(String errorMsg) {
        error = errorMsg;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void attach(SingleTaskExecutor executor) {
        this.executor = executor;
    }

    String getError() {
        return error;
    }

    void cancel() {
        // The flag is set first, so progress published during cleanup is dropped.
        cancelled = true;
        doCancleTask();
    }
}
