/*
 * Base for fragment-hosted dialogs that applies the same layout hooks as a plain dialog and shows
 * one dialog at a time per FragmentManager. show queues a new dialog while another one is recorded
 * as showing and still added for the same manager. onDismiss of the showing dialog then takes the
 * next queued one and shows it directly. The two static maps are the shared state tying these
 * calls together: showInternal fills them, and onDismiss and onDestroy clear them. A dialog whose
 * tag is already added is not added again.
 */
package sdk.core.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {

    public static final float DEFAULT_DIM_AMOUNT = 0.6f;

    /**
     * Both maps are static, so the queue is shared by every subclass and outlives any single
     * fragment. They are keyed by the manager's hashCode rather than its identity, and entries are
     * removed in onDismiss and onDestroy.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> pendingFragments = new HashMap<>();
    private static HashMap<Integer, BaseDialogFragment> showingFragments = new HashMap<>();
    /**
     * Hash of the manager this fragment was last shown through, used as the key into both static
     * maps; it stays 0 until showInternal runs.
     */
    private int managerHash;

    /**
     * The tag is the simple class name, so all instances of one subclass share it, and
     * showInternal adds at most one of them to a given manager at a time.
     */
    public final String fragmentTag = getClass().getSimpleName();
    /**
     * Set in onAttach only when the host context is an Activity; otherwise it stays null.
     */
    public Activity activity;

    protected abstract int getLayoutId();

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isKeyListenerEnabled() {
        return false;
    }

    /**
     * Reads every hook again on each onStart, so the window is reset to the hook values whenever
     * the fragment starts again, e.g. after the app returns from the background.
     */
    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getWidth();
                lp.height = getHeight();
                lp.dimAmount = getDimAmount();
                lp.gravity = getGravity();
                window.setAttributes(lp);
                if (getWindowAnimations() > 0) {
                    window.setWindowAnimations(getWindowAnimations());
                }
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through the state-loss variant, so dismissing after the host has
        // saved its state does not throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns, so the title is removed here first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the dialog, not the container, becomes the view's parent.
        View view = inflater.inflate(getLayoutId(), container, false);
        if (isKeyListenerEnabled()) {
            // Consume the back key so it does not close the dialog.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the record before polling, so the next dialog is not blocked by the one being
        // dismissed.
        showingFragments.remove(managerHash);
        LinkedList<BaseDialogFragment> fragments = pendingFragments.get(managerHash);
        if (fragments != null && !fragments.isEmpty()) {
            // poll removes the head, so each queued dialog is shown once. With pending false it is
            // added directly, never queued again, and becomes the new showing entry. Example: A is
            // showing and B and C are queued; dismissing A shows B, and dismissing B shows C.
            BaseDialogFragment nextDialog = fragments.poll();
            if (nextDialog != null) {
                nextDialog.showInternal(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseDialogFragment showing = showingFragments.get(managerHash);
        // Clears the maps only when this is the showing dialog or none is recorded, so destroying
        // a queued or unrelated dialog leaves the active one untouched. When the maps are cleared,
        // dialogs still queued for that manager are dropped without being shown.
        if (showing == this || showing == null) {
            showingFragments.remove(managerHash);
            pendingFragments.remove(managerHash);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so the attributes are applied to the live
        // window.
        applyWindowLayout();
    }

    /**
     * Always asks for queueing; pending false is used only for dialogs taken from the queue in
     * onDismiss.
     */
    public BaseDialogFragment show(FragmentManager manager) {
        return showInternal(manager, true);
    }

    /**
     * Shows this dialog; when {@code pending} is set and another dialog is already shown
     * for the same manager, this one is queued and shown after that one is dismissed.
     */
    public BaseDialogFragment showInternal(FragmentManager manager, boolean pending) {
        try {
            managerHash = manager.hashCode();
            // Runs earlier asynchronous commits first, so findFragmentByTag sees a dialog added
            // moments ago instead of this call adding a second copy.
            manager.executePendingTransactions();
            Fragment preFragment = manager.findFragmentByTag(fragmentTag);
            // Returns the fragment already added under this tag, which may be a different instance
            // than this one; this instance is then neither added nor queued.
            if (preFragment != null && preFragment.isAdded()) {
                return (BaseDialogFragment) preFragment;
            }

            boolean showNow = true;
            if (pending) {
                BaseDialogFragment showingFragment = showingFragments.get(managerHash);
                // A recorded dialog that is no longer added does not block: this one is shown at
                // once and replaces the entry.
                if (showingFragment != null && showingFragment.isAdded()) {
                    showNow = false;
                    LinkedList<BaseDialogFragment> fragments = pendingFragments.get(managerHash);
                    if (fragments == null) {
                        fragments = new LinkedList<>();
                        pendingFragments.put(managerHash, fragments);
                    }
                    // First in, first out: added at the tail here and polled from the head in
                    // onDismiss.
                    fragments.add(this);
                }
            }

            if (showNow) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, fragmentTag);
                // Allowing state loss lets the add go through after the host has saved its state,
                // at the cost that the add can be lost if the activity is recreated.
                transaction.commitAllowingStateLoss();
                showingFragments.put(managerHash, this);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the three below call super first, then report the lifecycle event to
        // the Sensors Data auto-track helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }



    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
