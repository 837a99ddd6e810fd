/*
 * Shows one news channel as a paged list of content items loaded through the ad SDK's
 * NativeCPUManager. initView reads the arguments that newInstance stored. lazyLoad then makes sure
 * a stored user id exists, builds and configures the manager, wires pull-to-refresh and load-more
 * to loadAd, and starts the first request. Results arrive in the manager's listener, which
 * replaces the list while the view is refreshing and appends to it otherwise, then ends the
 * refresh state in both cases.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.newsfeed.CPUAdListenerAdapter;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.PreferenceStore;

import java.util.List;
import java.util.UUID;

public class NewsFeedFragment extends BaseBlurFragment {

    private static final String ARG_FEEDS_SCENE = "ARGS_FEEDS_SCENE";
    private static final String ARG_CHANNEL_ID = "ARGS_CHANNEL_ID";

    @BindView(R.id.feeds)
    BaiduFeedsView mFeedsView;

    private int channelId;
    /**
     * Next page to request; it starts at 1 and only grows, because refresh and load-more both
     * pre-increment it.
     */
    private int page = 1;

    private String feedsScene;

    private NativeCPUManager cpuManager;

    public static NewsFeedFragment newInstance(int channelId, String feedsScene) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_FEEDS_SCENE, feedsScene);

        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Falls back to 1022, the id of the first entry in NewsPagerFragment.CHANNELS, when the
        // argument is absent.
        channelId = getArguments().getInt(ARG_CHANNEL_ID, 1022);
        feedsScene = getArguments().getString(ARG_FEEDS_SCENE);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The user id is created once and stored, so later loads reuse it. Example: a random UUID
        // loses its four dashes, leaving 32 hex characters, and the first 16 are kept.
        PreferenceStore store = PreferenceStore.obtain("cleaner_cache");
        String uuid = store.getStringOrDefault("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "")
                    .substring(0, 16);
            store.commitString("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
        }
        cpuManager = new NativeCPUManager(getActivity(), "d452b1a8", new CPUAdListenerAdapter() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> data) {
                if (mFeedsView != null) {
                    // The first load sets refreshing before it requests, so its results replace
                    // the list and are reported as a feed show; load-more results are appended
                    // without a report.
                    if (mFeedsView.isRefreshing()) {
                        mFeedsView.getFooterAdapter().replaceData(data);
                        NewsFeedReporter.reportShowNewsFeeds(feedsScene);
                    } else {
                        mFeedsView.getFooterAdapter().appendData(data);
                    }
                    // Called in both branches so the refresh or load indicator stops once data has
                    // arrived.
                    mFeedsView.finishRefresh();
                }
            }

            @Override
            public void onAdError(String message, int code) {
                if (mFeedsView != null) {
                    mFeedsView.finishRefresh();
                }
            }

            @Override
            public void onDisLikeAdClick(int position, String reason) {

            }
        });
        cpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
        cpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(uuid);
        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10000);

        // Both gestures request the next page number. Example: the first load asks for page 1, a
        // pull-to-refresh then asks for page 2 and replaces the list, and a later load-more asks
        // for page 3 and appends it.
        mFeedsView.setLoadAndRefreshListener(new BaiduFeedsView.RefreshAndLoadListener() {
            @Override
            public void onRefresh() {
                loadAd(++page);
            }

            @Override
            public void onLoadMore() {
                loadAd(++page);
            }
        });

        // Marked refreshing before the first request so that onAdLoaded takes the replace branch
        // and reports the show.
        mFeedsView.setRefreshing(true);
        mFeedsView.setFeedsScene(feedsScene);
        loadAd(page);

        NewsFeedReporter.reportRequestNewsFeeds(feedsScene);
    }

    /**
     * Requests the given page for this fragment's channel; results come back through the listener
     * built in lazyLoad, so cpuManager must already be set.
     */
    private void loadAd(int page) {
        cpuManager.loadAd(page, channelId, true);
    }

}
