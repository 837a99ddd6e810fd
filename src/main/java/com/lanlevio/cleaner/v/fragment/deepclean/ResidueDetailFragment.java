/*
 * Lists leftover app files held by the activity-scoped MediaScanViewModel, lets the user select
 * them and confirms their deletion. initView attaches to that view model and to
 * SortOrderViewModel, then refreshList shows either the list or the empty view and posts
 * selectionChanged. Each post of selectionChanged, from this class or elsewhere, makes the view
 * model recompute the selection. Its callback then updates the delete button, the selected count
 * and the check-all icon. Confirming the dialog hands off to DeepCleanFragment.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.view.adapter.DeepCleanResidueAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.NetworkUtils;
import com.lib.common.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ResidueDetailFragment extends BaseBlurFragment {

    public static ResidueDetailFragment newInstance() {
        return new ResidueDetailFragment();
    }

    /**
     * Replaced with a new adapter each time showList runs. It wraps the group objects taken from
     * the view model.
     */
    private RecyclerView.Adapter adapter;

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;

    @BindView(R.id.tv_delete)
    TextView mDeleteTv;

    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    private MediaScanViewModel residueViewModel;
    private SortOrderViewModel actionViewModel;

    /**
     * Mirrors the check-all icon and is set through setAllSelected, both by the toggle and by the
     * recomputed selection. A tap therefore flips whatever state was last shown.
     */
    private boolean allSelected;
    /**
     * Formatted size of the current selection, or null when nothing is selected. The empty check
     * in showDeleteConfirm relies on that null to do nothing.
     */
    private String selectedSize;

    private void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_residue_detail_title));
    }

    /**
     * Shows a delete confirmation dialog and, on confirm, opens the deep clean screen with type 2.
     */
    private void showDeleteConfirm() {
        // Without a network the tap ends here with no dialog, and the click event further down is
        // not sent.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.AlertBuilder builder = new AlertDialogFragment.AlertBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback() {
            @Override
            public void onPositive() {
                super.onPositive();
                // Checked again because the network may drop while the dialog is open.
                if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                    return;
                }
                MainDetailManager.getInstance().switchTo(DeepCleanFragment.newInstance(2), false);
            }
        });
        // Reached only after both guards pass and the dialog has been shown.
        EventBuilder.create("click_clean_trash_file").send();
    }

    private void refreshList() {
        // Reads the value current at call time; nothing in this class reads it again.
        List<AppRubbishGroup> itemList = residueViewModel.cacheItems.getValue();
        if (itemList != null && !itemList.isEmpty()) {
            setContentVisible(true);
            showList(itemList);
        } else {
            setContentVisible(false);
        }
        // Posting makes the observer registered in initView recompute counts for the freshly
        // unchecked groups. It runs for an empty list too, which leaves delete disabled when the
        // count is 0.
        actionViewModel.selectionChanged.postValue(false);
    }

    private void setContentVisible(boolean visible) {
        mContentLay.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tv_delete, R.id.lay_check_all})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete: {
                showDeleteConfirm();
                break;
            }
            case R.id.lay_check_all: {
                // Inverts the state currently shown: when allSelected is true, this clears every
                // selection.
                toggleAllSelection(!allSelected);
                break;
            }
        }
        // Reports the click to the Sensors Data SDK after either button is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setAllSelected(boolean selected) {
        allSelected = selected;
        mCheckIv.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ScreenUtils.setStatusBarPadding(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Removes only this fragment. State loss is allowed so the tap still works after
                // state has been saved.
                getParentFragmentManager().beginTransaction().remove(ResidueDetailFragment.this).commitAllowingStateLoss();
            }
        });

        residueViewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        actionViewModel = new ViewModelProvider(requireActivity()).get(SortOrderViewModel.class);
        actionViewModel.selectionChanged.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean checked) {
                // Example: with 0 selected, selectedSize becomes null, delete is disabled at 40%
                // alpha, and a later tap on it returns early in showDeleteConfirm.
                residueViewModel.computeCacheSelection((selectedCount, selectedBytes, isAllSelected) -> {
                    if (selectedCount > 0) {
                        selectedSize = FileUtils.formatFileSize(selectedBytes);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1.0f);
                    } else {
                        selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.dc_residue_selected_count, selectedCount));
                    setAllSelected(isAllSelected);
                });
            }
        });

        // Runs after the observer is attached, so the selectionChanged value it posts is handled.
        refreshList();
    }

    private void showList(List<AppRubbishGroup> itemList) {
        // Every group starts unchecked each time the list is shown, whatever was selected before.
        for (AppRubbishGroup group : itemList) {
            group.setChecked(false);
        }
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DeepCleanResidueAdapter(requireActivity(), itemList);
        // With no item animator, toggling a check redraws rows without change animations.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private void toggleAllSelection(boolean selectAll) {
        setAllSelected(selectAll);
        // The view model's selection changes first. The two posts follow, so the recomputed counts
        // and button text reflect the new selection.
        residueViewModel.setCacheSelected(selectAll);
        actionViewModel.selectAllState.postValue(selectAll);
        actionViewModel.selectionChanged.postValue(selectAll);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_residue_detail;
    }
}
