/*
 * Shows a centered, full-width prompt that sends the user to PActivity, and logs analytics events
 * for showing, accepting and leaving. actionClicked links the action handler and onDismiss, so
 * each dismissal sends exactly one of the two outcome events.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lib.common.base.BaseDialogFragment;

public class PermissionDialog extends BaseDialogFragment {
    public static void show(AppCompatActivity activity) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(new PermissionDialog(), "permission_dialog")
                .commitAllowingStateLoss();
    }

    /**
     * Must be set before dismissAllowingStateLoss in onActionClick; otherwise onDismiss would also
     * send the abandon event.
     */
    private boolean actionClicked = false;

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        actionClicked = true;
        PActivity.start(getActivity());
        dismissAllowingStateLoss();
        EventBuilder.create("click_permission_detain_open").send();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal that did not come through the action button counts as abandoning.
        if (!actionClicked) {
            EventBuilder.create("click_permission_detain_abandon").send();
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Sent each time initViews runs, which marks the prompt as shown.
        EventBuilder.create("permission_detain_show").send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
