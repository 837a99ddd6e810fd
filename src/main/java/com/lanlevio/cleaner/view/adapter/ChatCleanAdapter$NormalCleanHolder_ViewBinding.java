/*
 * Binds a NormalCleanHolder to its item layout. The constructor looks up the icon, name,
 * description and size views by id and stores them in the holder's fields, then routes clicks on
 * the root view to the holder's onClick. unbind undoes both and may run only once.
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

public class ChatCleanAdapter$NormalCleanHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private ChatCleanAdapter.NormalCleanHolder target;

  private View rootView;

  @UiThread
  public ChatCleanAdapter$NormalCleanHolder_ViewBinding(
      final ChatCleanAdapter.NormalCleanHolder target, View source) {
    this.target = target;

    View view;
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener filters rapid repeated clicks before they reach the holder's
    // onClick.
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
    ChatCleanAdapter.NormalCleanHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.nameTv = null;
    target.descTv = null;
    target.sizeTv = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
