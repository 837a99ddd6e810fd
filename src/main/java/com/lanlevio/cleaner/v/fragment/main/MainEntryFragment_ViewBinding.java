/*
 * Binds MainEntryFragment's grid and card container by id from the given root view and clears both
 * fields on unbind. No click handlers are bound here.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class MainEntryFragment_ViewBinding implements Unbinder {
  private MainEntryFragment target;

  @UiThread
  public MainEntryFragment_ViewBinding(MainEntryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainEntryFragment target = this.target;
    // A second call throws instead of clearing fields that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCardView = null;
  }
}
