/*
 * Listener contract reporting download progress, then either success or an error.
 */
package com.dalrivia.phonelive.interfaces;

public interface DownloadCallback {
    void onProgress(int progress);
    void onSuccess();
    void onError();
}
