/*
 * Events from the statement dialogs, including whether agreement was user-initiated.
 */
package com.to.tosdk.statement;

public interface StatementCallback {
    void onDismiss();

    void onShown();

    void onDisagree();

    void onClose();

    void onAgree(boolean userInitiated);
}
