package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-tab header linked to a ViewPager: tab taps switch pages, and page scrolling moves an
 * indicator under the tabs. setupViewPager registers a page listener that slides the indicator by
 * fractional page position and marks the selected tab. Tab clicks read viewPager, so
 * setupViewPager must have run before the first click.
 */
public class TabLayout extends FrameLayout implements View.OnClickListener {

    private List<View> tabs = new ArrayList<>();
    private View indicatorView;
    private ViewPager viewPager;
    private TabLayout.OnTabClickListener tabClickListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain v_indicator, ll_mine_coins and ll_mine_cash. Their list
        // order makes coins index 0 and cash index 1.
        LayoutInflater.from(context).inflate(R.layout.to_layout_withdraw_tab, this);
        initTabs();
    }

    private void initTabs() {
        indicatorView = findViewById(R.id.v_indicator);
        tabs.add(findViewById(R.id.ll_mine_coins));
        tabs.add(findViewById(R.id.ll_mine_cash));
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The list index of the tapped view is the page index.
        int tabIndex = tabs.indexOf(v);
        viewPager.setCurrentItem(tabIndex);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(tabIndex);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnTabClickListener(TabLayout.OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    private void updateSelection(int selectedIndex) {
        for (View tab : tabs) {
            // Exactly one tab is selected for an index within range; any other index clears all
            // tabs.
            tab.setSelected(tabs.indexOf(tab) == selectedIndex);
        }
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves one tab width per page. For example, a width of 600 with two
                // tabs, at position 0 and offset 0.5, gives 0.5 * 600 / 2 = 150 px.
                indicatorView.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabs.size());
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        // Marks the first tab as selected on setup, whatever page the pager currently shows.
        updateSelection(0);
    }

    public interface OnTabClickListener {
        void onTabClick(int tabIndex);
    }
}
