/*
 * Generic callback: success delivers a value of type T, failure a message.
 */
package sdk.core.withdraw;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String msg);

}
