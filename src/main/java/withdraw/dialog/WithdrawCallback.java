/*
 * Receives the outcome of a withdrawal applied for from WithdrawDialog.
 */
package withdraw.dialog;

public interface WithdrawCallback {
    void onSuccess();

    void onWithdrawn(final float income, final float balance);

    void onFailure(final String errorMsg);
}
