/*
 * Holds the exit dialog's listener in a static field and opens the dialog for a scene id.
 */
package com.to.tosdk.exit;

import androidx.fragment.app.FragmentManager;

public class ExitDialogManager {

    public static ExitDialogListener listener;

    public static void show(FragmentManager fragmentManager, String sceneId, ExitDialogListener exitDialogListener) {
        // Set before showing, because the dialog's buttons read this field when clicked.
        listener = exitDialogListener;
        ExitDialogFragment.showExitDialog(fragmentManager, sceneId);
    }
}
