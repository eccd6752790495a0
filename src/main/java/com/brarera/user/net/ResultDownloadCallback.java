/*
 * Adds download progress reports on top of success and failure callbacks.
 */
package com.brarera.user.net;

public interface ResultDownloadCallback extends ResultCallback {
    void onProgress(int progress,long total);
}
