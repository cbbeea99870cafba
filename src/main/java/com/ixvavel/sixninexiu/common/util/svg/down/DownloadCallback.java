/*
 * Receives the result of one download: success, or failure with a message.
 */
package com.ixvavel.sixninexiu.common.util.svg.down;

public interface DownloadCallback {
    void onSuccess();

    void onFailed(String message);
}
