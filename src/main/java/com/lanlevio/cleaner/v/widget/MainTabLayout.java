/*
 * A bottom tab bar bound to a ViewPager: after inflation it collects the tab views in order, and
 * setupViewPager links them to the pager. Page changes then drive the sliding indicator and the
 * selected state. Position in tabViews is the page index, so the pager needs two pages, or four
 * when the feeds tabs are enabled, in the same order.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import new_.double_.if_.double_.ConfigManager;

public class MainTabLayout extends FrameLayout implements View.OnClickListener {

    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;

    /**
     * Ordered list of clickable tabs, whose index is both the pager page and the indicator slot.
     */
    private List<View> tabViews = new ArrayList<>();

    private ViewPager viewPager;
    private View      indicatorView;

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the tab layout into this view itself, so the child lookups below only work
        // after this call.
        MainTabLayout.inflate(getContext(), R.layout.tab_constraint_layout, this);
        indicatorView = findViewById(R.id.v_indicator);
        tabViews.add(findViewById(R.id.ll_clean));
        tabViews.add(findViewById(R.id.ll_phone));
        // Video and feeds tabs are only shown when enabled in the configuration
        if (!ConfigManager.isNewsFeedsTabEnabled()) {
            findViewById(R.id.ll_video).setVisibility(GONE);
            findViewById(R.id.ll_feeds).setVisibility(GONE);
        } else {
            tabViews.add(findViewById(R.id.ll_video));
            tabViews.add(findViewById(R.id.ll_feeds));
        }

        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
    }

    /**
     * Must be called after inflation, since both listeners read tabViews and indicatorView. The
     * initial selectTab(0) marks the first tab and sends its show event even if no page change
     * follows.
     */
    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Slides the indicator one tab width per page: with a 1080px wide bar and 2 tabs,
                // position 0 at offset 0.5 moves it 270px.
                indicatorView.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabViews.size());
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int index) {
        int tabId = 0;
        for (View tabView : tabViews) {
            boolean current = tabViews.indexOf(tabView) == index;
            if (current) {
                tabId = tabView.getId();
            }
            tabView.setSelected(current);
        }
        // An index outside tabViews leaves tabId at 0, so no tab is selected and no event is sent.
        if (tabId == 0) {
            return;
        }
        switch (tabId) {
            case R.id.ll_clean:
                EventBuilder.create("show_clean").send();
                break;
            case R.id.ll_phone:
                EventBuilder.create("show_deep_clean_detail").send();
                break;
            case R.id.ll_video:
                EventBuilder.create("show_video").send();
                break;
            case R.id.ll_feeds:
                EventBuilder.create("show_news").send();
                break;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int index = tabViews.indexOf(v);
        if (viewPager != null) {
            // Selection is not updated here but follows from the pager's onPageSelected callback.
            // Without a linked pager a click is only tracked.
            viewPager.setCurrentItem(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
