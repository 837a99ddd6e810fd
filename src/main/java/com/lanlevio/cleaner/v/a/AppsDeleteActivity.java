/*
 * Lists installed apps with their sizes and lets the user uninstall the selected ones. An
 * AppSizeViewModel loads the apps and owns the selection. The activity observes its apps list to
 * build or refresh the AppDeleteAdapter. It also observes the cleanDone and removedEvent signals
 * to relabel the delete button with the selected total. A loading animation plays until the first
 * list arrives.
 */
package com.lanlevio.cleaner.v.a;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.AppSizeViewModel;
import com.lanlevio.cleaner.view.adapter.AppDeleteAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppsDeleteActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;

    /**
     * Created on the first apps emission and reused after that, so later lists only swap its data.
     */
    AppDeleteAdapter adapter;

    AppSizeViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.synchronized__9(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                finish();
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uninstalls whatever the view model has marked as selected. The button label is
                // refreshed later by the cleanDone or removedEvent observers, not here.
                viewModel.uninstallSelected();
                EventBuilder.create("click_software_delete_btn").send();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mLottieLoading.playAnimation();
        viewModel = new ViewModelProvider(this).get(AppSizeViewModel.class);
        viewModel.loadApps();

        viewModel.apps.observe(this, dataList -> {
            // Hides the loader on every emission. After the first emission it is already gone, so
            // repeating this has no visible effect.
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new AppDeleteAdapter(this, viewModel, R.layout.item_apps_delete, dataList);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
            // The count is the size of the list just received and is rendered as HTML; for
            // example, a 12-item list puts 12 into the formatted string.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, dataList.size())));
        });


        viewModel.cleanDone.observe(this, o -> updateDeleteButton());

        viewModel.removedEvent.observe(this, o -> {
            updateDeleteButton();
            // Besides relabelling the button, each removal posts a sticky event, so subscribers
            // that register later still receive it.
            EventBusUtil.postSticky(new TaggedValue<>(262));
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        EventBuilder.create("show_software_manage_list").send();
    }

    private void updateDeleteButton() {
        long size = viewModel.getSelectedSize();
        // With nothing selected, size is 0 and the button shows only its label. With 5,242,880
        // bytes selected, the formatted size is appended after the label.
        if (size > 0) {
            mTvDelete.setText("卸载 " + FileUtils.formatFileSize(size));
        } else {
            mTvDelete.setText("卸载");
        }
    }
}
