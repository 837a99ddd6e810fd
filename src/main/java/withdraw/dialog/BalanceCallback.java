/*
 * Receives a balance loaded from the server, or the request's error message.
 */
package withdraw.dialog;

public interface BalanceCallback {
    void onBalanceLoaded(final float balance);

    void onBalanceError(final String errorMsg);
}
