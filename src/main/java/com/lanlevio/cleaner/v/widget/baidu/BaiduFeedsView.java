/*
 * A pull-to-refresh container that hosts a vertical list of IBasicCPUData items, all built in
 * initView from the two-argument constructor. A swipe-down is forwarded to
 * RefreshAndLoadListener.onRefresh. Hitting the bottom of the list calls onLoadMore once, and the
 * loadingMore flag blocks repeat calls until finishRefresh clears it and hides the spinner.
 * Callers supply rows through getFooterAdapter. Every bound row gets a fresh NativeCPUView,
 * records an impression and reports a show event tagged with feedsScene; clicks go to the item
 * first, then a click report.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.LoadMoreRecyclerAdapter;
import com.lib.common.base.adapter.OnItemViewClickListener;

import java.util.ArrayList;

import feeds.manager.FeedsManager;

public class BaiduFeedsView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    /**
     * Tag passed to every show and click report; it stays null until setFeedsScene is called.
     */
    private String feedsScene;

    private LoadMoreRecyclerAdapter<IBasicCPUData> footerAdapter;

    private RefreshAndLoadListener loadAndRefreshListener;
    /**
     * Set when a load-more request is sent and cleared only in finishRefresh, so callers must call
     * that method after each load finishes or no more pages are requested.
     */
    private boolean loadingMore = false;



    public interface RefreshAndLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public BaiduFeedsView(@NonNull Context context) {
        // Delegates so that initView runs exactly once, through the two-argument constructor.
        this(context, null);
    }

    private void initView() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));

        // With no listener set, the spinner still shows and stays until finishRefresh is called.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadAndRefreshListener != null) {
                    loadAndRefreshListener.onRefresh();
                }
            }
        });

        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Request more data once the list can no longer scroll down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll-state changes can fire more than once at the bottom; loadingMore keeps
                // them to one request until finishRefresh().
                if (!recyclerView.canScrollVertically(1) && loadAndRefreshListener != null && !loadingMore) {
                    loadingMore = true;
                    loadAndRefreshListener.onLoadMore();
                }
            }
        });

        footerAdapter = new LoadMoreRecyclerAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<>()) {

            // One FeedsManager, created with the adapter, is shared by every row it binds.
            FeedsManager feedsManager = new FeedsManager(BaiduFeedsView.this.getContext());

            @Override
            public void convert(BaseViewHolder helper, IBasicCPUData item) {
                FrameLayout layout = helper.getView(R.id.container);
                // Holders are recycled, so the container may still hold the previous row's view;
                // clearing it stops views piling up.
                layout.removeAllViews();
                NativeCPUView cpuView = new NativeCPUView(BaiduFeedsView.this.getContext());

                cpuView.setData(item, feedsManager);
                layout.addView(cpuView);
                // The impression is recorded on the container only after the new view has been
                // attached to it.
                item.onImpression(layout);

                if (NewsFeedReporter.isAdData(item)) {
                    NewsFeedReporter.reportShowNewsFeedsAd(feedsScene);
                } else {
                    NewsFeedReporter.reportShowNewsCard(feedsScene);
                }

            }
        };
        footerAdapter.setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemViewClick(View view, int viewType, IBasicCPUData data) {
                // The item handles its own click on the tapped view before the ad or card click is
                // reported.
                data.handleClick(view);

                if (NewsFeedReporter.isAdData(data)) {
                    NewsFeedReporter.reportClickNewsFeedsAd(feedsScene);
                } else {
                    NewsFeedReporter.reportClickNewsCard(feedsScene);
                }

            }
        });

        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);

        footerAdapter.setFooterLayoutId(R.layout.item_feeds_footer);

        recyclerView.setAdapter(footerAdapter);
    }

    public LoadMoreRecyclerAdapter<IBasicCPUData> getFooterAdapter() {
        return footerAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void finishRefresh() {
        setRefreshing(false);
        // Clears both the refresh and load-more states, whichever one started the request.
        loadingMore = false;
    }

    public void setFeedsScene(String feedsScene) {
        this.feedsScene = feedsScene;
    }

    public void setLoadAndRefreshListener(RefreshAndLoadListener loadAndRefreshListener) {
        this.loadAndRefreshListener = loadAndRefreshListener;
    }

    /**
     * Inflation from XML lands here; initView runs after super so that the SwipeRefreshLayout base
     * is ready for setColorSchemeColors and addView.
     */
    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
