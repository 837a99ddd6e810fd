/*
 * Carries the outcome of one gateway POST: the HTTP status and message, plus the status, msg and
 * decrypted data read from the response body.
 */
package com.to.base.network2;

import java.net.HttpURLConnection;

public class HttpResponse {

    public int statusCode;

    public String message;

    public int bizStatus;

    public String bizMsg;

    public String data;

    public HttpResponse(int statusCode, String message, int bizStatus, String bizMsg, String data) {
        this.statusCode = statusCode;
        this.message = message;
        this.bizStatus = bizStatus;
        this.bizMsg = bizMsg;
        this.data = data;
    }

    public boolean isSuccess() {
        // Checks only the transport code; a 200 whose body status is not 200 still counts as
        // success here.
        return HttpURLConnection.HTTP_OK == statusCode;
    }
}
