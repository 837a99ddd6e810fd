/*
 * Shows the home feature grid and opens each feature's screen. Grid taps and tag 269 guide events
 * go through handleEntryClick by string key. Guide events pass hijackMode, which launches with
 * SplashSource.SOURCE_15. Sticky tag 271 events and MainFragment.dispatchEntryAction go through
 * handleEntryAction by numeric code. The two chat cleans and the short-video clean ask for storage
 * write permission first and open only when it is granted. On activity creation the grid is built;
 * if permission is already held, the chat scans and residue loading start too. TimedToggle events
 * mark grid items as cleaned.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.dataflow.TimedToggle;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.function.packagecleaner.ResidueViewModel;
import com.lanlevio.cleaner.public_.clean.QqCleanModel;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.public_.clean.WeChatCleanModel;
import com.lanlevio.cleaner.public_.entry.MainEntryBean;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.view.adapter.HomeEntryAdapter;
import com.lanlevio.cleaner.v.widget.GridDividerDecoration;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.eventbus.TaggedValue;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.screen.AccelerateActivity;
import app.screen.CoolingActivity;
import app.screen.NetOptimizeActivity;

/**
 * Home page entry functions
 */
public class MainEntryFragment extends BaseBlurFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.card_view)
    FrameLayout mCardView;

    HomeEntryAdapter entryAdapter;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        checkAndLoadEntries();
    }

    /** Configures the RecyclerView. */
    private void setupRecyclerView() {
        // Two columns, with vertical scrolling turned off in the layout manager so the grid never
        // scrolls by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        entryAdapter = new HomeEntryAdapter(getContext(), R.layout.item_main_entry);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridDividerDecoration(getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
        mRecyclerView.setAdapter(entryAdapter);
        // With no item animator, item changes such as markCleaned are redrawn without change
        // animations.
        mRecyclerView.setItemAnimator(null);

        entryAdapter.setOnItemClickListener(new OnItemClickListener<MainEntryBean>() {
            @Override
            public void onItemClick(int position, MainEntryBean item) {
                handleEntryClick(item.entryType, false);
            }
        });
    }

    /**
     * Loads the clean models and residues when storage permission is already granted.
     */
    public void checkAndLoadEntries() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // isGranted only checks the current state; it never shows a prompt.
        boolean permissionRequested = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permissionRequested) return; // without permission: no file scanning

        new WeChatCleanModel().scan(null);
        new QqCleanModel().scan(null);

        // Scoped to the activity, so the loaded residues are shared with other fragments of the
        // same activity.
        new ViewModelProvider(requireActivity()).get(ResidueViewModel.class).loadResidues();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_entry;
    }


    public void openSettings() {
        NetOptimizeActivity.start(getActivity());
    }


    /**
     * Handles an entry tap.
     * @param hijackMode true when triggered by a function guide event; launches with source 15
     */
    private void handleEntryClick(String key, boolean hijackMode) {
        // Each known key logs its click event and then launches. The deep clean key only requests
        // permission. Unknown keys do nothing.
        switch (key) {
            case "key_main_entry_speedup":
                EventBuilder.create("click_main_phone_speed").send();
                startSpeedUp(false, hijackMode);
                break;
            case "key_main_entry_we_chat":
                EventBuilder.create("click_main_wechat_clean").send();
                startChatClean(TypeInfo.TYPE_WECHAT, hijackMode);
                break;
            case "key_main_entry_qq":
                EventBuilder.create("click_main_qq_clean").send();
                startChatClean(TypeInfo.TYPE_QQ, hijackMode);
                break;
            case "key_main_entry_short_video":
                EventBuilder.create("click_main_video_clean").send();
                startShortVideoClean(hijackMode);
                break;
            case "key_main_entry_cooling":
                EventBuilder.create("click_main_phone_cool").send();
                startCooling(false, hijackMode);
                break;
            case "key_main_entry_deep_clean":
                EventBuilder.create("click_main_deep_clean").send();
                requestStoragePermission();
                break;
        }
    }

    /**
     * Codes 2, 5, 3 and 4 map to auto speed-up, auto cooling, WeChat clean and
     * openSettings. Any other code is ignored. Called from the tag 271 event and
     * MainFragment.dispatchEntryAction.
     */
    public void handleEntryAction(int entryType) {
        switch (entryType) {
            case 2:
                startSpeedUp(true, false);
                break;
            case 5:
                startCooling(true, false);
                break;
            case 3:
                startChatClean(TypeInfo.TYPE_WECHAT, false);
                break;
            case 4:
                openSettings();
                break;
        }
    }

    /**
     * Start cooling. Pass hijackMode=true to launch with source 15.
     */
    private void startCooling(boolean isAuto, boolean hijackMode) {
        if (hijackMode) {
            CoolingActivity.startWithSource(getActivity(), isAuto, SplashSource.SOURCE_15);
        } else {
            CoolingActivity.start(getActivity(), isAuto);
        }
    }

    /**
     * Like startCooling, hijackMode picks the launcher that takes SOURCE_15.
     */
    private void startSpeedUp(boolean isAuto, boolean hijackMode) {
        if (hijackMode) {
            AccelerateActivity.launchWithScene(getActivity(), isAuto, SplashSource.SOURCE_15);
        } else {
            AccelerateActivity.launch(getActivity(), isAuto);
        }
    }

    private void startChatClean(int cleanType, boolean hijackMode) {
        // A new RxPermissions is built on each call. If permission is denied, nothing opens. The
        // subscription is handed to addDisposable.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        if (hijackMode) {
                            ChatCleanActivity.startWithFlag(getActivity(), cleanType, SplashSource.SOURCE_15);
                        } else {
                            ChatCleanActivity.start(getActivity(), cleanType);
                        }
                    }
                }));
    }

    public void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {

                }));
    }

    private void startShortVideoClean(boolean hijackMode) {
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        // There is a single launcher here, so hijackMode picks the source:
                        // SOURCE_15 when true and SOURCE_0 otherwise.
                        ShortVideoCleanActivity.start(getActivity(), hijackMode ? SplashSource.SOURCE_15 : SplashSource.SOURCE_0);
                    }
                }));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscribers active for
        // the fragment's whole life, even while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Because this is sticky, a tag 271 event posted before this fragment registered is still
     * delivered when it registers. For that tag the value must be an Integer, or the cast throws.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAction(TaggedValue taggedValue) {
        if (taggedValue.getTag() == 271) {
            int entryType = (Integer) taggedValue.getValue();
            handleEntryAction(entryType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(TimedToggle timedToggle) {
        // entryAdapter is created in onActivityCreated, so toggles that arrive earlier are
        // dropped.
        if (entryAdapter != null) {
            entryAdapter.markCleaned(timedToggle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(TaggedValue taggedValue) {
        // For tag 269 the value is used as an entry key. A key that handleEntryClick does not
        // match does nothing here, such as the clean key that MainCleanerFragment handles.
        if (taggedValue.getTag() != 269) return;
        String key = (String) taggedValue.getValue();
        handleEntryClick(key, true);
    }

}
