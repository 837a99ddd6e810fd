/*
 * Connects a FuncGuideDialog to its layout. The constructor stores the banner and three TextViews
 * in the dialog's fields and attaches debounced click listeners that call onAction, onMisClick and
 * onClose. The clickable views are kept in their own fields because root and close have no
 * matching field in the dialog. unbind clears both sets of references and refuses a second call.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FuncGuideDialog_ViewBinding implements Unbinder {
  private FuncGuideDialog target;

  private View actionView;

  /**
   * The root view is bound only for its click, which routes to onMisClick.
   */
  private View rootView;

  private View closeView;

  @UiThread
  public FuncGuideDialog_ViewBinding(final FuncGuideDialog target, View source) {
    this.target = target;

    View view;
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // tv_action is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'mTvAction' and method 'onAction'");
    target.mTvAction = Utils.castView(view, R.id.tv_action, "field 'mTvAction'", TextView.class);
    actionView = view;
    // Debounced so a quick double tap reports the click and posts the event only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "method 'onMisClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMisClick();
      }
    });
    // v_close is looked up only for its click; the required lookup means the layout must contain
    // it.
    view = Utils.findRequiredView(source, R.id.v_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FuncGuideDialog target = this.target;
    // A repeated unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBanner = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvAction = null;

    // Listeners are removed from all three stored views so none can call back into the cleared
    // dialog.
    actionView.setOnClickListener(null);
    actionView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
