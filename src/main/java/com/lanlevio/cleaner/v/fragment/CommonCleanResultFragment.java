/*
 * Shows the result page after a clean: a title and subtitle from the arguments, a native ad in the
 * app bar and, only when ConfigManager.isFlowInfoSwitchOn() is true, a paged feed from
 * NativeCPUManager. initView runs the setup in a fixed order: readArguments, initViews, loadAd,
 * reportResultShown, setupFeeds. The loaded ad wrapper is kept in a field so that onPause,
 * onResume and onDestroy can forward to it. Feed requests go through loadFeeds. The shared flags
 * loadingMore and refreshing decide whether the scroll listener may ask for more, and whether a
 * page that arrives is prepended or appended.
 */
package com.lanlevio.cleaner.v.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.dataflow.AdSceneConfig;
import com.lanlevio.cleaner.function.ad.AdClickHandler;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.keeplive.KeepLiveManager;
import com.lanlevio.cleaner.function.newsfeed.CPUAdListenerAdapter;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.RecommendHeaderDecoration;
import com.lanlevio.cleaner.v.widget.baidu.NativeCPUView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.LoadMoreRecyclerAdapter;
import com.lib.common.base.adapter.OnItemViewClickListener;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ad.breaker.NativeAdWrapper;
import app.ad.core.AdError2;
import app.ad.core.AdManager;
import app.ad.core.AdRequest;
import app.ad.core.AdTraceInfo;
import new_.double_.if_.double_.ConfigManager;
import feeds.manager.FeedsManager;

/**
 * Result page shown after a cleaning task. It shows a title and subtitle, an ad in the app bar
 * and, only when ConfigManager.isFlowInfoSwitchOn() is true, a paged news feed with a refresh
 * button.
 */
public class CommonCleanResultFragment extends BaseBlurFragment {

