/*
 * Reports a request result: onSuccess receives a list of items, and onError receives an int code
 * and a message.
 */
package com.to.base.network2;

import java.util.List;

/**
 * 网络结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(List<T> response);

    void onError(int code, String message);

}
