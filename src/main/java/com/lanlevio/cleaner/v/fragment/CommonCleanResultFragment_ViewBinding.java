/*
 * Fills nine view fields of CommonCleanResultFragment from its root view and nulls them again on
 * unbind. There is a single two-argument constructor, so the caller supplies the inflated fragment
 * view. mAdLayout and mRefreshingView are bound into broad types (ViewGroup and View), so the
 * layout may use any container or view there; the rest are cast to concrete classes.
 */
package com.lanlevio.cleaner.v.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lanlevio.cleaner.R;

/**
 * Binds the result page: ad slot, app bar with title and subtitle, feed list and refresh views.
 * unbind nulls them again and throws if called twice.
 */
public class CommonCleanResultFragment_ViewBinding implements Unbinder {
  private CommonCleanResultFragment target;

  @UiThread
  public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment target, View source) {
    this.target = target;

    // The ViewGroup type accepts any container under ad_layout.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    // Untyped lookup: ll_refreshing may be any View, and only View methods are available on the
    // field.
    target.mRefreshingView = Utils.findRequiredView(source, R.id.ll_refreshing, "field 'mRefreshingView'");
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mFlRefresh = Utils.findRequiredViewAsType(source, R.id.fl_refresh, "field 'mFlRefresh'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonCleanResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into an IllegalStateException rather than a
    // silent repeat.
    this.target = null;

    // Fields are nulled so the fragment no longer references these views.
    target.mAdLayout = null;
    target.mCoordinatorLayout = null;
    target.mRecyclerView = null;
    target.mAppBarLayout = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mRefreshingView = null;
    target.mIvRefresh = null;
    target.mFlRefresh = null;
  }
}
