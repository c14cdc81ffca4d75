/*
 * Receives a KDLocation on success, or a type code and message on failure.
 */
package com.melvenix.android.location;

/**
 * 定位结果回调
 */
public interface LocationCallback {

    void locationSuccess(KDLocation location);

    void locationFail(int locationType, String msg);
}
