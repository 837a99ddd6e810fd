package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.packagecleaner.ResidueViewModel;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.public_.rubbish.RubbishGroup;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoCleanFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoListFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils;

/**
 * Short-video clean: scans the caches of short-video apps through the activity-scoped
 * ResidueViewModel, lists the videos (ShortVideoListFragment in fragment_list), cleans the selected
 * ones (ShortVideoCleanFragment in fragment_clean) and then opens the common result screen.
 */
public class ShortVideoCleanActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_loading)
    View mLoadingLay;
    @BindView(R.id.tv_empty)
    TextView mEmptyTv;

    private ResidueViewModel viewModel;

    /**
     * The source goes into the intent under the splash-source key, where ShortVideoListFragment
     * reads it back with SplashSource.isFromKeyType; 0 for a normal tap, 15 from a guide.
     */
    public static void start(Activity activity, @SplashSource.SplashSourceType int source) {
        Intent intent = new Intent(activity, ShortVideoCleanActivity.class);
        SplashSource.putSplashSource(intent, source);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ScreenUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setTitle(getString(R.string.short_video_clean_title));
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        viewModel = new ViewModelProvider(this).get(ResidueViewModel.class);
        // The scan result ends the loading state; nothing to clean shows the empty text instead
        // of the list.
        viewModel.groupsLiveData.observe(this, groups -> {
            mLoadingLay.setVisibility(View.GONE);
            long size = 0;
            if (groups != null) {
                for (RubbishGroup group : groups) {
                    size += group.getSize();
                }
            }
            mEmptyTv.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        });

        // A recreated activity gets its list fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_list) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_list, ShortVideoListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        viewModel.loadResidues();

        if (SplashSource.isFromKeyType(getIntent())) {
            FuncGuideHelper.showDetail("key_main_entry_short_video");
        }
    }

    /**
     * Called by ShortVideoListFragment's clean button: covers the screen with the cleaning
     * fragment, which deletes the selected videos.
     */
    public void addShortVideoFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                .replace(R.id.fragment_clean, ShortVideoCleanFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * Called by ShortVideoCleanFragment when its clean animation ends: opens the result screen
     * with the freed size and closes this one.
     */
    public void showCleanResult(long totalSize) {
        CommonCleanResultActivity.start(this, totalSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc(),
                CommonCleanResultFragment.FROM_VIDEO);
        finish();
    }
}
