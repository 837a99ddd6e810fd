package com.androidquery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Android Query's (AQuery) entry object, with only the dialog show and dismiss that
 * ProgressUpdater calls. Neither throws when the dialog's window is gone.
 */
public class AQuery {
    private final Context context;

    public AQuery(Context context) {
        this.context = context;
    }

    /** Shows the dialog unless its activity is finishing. */
    public AQuery show(Dialog dialog) {
        try {
            if (dialog != null && !isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // the window may already be gone
        }
        return this;
    }

    /** Dismisses the dialog when it is showing. */
    public AQuery dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the window may already be gone
        }
        return this;
    }

    private boolean isFinishing() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
