/*
 * Binds ShortVideoListFragment's list, checkbox and clean button from its layout and routes clean
 * clicks to onClean. unbind reverses every binding. The binding is single-use: calling unbind a
 * second time throws.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ShortVideoListFragment_ViewBinding implements Unbinder {
  private ShortVideoListFragment target;

  /**
   * Kept so unbind can detach the click listener set below.
   */
  private View cleanButton;

  @UiThread
  public ShortVideoListFragment_ViewBinding(final ShortVideoListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCBAllCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCBAllCheck'", CheckBox.class);
    // One lookup serves both the mTvClean field and the onClean click handler, so the view is
    // fetched once and cast separately.
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
    target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
    cleanButton = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one burst of taps calls
    // onClean once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoListFragment target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCBAllCheck = null;
    target.mTvClean = null;

    cleanButton.setOnClickListener(null);
    cleanButton = null;
  }
}
