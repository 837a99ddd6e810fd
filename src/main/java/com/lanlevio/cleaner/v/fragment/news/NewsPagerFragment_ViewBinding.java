/*
 * Looks up NewsPagerFragment's pager and tab layout in the given view and clears both on unbind.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.google.android.material.tabs.TabLayout;

public class NewsPagerFragment_ViewBinding implements Unbinder {
  private NewsPagerFragment target;

  @UiThread
  public NewsPagerFragment_ViewBinding(NewsPagerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout that lacks
    // either view fails at bind time rather than later.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsPagerFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
