package com.to.base.network2;

/**
 * ApiClient invokes both methods on the main thread. A failure code may be -1.
 */
public interface ResponseCallback<T> {
    void onSuccess2(int code, T data);

    void onFailure2(int code, String msg);
}
