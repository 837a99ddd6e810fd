/*
 * A single loadable item that reports success or failure through the callback.
 */
package com.to.base.network2;

public interface Source<T> {

    void load(ResponseCallback<T> callback);
}
