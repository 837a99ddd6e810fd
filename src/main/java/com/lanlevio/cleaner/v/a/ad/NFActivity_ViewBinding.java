/*
 * Looks up the ad container by id, stores it in NFActivity, and nulls it on unbind; the binding
 * keeps the activity only until then.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

/**
 * Binds the ad container. unbind nulls it and throws if called twice.
 */
public class NFActivity_ViewBinding implements Unbinder {
  private NFActivity target;

  @UiThread
  public NFActivity_ViewBinding(NFActivity target) {
    // Searches from the decor view, so NFActivity must have set its content first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NFActivity_ViewBinding(NFActivity target, View source) {
    this.target = target;

    // The only field bound; the view under fl_ad_container must be a FrameLayout.
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlAdContainer = null;
  }
}
