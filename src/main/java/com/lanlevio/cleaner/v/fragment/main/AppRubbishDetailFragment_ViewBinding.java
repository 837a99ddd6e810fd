/*
 * Binds AppRubbishDetailFragment's list, header and clean button with ButterKnife and sends
 * clean-button clicks through a debouncing listener to onClean. unbind clears the three fields and
 * the listener, and throws if called a second time.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class AppRubbishDetailFragment_ViewBinding implements Unbinder {
  private AppRubbishDetailFragment target;

  private View cleanView;

  @UiThread
  public AppRubbishDetailFragment_ViewBinding(final AppRubbishDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
    // tv_clean is both a field and a click target, so one lookup serves both and the description
    // string names each.
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
    target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClean();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppRubbishDetailFragment target = this.target;
    // Nulling target before clearing marks the binding as spent, so a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCommonHeaderView = null;
    target.mTvClean = null;

    // Detaching the listener stops the view from holding the fragment after unbind.
    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
