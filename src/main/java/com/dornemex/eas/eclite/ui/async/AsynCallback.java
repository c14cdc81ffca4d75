package com.dornemex.eas.eclite.ui.async;

/** Receives the result of an asynchronous call, on the UI thread. */
public abstract class AsynCallback<T> {
    public abstract void callback(T result);
}
