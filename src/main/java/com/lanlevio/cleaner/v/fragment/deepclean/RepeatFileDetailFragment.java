/*
 * Screen for reviewing and deleting duplicate files, with the groups shown in a four-column grid.
 * The fragment reads duplicateGroups from the activity-scoped MediaScanViewModel. It keeps its
 * selection state in step with SortOrderViewModel: setAllSelected posts selectionChanged, and the
 * observer of that value asks MediaScanViewModel for the current count and size to refresh the
 * delete button, the counter and the check-all icon. When deletion is confirmed, the fragment
 * hands off to DeepCleanFragment through MainDetailManager.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.view.adapter.GroupedCleanAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.CleanGuard;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RepeatFileDetailFragment extends BaseBlurFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;

    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;

    @BindView(R.id.tv_delete)
    TextView mDeleteTv;

    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    @BindView(R.id.rcv_detail)
    RecyclerView mRecyclerView;

    private GroupedCleanAdapter adapter;
    private MediaScanViewModel deepCleanViewModel;
    private SortOrderViewModel selectionViewModel;
    /**
     * Mirrors the check-all icon, and is written only by updateSelectAllIcon. The check-all tap
     * inverts this value.
     */
    private boolean allSelected;
    /**
     * Formatted size of the current selection, or null when nothing is selected. confirmDelete
     * relies on it to tell whether anything can be deleted.
     */
    private String selectedSizeText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repeat_file_detail;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Pads the header by the status bar height, so the toolbar is not drawn under the status
        // bar.
        ScreenUtils.setStatusBarPadding(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back icon removes this fragment directly. commitAllowingStateLoss lets the
                // removal go through even after the activity has saved its state.
                getParentFragmentManager().beginTransaction()
                        .remove(RepeatFileDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });

        deepCleanViewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        deepCleanViewModel.duplicateGroups.observe(this, new Observer<List<SizedGroup>>() {
            @Override
            public void onChanged(List<SizedGroup> groups) {
                // A null or empty list shows the empty layout and leaves the adapter untouched.
                if (groups == null || groups.isEmpty()) {
                    mContentLay.setVisibility(View.GONE);
                    mEmptyLay.setVisibility(View.VISIBLE);
                } else {
                    mContentLay.setVisibility(View.VISIBLE);
                    mEmptyLay.setVisibility(View.GONE);
                    // Every non-empty emission builds a new adapter and resets the selection to
                    // all selected.
                    setupAdapter(groups);
                }
            }
        });

        selectionViewModel = new ViewModelProvider(requireActivity()).get(SortOrderViewModel.class);
        // Every post to selectionChanged, whether true or false, triggers a full recount. The
        // posted value itself is ignored.
        selectionViewModel.selectionChanged.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                deepCleanViewModel.computeDuplicateSelection((count, totalSize, allSelected) -> {
                    // With nothing selected the delete button is disabled and faded to 40%
                    // opacity. Clearing selectedSizeText also blocks confirmDelete.
                    if (count <= 0) {
                        selectedSizeText = null;
                        RepeatFileDetailFragment.this.mDeleteTv.setText(R.string.cleaner_delete);
                        RepeatFileDetailFragment.this.mDeleteTv.setEnabled(false);
                        RepeatFileDetailFragment.this.mDeleteTv.setAlpha(0.4f);
                    } else {
                        selectedSizeText = FileUtils.formatFileSize(totalSize);
                        // The button label includes the formatted total, for example a delete
                        // label with the selection's formatted total in it.
                        RepeatFileDetailFragment.this.mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));
                        RepeatFileDetailFragment.this.mDeleteTv.setEnabled(true);
                        RepeatFileDetailFragment.this.mDeleteTv.setAlpha(1f);
                    }
                    RepeatFileDetailFragment.this.mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    // The icon follows the all-selected flag from the recount, so it unticks when
                    // the user deselects a single item.
                    RepeatFileDetailFragment.this.updateSelectAllIcon(allSelected);
                });
            }
        });
    }

    private void setupAdapter(List<SizedGroup> repeatList) {
        adapter = new GroupedCleanAdapter(requireActivity(), repeatList);
        // Grid with four spans per row, driven by the grouped adapter.
        mRecyclerView.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 4, adapter));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // Selecting all here posts selectionChanged, which fills the counter and the delete button
        // for the new list.
        setAllSelected(true);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_delete) {
            confirmDelete();
        } else if (viewId == R.id.lay_check_all) {
            setAllSelected(!allSelected);
        }
        // Reports the tap to Sensors Analytics after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void confirmDelete() {
        // CleanGuard must allow cleaning both before the dialog opens and again on confirmation.
        // Cleaning can become disallowed while the dialog is showing.
        if (!CleanGuard.getInstance().canClean()) {
            return;
        }

        // With nothing selected no dialog opens, even if the button was enabled some other way.
        if (TextUtils.isEmpty(selectedSizeText)) {
            return;
        }

        AlertDialogFragment.AlertBuilder builder = new AlertDialogFragment.AlertBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSizeText));
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback() {
            @Override
            public void onPositive() {
                super.onPositive();
                if (!CleanGuard.getInstance().canClean()) {
                    return;
                }
                // DeepCleanFragment is opened with argument 3, which hands the actual deletion to
                // that screen.
                MainDetailManager.getInstance().showFragment(DeepCleanFragment.newInstance(3), false);
            }
        });
        // The event is sent as soon as the dialog is shown, whether or not the user confirms.
        EventBuilder.create("click_clean_repeat_file").send();
    }

    /**
     * The icon changes at once. Because selectAllState and selectionChanged are posted, their
     * observers, including the recount above, run on a later main-thread pass.
     */
    private void setAllSelected(boolean selected) {
        updateSelectAllIcon(selected);
        deepCleanViewModel.setDuplicateSelection(selected);
        selectionViewModel.selectAllState.postValue(selected);
        selectionViewModel.selectionChanged.postValue(selected);
    }

    /**
     * This is the only writer of allSelected, so the field and the drawable never disagree.
     */
    private void updateSelectAllIcon(boolean isSelectAll) {
        allSelected = isSelectAll;
        mCheckIv.setImageResource(isSelectAll
                ? R.drawable.ic_deepclean_selectall
                : R.drawable.ic_deepclean_unselectall);
    }
}
