/*
 * Base for a local job that carries one data object: EngineManager passes getData() to doTask on a
 * worker thread, then hands the same object to onSuccess or onFail along with the task id.
 */
package com.melvenix.android.localTask;

import android.content.Context;

import com.melvenix.android.network.exception.AbsException;

/**
 * 本地任务：doTask 在工作线程执行，onSuccess/onFail 在主线程回调
 */
public abstract class GJBaseTaskPacket<T> {

    protected T mData;

    public GJBaseTaskPacket(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public abstract void doTask(T data, Context context) throws AbsException;

    public abstract void onSuccess(int taskId, T data);

    public abstract void onFail(int taskId, T data, AbsException exception);
}
