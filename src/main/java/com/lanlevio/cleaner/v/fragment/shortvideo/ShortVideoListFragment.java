/*
 * Shows short-video residue from the activity-scoped ResidueViewModel in a grouped three-column
 * grid, with every group expanded and every video selected by default. The "clean" label and the
 * select-all checkbox are kept in step with the adapter's selection through VideoGroupAdapter2's
 * listener callbacks. Tapping clean with something selected hands control back to the host
 * activity. The actual deletion runs in ShortVideoCleanFragment against the same view model. The
 * adapter exists only after a group list with a nonzero total has arrived, so until then clean
 * taps and checkbox taps change nothing.
 */
package com.lanlevio.cleaner.v.fragment.shortvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FuncGuideHelper;
import com.lanlevio.cleaner.function.splash.SplashSource;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.ResidueViewModel;
import com.lanlevio.cleaner.public_.rubbish.RubbishGroup;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.view.adapter.VideoGroupAdapter2;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class ShortVideoListFragment extends BaseBlurFragment implements VideoGroupAdapter2.VideoActionListener {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.checkbox)
    CheckBox mCBAllCheck;
    @BindView(R.id.tv_clean)
    TextView mTvClean;
    /**
     * Stays null until showVideoList runs, which is why onClean and the checkbox listener check it
     * first.
     */
    private VideoGroupAdapter2 adapter;
    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    /**
     * The cast assumes the host is a ShortVideoCleanActivity.
     */
    private void returnToMain() {
        ((ShortVideoCleanActivity) getActivity()).addShortVideoFragment();
    }

    @OnClick(R.id.tv_clean)
    public void onClean() {
        // Before a non-empty group list arrives, a tap does nothing at all, not even the "nothing
        // selected" toast.
        if (adapter != null) {
            if (adapter.hasRubbish()) {
                EventBuilder.create("click_video_clean_btn").send();
                returnToMain();
                // The guide click is recorded only when the launch intent is marked by
                // SplashSource as coming from a key entry.
                if (SplashSource.isFromKeyType(getActivity().getIntent())) {
                    FuncGuideHelper.clickDetail("key_main_entry_short_video");
                }
            } else {
                ToastUtils.showToast(getString(R.string.video_delete_no_select_tips));
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Shared with ShortVideoCleanFragment through the activity scope, so the selection made
        // here is what gets deleted there.
        ResidueViewModel viewModel = new ViewModelProvider(getActivity()).get(ResidueViewModel.class);

        viewModel.groupsLiveData.observe(this, new Observer<List<RubbishGroup>>() {
            @Override
            public void onChanged(List<RubbishGroup> groups) {
                // Expand every group and select all videos by default
                long size = 0;
                for (RubbishGroup group : groups) {
                    size += group.getSize();
                    group.setExpanded(true);
                }
                // With an empty list or all-zero groups, the adapter stays null, the list stays
                // empty and the label keeps its previous text.
                if (size == 0) {
                    return;
                }
                // Everything starts selected, so for groups of 30 MB and 20 MB the button reads
                // the formatted 50 MB.
                setAllChecked(true);
                updateCleanSize(size);
                showVideoList(groups);
            }
        });
        mCBAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adapter != null) {
                    // By the time onClick runs, the click has already toggled the checkbox, so
                    // isChecked is the new state: the label shows the adapter's full total or
                    // zero, and then the adapter gets the same state.
                    updateCleanSize(mCBAllCheck.isChecked() ? adapter.getTotalSize() : 0);
                    adapter.setAllChecked(mCBAllCheck.isChecked());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showVideoList(List<RubbishGroup> groups) {
        adapter = new VideoGroupAdapter2(getActivity(), groups);
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
        // Turns off item animations, so check toggles redraw without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void updateCleanSize(long size) {
        mTvClean.setText(getString(R.string.cleaner_delete_size, FileUtils.formatFileSize(size)));
    }

    private void setAllChecked(boolean checked) {
        mCBAllCheck.setChecked(checked);
    }

    @Override
    public void onSelectionChanged(boolean checked, long totalSelectSize) {
        updateCleanSize(totalSelectSize);
        setAllChecked(checked);
    }

    @Override
    public void onPlay(String path) {
        // Always opens the file as video/mp4 through a file provider whose authority ends with the
        // given suffix.
        AppUtils.openFile(getActivity(), new File(path), "video/mp4", ".to.fileprovider");
    }
}
