/*
 * Binds a ScreenshotAdapter.ScreenshotHolder to its thumbnail, add and delete image views by id,
 * and unbind sets those fields to null again. Calling unbind a second time throws
 * IllegalStateException, because the target reference is cleared on the first call.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class ScreenshotAdapter$ScreenshotHolder_ViewBinding implements Unbinder {
  private ScreenshotAdapter.ScreenshotHolder target;

  @UiThread
  public ScreenshotAdapter$ScreenshotHolder_ViewBinding(ScreenshotAdapter.ScreenshotHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing from the row or has the wrong
    // type.
    target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotAdapter.ScreenshotHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScreenshot = null;
    target.ivAdd = null;
    target.ivDelete = null;
  }
}
