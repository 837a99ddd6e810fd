/*
 * Hosts the news section as a tab bar over a pager, with one NewsFeedFragment for each entry in
 * CHANNELS. initView can apply status bar styling; lazyLoad builds the pager adapter, links the
 * tabs to it, labels them, and keeps the selected tab bold through a selection listener. Tab
 * position, pager page and CHANNELS index are the same number throughout, so the order of the
 * array is the tab order.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.IdName;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBlurFragment;

public class NewsPagerFragment extends BaseBlurFragment {

    private static final String ARG_NEED_STATUS_BAR = "ARGS_NEED_STATUS_BAR";

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Pairs of channel id and tab label; the id is passed to each feed fragment as its channel.
     */
    public static final IdName[] CHANNELS = {
            new IdName(1022, "推荐"),
            new IdName(1001, "娱乐"),
            new IdName(1057, "视频"),
            new IdName(1081, "热讯"),
            new IdName(1043, "健康"),
            new IdName(1012, "军事"),
            new IdName(1042, "母婴"),
            new IdName(1035, "生活"),
            new IdName(1040, "游戏"),
            new IdName(1007, "汽车"),
            new IdName(1006, "财经"),
            new IdName(1013, "科技"),
            new IdName(1021, "热点"),
            new IdName(1068, "图集"),
            new IdName(1025, "搞笑")
    };

    public static NewsPagerFragment newInstance(boolean needStatusBar) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEED_STATUS_BAR, needStatusBar);

        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_pager;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Applies the status bar treatment by default when the argument is missing.
        if (getArguments().getBoolean(ARG_NEED_STATUS_BAR, true)) {
            StatusBarUtil.new__8(requireActivity(), 0, mTabLayout);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // With the limit equal to the channel count, each page stays attached once created instead
        // of being destroyed when it is scrolled away.
        mViewPager.setOffscreenPageLimit(CHANNELS.length);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager has just created one tab per adapter page, so getTabAt returns a tab
        // for each of these indexes; tab 0 starts bold because the pager opens on it.
        for (int i = 0; i < CHANNELS.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(CHANNELS[i].name);
            updateTabStyle(tab, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, Typeface.NORMAL);
            }
        });
    }

    /**
     * Reaches into TabLayout's own view tree: the first child holds one view per tab, and the
     * label is taken as the second child of that tab view. If the tab views were laid out
     * differently, these casts would fail.
     */
    private void updateTabStyle(TabLayout.Tab tab, int style) {
        ViewGroup slidingTabStrip = (ViewGroup) mTabLayout.getChildAt(0);
        LinearLayout tabView = (LinearLayout) slidingTabStrip.getChildAt(tab.getPosition());
        TextView label = (TextView) tabView.getChildAt(1);
        label.setTypeface(null, style);
    }

    class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page is resumed; the others get no further than started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Builds a new feed fragment for the channel at this position, tagged with the
            // main_tab scene for reporting.
            return NewsFeedFragment.newInstance(CHANNELS[position].id, "main_tab");
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position].name;
        }
    }

}
