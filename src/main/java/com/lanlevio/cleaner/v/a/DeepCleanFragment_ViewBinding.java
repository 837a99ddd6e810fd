/*
 * Binds nine views of a DeepCleanFragment by id under a given root view and clears them on unbind.
 * There is only the two-argument constructor, so the caller must supply the inflated root. Every
 * lookup is required, so a layout lacking any of these ids, or holding a view of another type
 * under one, fails during construction.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.gelitenight.waveview.library.WaveView;

public class DeepCleanFragment_ViewBinding implements Unbinder {
  private DeepCleanFragment target;

  @UiThread
  public DeepCleanFragment_ViewBinding(DeepCleanFragment target, View source) {
    this.target = target;

    // mTopBgView is a plain View, so it is fetched without a type check.
    target.mTopBgView = Utils.findRequiredView(source, R.id.v_top_bg, "field 'mTopBgView'");
    target.mTvMemDesc = Utils.findRequiredViewAsType(source, R.id.tv_mem_desc, "field 'mTvMemDesc'", TextView.class);
    target.mTvMemAvailable = Utils.findRequiredViewAsType(source, R.id.tv_mem_available, "field 'mTvMemAvailable'", TextView.class);
    target.mTvMemPercent = Utils.findRequiredViewAsType(source, R.id.tv_mem_percent, "field 'mTvMemPercent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.mDeepFuncView = Utils.findRequiredViewAsType(source, R.id.deep_func_view, "field 'mDeepFuncView'", DeepFuncView.class);
    target.mMainHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mMainHeaderView'", MainHeaderView.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanFragment target = this.target;
    // After the first unbind, a second call throws. Code in the fragment that touches these fields
    // later must cope with them being null, as onRendered does with the ad container.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBgView = null;
    target.mTvMemDesc = null;
    target.mTvMemAvailable = null;
    target.mTvMemPercent = null;
    target.mRecyclerView = null;
    target.mWaveView = null;
    target.mDeepFuncView = null;
    target.mMainHeaderView = null;
    target.mFlAdContainer = null;
  }
}
