/*
 * Scans and cleans files for one chat app type, given by an int intent extra. A ChatCleanViewModel
 * does the scanning and sizing. The activity observes its LiveData to update the size label,
 * refresh the ChatCleanAdapter, swap a ChatCleanFragment for the selected file types into one
 * container and open a ChatCleanDetailFragment in another. Back presses close that detail pane
 * before leaving the screen. When SplashSource reports the launch as the key type and the type is
 * WeChat, a guide detail is shown.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.view.adapter.ChatCleanAdapter;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailFragment;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

public class ChatCleanActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.rcv_cleaner)
    RecyclerView mCleanerRcv;
    @BindView(R.id.tv_scan_result)
    TextView mScanResultTv;

    private int cleanType;
    private static final String CLEAN_TYPE_KEY = "CLEAN_TYPE";

    private ChatCleanViewModel viewModel;
    /**
     * Created in initView. The listChanged, cleanedSize and clearedEvent observers use it, so
     * initView must run before any of them fires.
     */
    private ChatCleanAdapter adapter;
    /**
     * Replaced by a new instance on every progress emission; only the latest one is tracked for
     * closing.
     */
    private ChatCleanDetailFragment detailFragment;

    private void refreshData() {
        viewModel.startScan();
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open detail pane; the next one leaves the activity.
        if (hideDetailFragment()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true only when a detail fragment was attached and has now been removed with a
     * slide-out. Otherwise nothing changes and it returns false.
     */
    private boolean hideDetailFragment() {
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(detailFragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    private void initView() {
        // Reads from viewModel, so initView must follow the view model setup in initData.
        mHeaderView.setTitle(viewModel.getSummaryText());
        // Shows a zero size until totalSize reports a scan result.
        showScanResult(0);

        mCleanerRcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatCleanAdapter(this);
        mCleanerRcv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    private void reportCleanType() {
        String event = null;
        // Types other than WeChat and QQ send no event.
        switch (cleanType) {
            case TypeInfo.TYPE_WECHAT:
                event = "show_wechat_rubbish";
                break;
            case TypeInfo.TYPE_QQ:
                event = "show_qq_rubbish";
                break;
        }
        if (event != null) {
            EventBuilder.create(event).send();
        }
    }

    public static void start(Activity act, int cleanType) {
        Intent intent = new Intent(act, ChatCleanActivity.class);
        intent.putExtra(CLEAN_TYPE_KEY, cleanType);
        act.startActivity(intent);
    }

    public static void startWithFlag(Activity act, int cleanType, @SplashSource.SplashSourceType int flag) {
        Intent intent = new Intent(act, ChatCleanActivity.class);
        intent.putExtra(CLEAN_TYPE_KEY, cleanType);
        SplashSource.putSplashSource(intent, flag);
        act.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra yields 0, which is passed to the view model as the clean type.
        cleanType = getIntent().getIntExtra(CLEAN_TYPE_KEY, 0);

        ScreenUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        viewModel = ViewModelProviders.of(this).get(ChatCleanViewModel.class);
        viewModel.setCleanType(cleanType);

        viewModel.totalSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long totalSize) {
                showScanResult(totalSize);
            }
        });

        viewModel.listChanged.observe(this, o -> adapter.refresh());
        viewModel.cleanedSize.observe(this, aLong -> adapter.notifyDataSetChanged());
        viewModel.clearedEvent.observe(this, o -> adapter.notifyDataSetChanged());
        // Whatever occupies the clean container is removed each time scanning emits, regardless of
        // the emitted value.
        viewModel.scanning.observe(this, o -> {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
                    if (fragment != null && fragment.isAdded()) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                }
        );

        // replace drops any previous ChatCleanFragment, so each selection emission rebuilds it
        // from the new types.
        viewModel.selectedTypes.observe(this, chatFileTypes ->
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_clean, ChatCleanFragment.newInstance(chatFileTypes)).commitAllowingStateLoss());

        viewModel.progress.observe(this, integer -> {
            // The emitted integer is passed to the new detail fragment along with the clean type.
            detailFragment = ChatCleanDetailFragment.newInstance(cleanType, integer);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_detail, detailFragment)
                    .commitAllowingStateLoss();
        });

        // On an error, the detail pane closes if it is open.
        viewModel.errorEvent.observe(this, o -> hideDetailFragment());

        initView();
        refreshData();

        reportCleanType();

        // Only a launch through startWithFlag can add a splash source, and the guide is shown only
        // for the WeChat type.
        if (SplashSource.isFromKeyType(getIntent())) {
            if (cleanType == TypeInfo.TYPE_WECHAT) {
                FuncGuideHelper.showDetail("key_main_entry_we_chat");
            }
        }
    }

    private void showScanResult(long totalSize) {
        mScanResultTv.setText(FileUtils.formatFileSize(totalSize));
    }
}