    /**
     * These bundle keys are written by newInstance and read back by readArguments, so both sides
     * must keep using the same constants.
     */
    private final static String ARG_TITLE = "args_title";
    private final static String ARG_SUBTITLE = "args_subtitle";
    private final static String ARG_AD_SCENE = "args_ad_scene";
    private CharSequence title;
    private AdScene adScene;
    private CharSequence subtitle;
    /**
     * The FROM_* values passed under this key pick the analytics event in reportResultShown.
     */
    public final static String ARG_RESULT_FROM = "args_result_from";
    public final static int FROM_CODE_2 = 2;
    public final static int FROM_PHONE_SPEED = 1;
    public final static int FROM_PHONE_COOL_4 = 4;
    public final static int FROM_CODE_5 = 5;
    public final static int FROM_VIDEO = 6;
    public final static int FROM_WECHAT = 7;
    public final static int FROM_QQ = 8;
    public final static int FROM_RUBBISH = 9;
    public final static int FROM_PHONE_COOL = 3;
    public final static int FROM_CODE_10 = 10;
    /**
     * Stays 0 when no arguments are set, and 0 falls into the default branch, so no event is sent.
     */
    private int resultFrom;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.ll_refreshing)
    View mRefreshingView;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;
    /**
     * Null until onAdLoaded runs, so every lifecycle forward checks it first.
     */
    private NativeAdWrapper adView;
    /**
     * Starts at 1 for the first request. Both the end-of-list scroll and the refresh button add
     * one before they request, so a refresh asks for a new page number and not page 1.
     */
    private int pageIndex = 1;
    private int newsTabId = NewsPagerFragment.CHANNELS[0].id;
    private LoadMoreRecyclerAdapter<IBasicCPUData> feedAdapter;
    private NativeCPUManager cpuManager;
    private FeedsManager cacheStore = new FeedsManager(getContext());
    /**
     * Set in loadFeeds and cleared by both the error and the loaded callback. The scroll listener
     * checks it so that it does not start a second request while one is pending.
     */
    private boolean loadingMore;
    /**
     * Mirrors the refresh spinner state set by setRefreshing. onAdLoaded reads it to choose
     * prepend over append.
     */
    private boolean refreshing;
    /**
     * Scene label passed to every NewsFeedReporter call made from this page.
     */
    private String feedScene = "result";
    public CommonCleanResultFragment() {
        // Required empty public constructor
    }


    /**
     * Does nothing when the scene has no id or the fragment has no activity.
     */
    private void loadAd() {

        if (!TextUtils.isEmpty(adScene.getAdSceneId())
                && getActivity() != null) {
            // The scene id becomes the platform and the scene description the unit id. The width
            // is the screen width minus 32 dp. For example, on a 1080 px screen where 32 dp rounds
            // to 96 px, the width is 984.
            final AdRequest adRequest = new AdRequest.AdRequestBuilder()
                    .setPlatform(adScene.getAdSceneId())
                    .setAdUnitId(adScene.getAdSceneDesc())
                    .setSize(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F), 0)
                    .setRenderStyle(6).build();
            AdManager.getInstance().loadNativeAd(getActivity(),
                    adRequest, new AdClickHandler(adScene) {

                        // The view field can be null once the view is gone, so it is checked. Any
                        // earlier ad view is removed before the new one is added at full width.
                        // The container is then made visible, and postInvalidate asks the app bar
                        // to redraw.
                        @Override
                        public void onRendered(View adView) {
                            super.onRendered(adView);
                            final ViewGroup adLayout = mAdLayout;
                            if (adLayout != null) {
                                adLayout.removeAllViews();
                                adLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                mAdLayout.setVisibility(View.VISIBLE);
                                mAppBarLayout.postInvalidate();
                            }
                            KeepLiveManager.getInstance().showSpeedupInfoAdFirst();
                        }

                        @Override
                        public void onAdLoaded(NativeAdWrapper nativeAdWrapper, AdTraceInfo adTraceInfo, boolean fromCache) {
                            CommonCleanResultFragment.this.adView = nativeAdWrapper;
                            nativeAdWrapper.show(getActivity());
                        }

                        // Closing, clicks and errors need no handling on this page
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdClicked(View view) {
                        }

                        @Override
                        public void onAdError(AdError2 error) {
                        }
                    });
        }
    }


    /**
     * Maps resultFrom to one analytics event. The phone-cool case sends its event directly and
     * sets eventName to null so the final check does not send again. Codes 2, 4, 5 and 10, and any
     * unknown value, send nothing. For example, FROM_VIDEO (6) sends "show_video_clean_result".
     */
    private void reportResultShown() {
        final String eventName;
        switch (resultFrom) {
            case FROM_PHONE_SPEED:
                eventName = "show_phone_speed_result";
                break;
            case FROM_PHONE_COOL:
                EventBuilder.create("show_phone_cool_result").send();
                eventName = null;
                break;
            case FROM_PHONE_COOL_4:
            case FROM_CODE_5:
            case FROM_CODE_2:
            case FROM_CODE_10:
                eventName = null;
                break;
            case FROM_VIDEO:
                eventName = "show_video_clean_result";
                break;
            case FROM_WECHAT:
                eventName = "show_wechat_clean_result";
                break;
            case FROM_QQ:
                eventName = "show_qq_clean_result";
                break;
            case FROM_RUBBISH:
                eventName =  "show_rubbish_clean_result";
                break;
            default:
                eventName = null;
                break;
        }
        if (!TextUtils.isEmpty(eventName)) {
            EventBuilder.create(eventName).send();
        }
    }

    /**
     * Releases the ad, then posts an AdSceneConfig on the default EventBus with the same width
     * that loadAd used. The post happens whether or not an ad ever loaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onDestroy();
        }
        EventBus.getDefault().post(new AdSceneConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F)));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    /**
     * Without arguments, the title, subtitle and scene stay null and resultFrom stays 0.
     */
    private void readArguments() {
        if (getArguments() != null) {
            final Bundle bundle = getArguments();
            title = bundle.getCharSequence(ARG_TITLE);
            subtitle = bundle.getCharSequence(ARG_SUBTITLE);
            // Only the scene description is stored in the bundle, so the scene object is rebuilt
            // from that string.
            adScene = AdScene.createAdScene(bundle.getString(ARG_AD_SCENE));
            resultFrom = bundle.getInt(CommonCleanResultFragment.ARG_RESULT_FROM, 0);
        }
    }

    /**
     * Everything here depends on the config switch. When it is off, no adapter, listener or
     * cpuManager is created, so loadFeeds must not be called.
     */
    private void setupFeeds() {
        if (ConfigManager.isFlowInfoSwitchOn()) {
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // i is 0 when the app bar is fully expanded and grows negative as it
                    // collapses, so offset is the visible bar height. The margin works out to
                    // min(16 dp, offset). If 16 dp is 48 px, an offset of 30 gives margins of 30,
                    // an offset of 200 gives 48, and a fully collapsed bar (offset 0) gives 0.
                    final int offset = appBarLayout.getHeight() + i;
                    final int margin = ScreenUtils.dpToPxRounded(16f)
                            - Math.max(ScreenUtils.dpToPxRounded(16f) - offset, 0);
                    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
                    // Only relays out when the margin actually changes, since this listener fires
                    // on every scroll step.
                    if (layoutParams.leftMargin != margin
                            || layoutParams.rightMargin != margin) {
                        layoutParams.leftMargin = margin;
                        layoutParams.rightMargin = margin;
                        mRecyclerView.requestLayout();
                    }

                    // The refresh button is shown only while the app bar is fully collapsed.
                    mFlRefresh.setVisibility(offset == 0 ? View.VISIBLE : View.GONE);
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When the list cannot scroll further down and no request is pending, the next
                    // page is requested. pageIndex is incremented before the call.
                    if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                        loadFeeds(++pageIndex);
                    }
                }
            });
            // Each bind clears the container, so a recycled holder does not stack views. It then
            // adds a fresh NativeCPUView, records an impression and reports either an ad show or a
            // news-card show.
            feedAdapter = new LoadMoreRecyclerAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds,
                    new ArrayList<IBasicCPUData>()) {
                @Override
                public void convert(BaseViewHolder holder, IBasicCPUData adData) {
                    final FrameLayout container = holder.getView(R.id.container);
                    container.removeAllViews();
                    final NativeCPUView feedView = new NativeCPUView(getContext());
                    feedView.setData(adData, cacheStore);
                    container.addView(feedView);
                    adData.onImpression(container);
                    if (NewsFeedReporter.isAdData(adData)) {
                        NewsFeedReporter.reportShowNewsFeedsAd(feedScene);
                    } else {
                        NewsFeedReporter.reportShowNewsCard(feedScene);
                    }
                }
            };
            // The click is handed to the item's own handleClick, then reported as an ad click or a
            // news-card click.
            feedAdapter.setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
                @Override
                public void onItemViewClick(View view, int position, IBasicCPUData data) {
                    data.handleClick(view);
                    if (NewsFeedReporter.isAdData(data)) {
                        NewsFeedReporter.reportClickNewsFeedsAd(feedScene);
                    } else {
                        NewsFeedReporter.reportClickNewsCard(feedScene);
                    }
                }
            });
            mRecyclerView.setAdapter(feedAdapter);

            // 自定义用户ID，首次生成后保存复用
            final PreferenceStore preferenceStore = PreferenceStore.obtain("cleaner_cache");
            String userId = preferenceStore.getStringOrDefault("SP_KEY_BAI_DU_FEEDS_UUID", "");
            if (TextUtils.isEmpty(userId)) {
                // A UUID string has 36 characters. Removing the 4 hyphens leaves 32 hex
                // characters, and the first 16 are kept.
                userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                preferenceStore.commitString("SP_KEY_BAI_DU_FEEDS_UUID", userId);
            }
            cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID",
                    new CPUAdListenerAdapter() {

                        @Override
                        public void onAdError(String message, int status) {
                            super.onAdError(message, status);
                            // Clearing both flags lets the next end-of-list scroll try again and
                            // stops the refresh spinner.
                            loadingMore = false;
                            setRefreshing(false);
                        }

                        @Override
                        public void onAdLoaded(List<IBasicCPUData> list) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            loadingMore = false;
                            NewsFeedReporter.reportShowNewsFeeds(feedScene);
                            if (refreshing) {
                                feedAdapter.prependData(list);
                                setRefreshing(false);
                            } else {
                                feedAdapter.appendData(list);
                            }
                        }
                    });
            // 设置lp落地页文字大小
            cpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
            // 设置文章页展示模式 true 深色展示 false 浅色展示
            cpuManager.setLpDarkMode(false);
            CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
            builder.setDownloadAppConfirmPolicy(1);
            builder.setCustomUserId(userId);
            cpuManager.setRequestParameter(builder.build());
            // A request times out after 10 seconds.
            cpuManager.setRequestTimeoutMillis(10000);
            // 设置每次请求广告数量
            cpuManager.setPageSize(20);
            // Item and view animations are turned off, so prepended and appended pages appear
            // without animation.
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAnimation(null);
            feedAdapter.setFooterLayoutId(R.layout.item_feeds_footer);
            // The first load uses page 1.
            loadFeeds(pageIndex);
            // setRefreshing(true) runs before loadFeeds, so the refreshing flag is already set
            // when the result arrives and the new page is prepended.
            mIvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRecyclerView.scrollToPosition(0);
                    setRefreshing(true);
                    loadFeeds(++pageIndex);
                    EventBuilder.create("click_result_feeds_refresh").send();
                }
            });
        }
    }

    /**
     * readArguments must run first because initViews and loadAd read title, subtitle and adScene.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        readArguments();
        initViews();
        loadAd();
        reportResultShown();
        setupFeeds();
        KeepLiveManager.getInstance().showSpeedupResultFirst();
    }

    private void initViews() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        // A null outline provider removes the app bar's elevation shadow.
        mAppBarLayout.setOutlineProvider(null);
        mRecyclerView.addItemDecoration(new RecommendHeaderDecoration());
    }

    /**
     * Marks a request pending, then asks cpuManager for the given page of channel newsTabId.
     * cpuManager is created only in setupFeeds.
     */
    private void loadFeeds(int pageIndex) {
        NewsFeedReporter.reportRequestNewsFeeds(feedScene);
        loadingMore = true;
        cpuManager.loadAd(pageIndex, newsTabId, true);
    }


    /**
     * The scene is stored by its description, which readArguments turns back into an AdScene with
     * createAdScene.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title,
                                                        CharSequence subtitle, AdScene adScene, int resultFrom) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_SUBTITLE, subtitle);
        args.putString(ARG_AD_SCENE, adScene.getAdSceneDesc());
        args.putInt(ARG_RESULT_FROM,resultFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    /**
     * true starts an endless rotation around the icon's centre at one full turn per 888 ms and
     * shows the refreshing row. false clears the animation and hides the row. The flag is updated
     * either way.
     */
    private void setRefreshing(boolean visible) {
        if (visible) {
            final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(888L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            mIvRefresh.startAnimation(rotateAnimation);
        } else {
            mIvRefresh.clearAnimation();
        }
        refreshing = visible;
        mRefreshingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
