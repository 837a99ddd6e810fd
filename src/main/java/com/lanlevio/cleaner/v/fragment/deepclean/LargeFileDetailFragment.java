/*
 * Shows large files in a tabbed pager and manages their selection and deletion. Selection changes
 * are signalled through the activity-scoped SortOrderViewModel; each signal asks
 * MediaScanViewModel to compute the count and size selected for type 0, and the result updates the
 * delete button, the selected-count text and the check-all icon. The check-all row toggles
 * selection for all large files and posts the new state back into the selection model, and the
 * delete button opens a confirmation dialog that, on confirm, shows DeepCleanFragment for type 0.
 * An empty or null large-file list swaps the content for an empty layout.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.view.adapter.LargeFileTabAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.StorageManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LargeFileDetailFragment extends BaseBlurFragment {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    private MediaScanViewModel fileModel;
    private SortOrderViewModel selectionModel;
    /**
     * Mirrors the check-all icon; a click flips this value, so it must stay in step with
     * updateCheckAll.
     */
    private boolean allChecked = false;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * refuses to open the dialog while it is empty.
     */
    private String selectedSize;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_file_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ScreenUtils.setStatusBarPadding(getContext(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back icon removes this fragment from its parent manager;
                // commitAllowingStateLoss allows the removal even after state has been saved.
                LargeFileDetailFragment.this.getParentFragmentManager().beginTransaction()
                        .remove(LargeFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        fileModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
        // A null or empty list hides the content layout and shows the empty layout; any non-empty
        // list does the reverse.
        fileModel.largeFiles.observe(this, mediaFileResults -> {
            if(mediaFileResults==null||mediaFileResults.isEmpty()){
                mContentLay.setVisibility(View.GONE);
                mEmptyLay.setVisibility(View.VISIBLE);
            }else {
                mContentLay.setVisibility(View.VISIBLE);
                mEmptyLay.setVisibility(View.GONE);
            }
        });
        selectionModel = new ViewModelProvider(requireActivity()).get(SortOrderViewModel.class);
        selectionModel.selectionChanged.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // calculate selected files
                fileModel.computeSelection(0, (selectedCount, selectedSize, isSelectedAll) -> {

                    if (selectedCount > 0) {
                        LargeFileDetailFragment.this.selectedSize = FileUtils.formatFileSize(selectedSize);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, LargeFileDetailFragment.this.selectedSize));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    } else {
                        LargeFileDetailFragment.this.selectedSize = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    // update selected count
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));

                    updateCheckAll(isSelectedAll);
                });
            }
        });
        setupPager();
    }

    private void setupPager() {
        // Posting once before the pager is set up makes the selection observer run, so the delete
        // bar, count and check-all icon start from the computed state; postValue delivers on the
        // main thread later.
        selectionModel.selectionChanged.postValue(false);

        LargeFileTabAdapter adapter = new LargeFileTabAdapter(requireActivity());
        mContentVp2.setAdapter(adapter);

        // Tab titles come from the selection model by page position.
        TabLayoutMediator mediator = new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> {
            tab.setText(selectionModel.getSortName(position));
        });
        mediator.attach();
    }




    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.lay_check_all) {
            // Toggles from the last known state, which the selection callback may have updated
            // through updateCheckAll.
            setAllChecked(!allChecked);
        } else if(id == R.id.tv_delete) {
            confirmDelete();
        }
        // Reports the click to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void confirmDelete() {
        // Returns without feedback when storage is unavailable or nothing is selected.
        if (!StorageManager.getInstance().isAvailable()) return;
        if(TextUtils.isEmpty(selectedSize))return;
        AlertDialogFragment.AlertBuilder builder = new AlertDialogFragment.AlertBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, this.selectedSize));
        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback() {
            @Override
            public void onPositive() {
                super.onPositive();
                // Storage is checked again because it can change while the dialog is open.
                if (!StorageManager.getInstance().isAvailable()) {
                    return;
                }
                MainDetailManager.getInstance().showFragment(DeepCleanFragment.newInstance(0), false);
            }
        });
        // This event is sent when the dialog is shown, whether or not the user confirms.
        EventBuilder.create("click_clean_huge_file").send();



    }

    private void updateCheckAll(boolean checked) {
        allChecked = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_deepclean_selectall : R.drawable.ic_deepclean_unselectall);
    }


    /**
     * Updates the icon at once, then marks every type-0 file in the model and posts both the
     * select-all state and a selection change; the change makes the observer recompute the
     * selection and call updateCheckAll again with the model's result.
     */
    private void setAllChecked(boolean allChecked) {
        updateCheckAll(allChecked);
        fileModel.setSelectedForType(0, allChecked);
        selectionModel.selectAllState.postValue(allChecked);
        selectionModel.selectionChanged.postValue(allChecked);
    }
}
