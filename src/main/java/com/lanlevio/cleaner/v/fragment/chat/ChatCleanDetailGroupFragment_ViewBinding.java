/*
 * Binds the one RecyclerView of ChatCleanDetailGroupFragment from its root view and clears it on
 * unbind.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

/**
 * Binds the group's list by id, and clears it again on unbind.
 */
public class ChatCleanDetailGroupFragment_ViewBinding implements Unbinder {
  private ChatCleanDetailGroupFragment target;

  @UiThread
  public ChatCleanDetailGroupFragment_ViewBinding(ChatCleanDetailGroupFragment target, View source) {
    this.target = target;

    // rcv_detail must be present and be a RecyclerView; otherwise construction fails.
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanDetailGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target makes the next unbind throw.
    this.target = null;

    target.mDetailRcv = null;
  }
}
