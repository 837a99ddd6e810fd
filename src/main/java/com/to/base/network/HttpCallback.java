package com.to.base.network;

/**
 * Result of an HttpClient request, delivered on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T data);

    /**
     * @param msg the HTTP status line for a non-2xx reply, or the exception message
     */
    void onFailure(String msg);
}
