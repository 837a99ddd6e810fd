/*
 * Binds CommonHeaderView's title and two icons from its inflated layout and clears them again on
 * unbind. Calling unbind more than once throws.
 */
package com.lanlevio.cleaner.v.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class CommonHeaderView_ViewBinding implements Unbinder {
  private CommonHeaderView target;

  @UiThread
  public CommonHeaderView_ViewBinding(CommonHeaderView target) {
    // The header is its own view source, since it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public CommonHeaderView_ViewBinding(CommonHeaderView target, View source) {
    this.target = target;

    target.mTitleFtv = Utils.findRequiredViewAsType(source, R.id.title_ftv, "field 'mTitleFtv'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonHeaderView target = this.target;
    // The target is nulled on the first call, so repeating unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleFtv = null;
    target.mIvLeft = null;
    target.mIvRight = null;
  }
}
