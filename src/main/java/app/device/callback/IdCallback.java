/*
 * Receives an asynchronous oaid result, or notice that none is available.
 */
package app.device.callback;

public interface IdCallback {

    /**
     * @param id oaid
     */
    void onIdsAvailable(String id, boolean isLimitTrackingEnabled);

    void onIdsUnavailable();
}
