/*
 * Base for plain dialogs: a subclass supplies the layout and may override hooks for size, dimming,
 * gravity, window animation, outside-touch cancelling and back-key blocking. onCreate reads each
 * hook, sets the content view and writes the values into the window's layout attributes. The hooks
 * are read only there, so changing what they return after the dialog is created does not affect
 * it.
 */
package sdk.core.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    private static final float DEFAULT_DIM_AMOUNT = 0.6f;

    /**
     * Kept only so getActivity can hand back the context the dialog was built with.
     */
    private Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and shape show
            // instead of the platform's default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWidth();
            lp.height = getHeight();
            lp.dimAmount = getDimAmount();
            lp.gravity = getGravity();
            window.setAttributes(lp);
            // A value of 0 or less keeps the platform's default window animation; only a positive
            // style resource id replaces it. The hook is called twice, so an override should
            // return the same value each time.
            if (getWindowAnimations() > 0) {
                window.setWindowAnimations(getWindowAnimations());
            }
        }
        setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        if (isKeyListenerEnabled()) {
            // Consume the back key so it does not close the dialog.
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Only the key-down of back is consumed. Other keys and the back key-up return
                    // false and reach the dialog's default handling.
                    return i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    /**
     * Casts the stored context, so it throws ClassCastException when the dialog was created with a
     * context that is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }


    /**
     * Returning true makes onCreate install the listener that swallows back presses; the default
     * leaves back-key handling to Dialog.
     */
    protected boolean isKeyListenerEnabled() {
        return false;
    }

    /**
     * Written to the window's dimAmount, where 0 leaves the screen behind undimmed and 1 makes it
     * fully dark; the default of 0.6 dims it partly.
     */
    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }


    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
