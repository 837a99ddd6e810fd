/*
 * Connects a DeepCleanAdapter.NormalViewHolder to its row views. The constructor looks up four
 * child views by id into the holder's fields and sends clicks on the root view to the holder's
 * onClick, and unbind undoes both. The root view is kept so unbind can detach its listener.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private DeepCleanAdapter.NormalViewHolder target;

  private View rootView;

  @UiThread
  public DeepCleanAdapter$NormalViewHolder_ViewBinding(DeepCleanAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has the
    // wrong type. The quoted text names the field in that message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanAdapter.NormalViewHolder target = this.target;
    // target is cleared first, which marks the binding as used, so a second unbind fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvSize = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
