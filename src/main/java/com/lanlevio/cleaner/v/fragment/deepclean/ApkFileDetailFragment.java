/*
 * Lists APK files in groups and lets the user select them and start a clean. initView links two
 * activity-scoped view models. MediaScanViewModel supplies apkFiles and the selection state for
 * type 1. Every value on SortOrderViewModel.selectionChanged makes the observer call
 * computeSelection and refresh the count, the delete button and the check-all icon. loadData fills
 * the list and posts an initial signal. The delete button opens a confirm dialog, which opens
 * DeepCleanFragment with type 1; both steps require a logged-in user.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.view.adapter.ApkGroupAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;
import app.user.UserInfoManager;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

/**
 * 深度清理-APK
 */
public class ApkFileDetailFragment extends BaseBlurFragment {


    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    // 列表操作部分
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;


    /**
     * Stays null until showList runs, which happens only when the list is non-empty; toggleAll
     * checks for this.
     */
    private ApkGroupAdapter adapter;
    private MediaScanViewModel apkViewModel;
    private SortOrderViewModel deleteViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }

    private void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    /**
     * selectedSize is non-empty only when computeSelection reports at least one selected item, so
     * no dialog appears with nothing selected.
     */
    private void showDeleteDialog() {
        if (!UserInfoManager.getInstance().isLoggedIn()) return;

        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.AlertBuilder builder = new AlertDialogFragment.AlertBuilder().setTitle(getString(R.string.cleaner_delete_confirm_title)).setTips(getString(R.string.cleaner_delete_confirm_tips)).setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));

        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback() {
            @Override
            public void onPositive() {
                super.onPositive();
                // Login is checked again at confirm time because it may change while the dialog is
                // open.
                if (!UserInfoManager.getInstance().isLoggedIn()) return;

                // Type 1 here matches the type used in computeSelection and setSelectedForType.
                MainDetailManager.getInstance()
                        .openFragment(DeepCleanFragment.newInstance(1), false);
            }
        });

        // Sent each time the dialog is shown, and only after both guards have passed.
        EventBuilder.create("click_clean_useless_apk").send();
    }

    /**
     * Mirrors the check-all icon; it is set only through setAllChecked, and a click toggles its
     * inverse.
     */
    private boolean allSelected;

    private void loadData() {
        // Reads the current value once without observing, so later changes to apkFiles do not
        // refresh this screen.
        List<SizedGroup> list = apkViewModel.apkFiles.getValue();
        if (list != null && !list.isEmpty()) {
            setContentVisible(true);
            showList(list);
        } else {
            setContentVisible(false);
        }

        // The observer is registered before loadData, so this signal computes the first summary
        // after showList has cleared the selections.
        deleteViewModel.selectionChanged.postValue(false);
    }

    /**
     * A formatted size while something is selected, and null when nothing is. showDeleteDialog
     * uses it as its guard.
     */
    private String selectedSize;

    private void setContentVisible(boolean visible) {
        mContentLay.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_check_all:
                toggleAll(!allSelected);
                break;

            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
    }

    private void setAllChecked(boolean checked) {
        allSelected = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ScreenUtils.setStatusBarPadding(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back icon removes this fragment from its parent manager.
                getParentFragmentManager().beginTransaction().remove(ApkFileDetailFragment.this).commitAllowingStateLoss();
            }
        });

        // 列表数据
        apkViewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);

        // 删除
        deleteViewModel = new ViewModelProvider(requireActivity()).get(SortOrderViewModel.class);
        deleteViewModel.selectionChanged.observe(this, aBoolean -> {
            apkViewModel.computeSelection(1, (totalCount, totalSize, allChecked) -> {
                // For example, a count of 3 enables the button at full alpha with the formatted
                // size. A count of 0 clears selectedSize, disables the button and dims it to 0.4.
                if (totalCount > 0) {
                    selectedSize = FileUtils.formatFileSize(totalSize);
                    mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSize));
                    mDeleteTv.setEnabled(true);
                    mDeleteTv.setAlpha(1F);

                } else {
                    selectedSize = null;
                    mDeleteTv.setText(R.string.cleaner_delete);
                    mDeleteTv.setEnabled(false);
                    mDeleteTv.setAlpha(0.4F);
                }

                mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, totalCount));
                // The icon follows allChecked from the view model, so deselecting a single item
                // also clears select-all.
                setAllChecked(allChecked);
            });
        });

        loadData();
    }

    /**
     * The groups come from the shared view model, so every group and child is deselected first to
     * drop selections left from an earlier visit.
     */
    private void showList(List<SizedGroup> groups) {

        // 重置状态
        for (SizedGroup group : groups) {
            group.setSelected(false);
            List<FileItem> children = group.getItems();
            if (children != null) {
                for (FileItem child : children) {
                    child.setSelected(false);
                }
            }
        }

        adapter = new ApkGroupAdapter(getActivity(), groups);

        // One column, so each group and each item fills a whole row.
        GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 1, adapter);
        mDetailRcv.setLayoutManager(layoutManager);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private void toggleAll(boolean select) {
        setAllChecked(select);

        // The model is updated first. setValue then runs the observer synchronously against the
        // new state, and the adapter redraws last.
        apkViewModel.setSelectedForType(1, select);
        deleteViewModel.selectionChanged.setValue(select);
        if (adapter != null) {
            adapter.selectAll(select);
        }
    }
}
