/*
 * Connects the scan-result fragment to its layout by looking up the title, the action button and
 * the list and storing them in the fragment's fields. It routes button taps to the fragment's
 * onClick through a listener that filters rapid repeat taps. unbind reverses this by clearing the
 * fields and the listener, and it may run only once per binding.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class AccelerateScanResultFragment_ViewBinding implements Unbinder {
    private AccelerateScanResultFragment target;

    /**
     * Kept so unbind can detach the click listener after the fragment's own field is cleared.
     */
    private View accBtnView;

    @UiThread
    public AccelerateScanResultFragment_ViewBinding(final AccelerateScanResultFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_acc, "field 'mAccBtn' and method 'onClick'");
        target.mAccBtn = Utils.castView(view, R.id.btn_acc, "field 'mAccBtn'", TextView.class);
        accBtnView = view;
        // ButterKnife's debouncing listener drops taps that arrive in quick succession, so one
        // burst of taps reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccelerateScanResultFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mAccBtn = null;
        target.mRecyclerView = null;

        accBtnView.setOnClickListener(null);
        accBtnView = null;
    }
}
