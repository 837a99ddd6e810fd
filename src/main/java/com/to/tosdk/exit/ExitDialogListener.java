/*
 * Callback for the exit dialog's cancel and confirm buttons.
 */
package com.to.tosdk.exit;

public interface ExitDialogListener {

    void onCancel();

    void onConfirm();
}
