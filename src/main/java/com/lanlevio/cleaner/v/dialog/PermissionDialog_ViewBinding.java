/*
 * Connects a PermissionDialog to its layout by finding tv_action and routing its debounced clicks
 * to onActionClick. The dialog has no bound fields, so only the listener is tracked. unbind
 * removes that listener and throws if it is called twice.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View actionView;

  @UiThread
  public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'onActionClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails the check above.
    this.target = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
