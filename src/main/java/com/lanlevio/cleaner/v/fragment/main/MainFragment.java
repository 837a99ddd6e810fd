/*
 * Hosts the home screen. It fills three child containers with the cleaner, entry and tools
 * fragments, shows the number of days since first install, and starts app size loading. EventBus
 * tag 265 hides the loading overlay, and EmptyFunction events refresh the header's permission
 * icon. Registration happens in initView and removal in onDestroy. dispatchEntryAction forwards
 * numeric entry codes to the entry child once it has been added.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.dataflow.EmptyFunction;
import com.lanlevio.cleaner.function.packagecleaner.AppSizeViewModel;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseBlurFragment {

    @BindView(R.id.tool_bar)
    MainHeaderView mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;
    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posting defers adding the children to the view's message queue. isFragmentReady is
        // checked when the runnable runs, since the fragment may be gone by then.
        // commitAllowingStateLoss lets the commit go through even after state is saved.
        mTvProtect.post(new Runnable() {
            @Override
            public void run() {
                if (isFragmentReady()) {
                    getChildFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                            .add(R.id.fragment_cleaner, new MainCleanerFragment())
                            .add(R.id.fragment_entries, new MainEntryFragment())
                            .add(R.id.fragment_tools, new MainToolsFragment())
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(EmptyFunction emptyFunction) {
        mHeaderView.refreshPermissionIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreated(TaggedValue tagValue) {
        // Tag 265 hides the loading overlay; other tags are ignored.
        if (tagValue.getTag() == 265) {
            mFlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        EventBusUtil.register(this);
        StatusBarUtil.new__8(getActivity(), 0, mHeaderView);

        long installTime = AppUtils.getFirstInstallTime(requireContext());
        long current = System.currentTimeMillis();
        long intervalMillis = current - installTime;
        // Whole days since install, rounded down, plus one so the install day counts as day 1. For
        // example, 36 hours after install gives 1 whole day, shown as 2.
        long intervalDays = intervalMillis / (24 * 60 * 60 * 1000);
        int protectDays = (int) intervalDays + 1;
        mTvProtect.setText(Html.fromHtml(this.getString(R.string.main_protect_days, protectDays)));
        new ViewModelProvider(this).get(AppSizeViewModel.class).loadApps();
    }

    public void dispatchEntryAction(int entryType) {
        // Does nothing until the posted transaction has added the entry child. The cast assumes
        // that container holds a MainEntryFragment.
        MainEntryFragment fragment = (MainEntryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entries);
        if (fragment != null) {
            fragment.handleEntryAction(entryType);
        }
    }

}
