package app.splash;

import android.app.Activity;

/**
 * Base of the full-screen splash screens: a plain activity with no action bar or dialogs of its own,
 * so nothing stands over the splash ad.
 */
public class CloseDialogActivity extends Activity {

    /** Whether a splash ad is on screen now; the splash screens answer. */
    protected boolean isAdShown() {
        return false;
    }
}
