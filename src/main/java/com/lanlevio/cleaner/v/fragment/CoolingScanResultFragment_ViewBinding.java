/*
 * Binds CoolingScanResultFragment's views with ButterKnife: it looks up the list and the cooling
 * button, and routes button clicks to the fragment's onClick. unbind clears those fields and
 * detaches the click listener, and may be called only once.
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

public class CoolingScanResultFragment_ViewBinding implements Unbinder {
  private CoolingScanResultFragment target;

  private View btnCoolingView;

  @UiThread
  public CoolingScanResultFragment_ViewBinding(final CoolingScanResultFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The same view fills the mBtnCooling field and receives the click listener, so it is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_cooling, "field 'mBtnCooling' and method 'onClick'");
    target.mBtnCooling = Utils.castView(view, R.id.btn_cooling, "field 'mBtnCooling'", TextView.class);
    btnCoolingView = view;
    // DebouncingOnClickListener ignores a rapid second click before passing the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoolingScanResultFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnCooling = null;

    btnCoolingView.setOnClickListener(null);
    btnCoolingView = null;
  }
}
