/*
 * ButterKnife binding for the APK detail fragment. The constructor looks up each annotated view,
 * assigns it to the fragment's fields and attaches debounced click listeners that route to
 * onClick. unbind reverses all of this. It clears the fragment fields and detaches the two
 * listeners through the stored view references.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

public class ApkFileDetailFragment_ViewBinding implements Unbinder {
  private ApkFileDetailFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewCheckAll;

  private View viewDelete;

  @UiThread
  public ApkFileDetailFragment_ViewBinding(final ApkFileDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
    target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
    // The delete view serves both as a field and as a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    viewDelete = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which keeps one tap from opening the
    // delete dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkFileDetailFragment target = this.target;
    // A second unbind call throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call is detected by the check above.
    this.target = null;

    target.mHeaderView = null;
    target.mContentLay = null;
    target.mDetailRcv = null;
    target.mEmptyLay = null;
    target.mSelectedCountTv = null;
    target.mDeleteTv = null;
    target.mCheckIv = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
  }
}
