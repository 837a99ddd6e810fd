/*
 * A loading dialog built on the queued base: newInstance creates one and shows it through show. A
 * touch outside the dialog does not close it, and its width and height wrap the layout.
 */
package sdk.core.base.dialog;

import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

public class LoadingDialogFragment extends BaseDialogFragment{
    /**
     * Because show queues, the returned dialog may be waiting behind another dialog of the same
     * manager rather than visible yet.
     */
    public static LoadingDialogFragment newInstance(FragmentManager manager) {
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.show(manager);
        return loadingDialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
