/*
 * Looks up the text and two image views that FGA needs in a source view and stores them in its
 * fields. Taps on the root view are sent to FGA's onPageClick through a debouncing listener.
 * Calling unbind nulls the fields and detaches that listener, and a second call throws.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class FGA_ViewBinding implements Unbinder {
  private FGA target;

  private View viewRoot;

  @UiThread
  public FGA_ViewBinding(FGA target) {
    // With only the activity given, its window's decor view is the source, so each id is searched
    // for across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FGA_ViewBinding(final FGA target, View source) {
    this.target = target;

    View view;
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mIvFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'mIvFinger'", ImageView.class);
    target.mIvBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'mIvBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onPageClick'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FGA target = this.target;
    // Clearing target first makes this check fail on any later call, so bindings can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mIvFinger = null;
    target.mIvBtn = null;

    // The root listener is detached so the view no longer calls into FGA after unbinding.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
