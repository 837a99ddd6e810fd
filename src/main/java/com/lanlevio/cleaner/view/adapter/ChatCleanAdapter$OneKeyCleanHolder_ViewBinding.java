/*
 * Binds a OneKeyCleanHolder to the one-key-clean item layout. The constructor fills each of the
 * holder's view fields by id and fails if a required view is missing or has the wrong type. For
 * the clean button and for the head, junk and cache layouts, it also installs a debounced click
 * listener that forwards to the holder's single onClick. Those four clickable views are also kept
 * in fields here, so unbind can clear their listeners after nulling the holder's fields. unbind
 * throws if it is called twice.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.WaveTextView;

public class ChatCleanAdapter$OneKeyCleanHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets this to null to mark the bindings as cleared.
   */
  private ChatCleanAdapter.OneKeyCleanHolder target;

  /**
   * These four View fields hold the clickable views separately from the holder's fields, so their
   * listeners can still be removed after the holder's references are nulled.
   */
  private View oneKeyCleanView;

  private View headView;

  private View junkView;

  private View cacheView;

  @UiThread
  public ChatCleanAdapter$OneKeyCleanHolder_ViewBinding(
      final ChatCleanAdapter.OneKeyCleanHolder target, View source) {
    this.target = target;

    View view;
    target.totalSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'totalSizeTv'", TextView.class);
    target.selectedSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_size, "field 'selectedSizeTv'", TextView.class);
    // One lookup serves both the field and the click handler. castView then checks that the same
    // view is a WaveTextView.
    view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'oneKeyCleanTv' and method 'onClick'");
    target.oneKeyCleanTv = Utils.castView(view, R.id.tv_one_key_clean, "field 'oneKeyCleanTv'", WaveTextView.class);
    oneKeyCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The head, junk and cache layouts follow the same pattern. Each is typed as a plain
    // ViewGroup, and each sends its clicks to the same onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.lay_head, "field 'headLay' and method 'onClick'");
    target.headLay = Utils.castView(view, R.id.lay_head, "field 'headLay'", ViewGroup.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_junk, "field 'junkLay' and method 'onClick'");
    target.junkLay = Utils.castView(view, R.id.lay_junk, "field 'junkLay'", ViewGroup.class);
    junkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_cache, "field 'cacheLay' and method 'onClick'");
    target.cacheLay = Utils.castView(view, R.id.lay_cache, "field 'cacheLay'", ViewGroup.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.junkSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_junk_size, "field 'junkSizeTv'", TextView.class);
    target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'cacheSizeTv'", TextView.class);
    target.junkCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_junk_check, "field 'junkCheckIv'", ImageView.class);
    target.cacheCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_cache_check, "field 'cacheCheckIv'", ImageView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'moreIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanAdapter.OneKeyCleanHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalSizeTv = null;
    target.selectedSizeTv = null;
    target.oneKeyCleanTv = null;
    target.headLay = null;
    target.junkLay = null;
    target.cacheLay = null;
    target.junkSizeTv = null;
    target.cacheSizeTv = null;
    target.junkCheckIv = null;
    target.cacheCheckIv = null;
    target.moreIv = null;

    // Listeners are cleared on the views kept here, not on the holder's fields, which are already
    // null at this point.
    oneKeyCleanView.setOnClickListener(null);
    oneKeyCleanView = null;
    headView.setOnClickListener(null);
    headView = null;
    junkView.setOnClickListener(null);
    junkView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
  }
}
