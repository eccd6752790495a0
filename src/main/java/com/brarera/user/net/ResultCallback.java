/*
 * Receives a request's outcome on the main thread, as success or failure.
 */
package com.brarera.user.net;

public interface ResultCallback {

    void success(BaseResponse baseResponse);

    void failed(BaseResponse baseResponse);
}
