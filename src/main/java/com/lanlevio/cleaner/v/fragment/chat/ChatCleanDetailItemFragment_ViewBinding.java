/*
 * Binds the views of ChatCleanDetailItemFragment by id and routes clicks on the delete text and
 * the check-all layout to the fragment's onClick. Each required lookup throws if its view is
 * missing from the layout. unbind clears every field and listener and may be called only once.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.google.android.material.tabs.TabLayout;

public class ChatCleanDetailItemFragment_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which then uses that null to detect a second call.
   */
  private ChatCleanDetailItemFragment target;

  /**
   * Kept so unbind can remove the listener it set on this view.
   */
  private View deleteView;

  /**
   * Kept so unbind can remove the listener it set on this view.
   */
  private View checkAllView;

  @UiThread
  public ChatCleanDetailItemFragment_ViewBinding(final ChatCleanDetailItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.mContentLay = Utils
        .findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'",
            ViewGroup.class);
    target.mEmptyLay = Utils
        .findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mCleanTips = Utils
        .findRequiredViewAsType(source, R.id.tv_clean_tips, "field 'mCleanTips'", TextView.class);
    target.mHeadTab = Utils
        .findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
    target.mContentVp2 = Utils
        .findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
    target.mSelectedCountTv = Utils
        .findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'",
            TextView.class);
    // tv_delete is both a bound field and an onClick source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread resets it, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCheckIv = Utils
        .findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mCheckTv = Utils
        .findRequiredViewAsType(source, R.id.tv_check_all, "field 'mCheckTv'", TextView.class);
    // lay_check_all has no field; it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanDetailItemFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mContentLay = null;
    target.mEmptyLay = null;
    target.mCleanTips = null;
    target.mHeadTab = null;
    target.mContentVp2 = null;
    target.mSelectedCountTv = null;
    target.mDeleteTv = null;
    target.mCheckIv = null;
    target.mCheckTv = null;

    // Removing the listeners drops their references to the fragment.
    deleteView.setOnClickListener(null);
    deleteView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
  }
}
