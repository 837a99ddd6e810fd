/*
 * Shows the files of one type, chosen by the fileType argument, and lets the user select them for
 * a clean. Types 5 to 8 load audio, video, document or image lists from MediaScanViewModel. Types
 * 5 and 7 use a flat list; types 6 and 8 are sorted by size, grouped by date and shown in a
 * 3-column grid. selectionChanged on SortOrderViewModel drives the summary through
 * computeSelection. The delete dialog removes this fragment and opens DeepCleanFragment with the
 * same type.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.events.EventBuilder;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.view.adapter.AllSelectCleanAdapter;
import com.lanlevio.cleaner.view.adapter.VideoGroupAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseBlurFragment;
import app.user.UserInfoManager;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;

import java.util.List;

public class DeepFileDetailFragment extends BaseBlurFragment {

    /**
     * Argument keys written by newInstance and read in initView.
     */
    private static final String KEY_TITLE = "args_title";
    private static final String KEY_FILE_TYPE = "args_file_type";

    public static DeepFileDetailFragment newInstance(String title, int fileType) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_FILE_TYPE, fileType);
        DeepFileDetailFragment fragment = new DeepFileDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_file_detail;
    }

    /**
     * Read from the arguments in initView. It selects the source list and the adapter, and it
     * scopes the selection calls and the clean that is opened.
     */
    private int fileType;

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

    private MediaScanViewModel fileViewModel;
    private SortOrderViewModel deleteViewModel;

    /**
     * Guarded by login and by selectedSize, which is null while nothing is selected.
     */
    private void showDeleteDialog() {
        if (!UserInfoManager.getInstance().isLoggedIn()) return;

        if (TextUtils.isEmpty(selectedSize)) {
            return;
        }
        AlertDialogFragment.AlertBuilder builder = new AlertDialogFragment.AlertBuilder().setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips)).setPositiveText(getString(R.string.cleaner_delete_size, selectedSize));

        AlertDialogFragment.showWithBuilder(getChildFragmentManager(), builder, new AlertDialogFragment.Callback() {
            @Override
            public void onPositive() {
                super.onPositive();
                // Login is checked again at confirm time, since it may change while the dialog is
                // open.
                if (!UserInfoManager.getInstance().isLoggedIn()) return;

                // This fragment is removed before the clean screen opens, so going back does not
                // return to this list.
                requireActivity().getSupportFragmentManager().beginTransaction().remove(DeepFileDetailFragment.this)
                        .commitAllowingStateLoss();

                MainDetailManager.getInstance().openFragment(DeepCleanFragment.newInstance(fileType), false);
            }
        });

        // Sent each time the dialog is shown, and only after both guards have passed.
        EventBuilder.create("click_clean_trash_file").send();
    }

    /**
     * allSelected mirrors the check-all icon. selectedSize holds the formatted selected size, or
     * null when nothing is selected.
     */
    private boolean allSelected;
    private String selectedSize;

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

    /**
     * Any type outside 5 to 8 leaves the list null, so the empty layout is shown and bindAdapter
     * is never reached.
     */
    private void loadFileList(int fileType) {
        List<FileItem> list = null;
        switch (fileType) {
            case 5:
                list = fileViewModel.audioFiles.getValue();
                break;
            case 6:
                list = fileViewModel.videoFiles.getValue();
                break;
            case 7:
                list = fileViewModel.documentFiles.getValue();
                break;
            case 8:
                list = fileViewModel.imageFiles.getValue();
                break;
            default:
        }

        if (list != null && !list.isEmpty()) {
            setContentVisible(true);
            bindAdapter(list);
        } else {
            setContentVisible(false);
        }

        // The observer is registered before this call, so the posted false computes the initial
        // selection summary.
        deleteViewModel.selectionChanged.postValue(false);
    }

    private void setContentVisible(boolean visible) {
        mContentLay.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        ScreenUtils.setStatusBarPadding(getContext(), mHeaderView);

        // Requires the arguments set by newInstance; without them getArguments returns null and
        // these reads throw.
        String title = getArguments().getString(KEY_TITLE);
        fileType = getArguments().getInt(KEY_FILE_TYPE);

        mHeaderView.setTitle(title);

        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The back icon removes this fragment from its parent manager.
                getParentFragmentManager().beginTransaction().remove(DeepFileDetailFragment.this)
                        .commitAllowingStateLoss();
            }
        });

        fileViewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);

        // 删除
        deleteViewModel = new ViewModelProvider(requireActivity()).get(SortOrderViewModel.class);
        deleteViewModel.selectionChanged.observe(this, aBoolean -> {
            fileViewModel.computeSelection(fileType, (totalCount, totalSize, allChecked) -> {
                // For example, a count of 2 with totalSize formatted to a size string enables the
                // button and labels it with that string. A count of 0 clears selectedSize,
                // disables the button and dims it to 0.4.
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
                // The icon follows allChecked from the view model, so deselecting one item also
                // clears select-all.
                setAllChecked(allChecked);
            });
        });

        loadFileList(fileType);
    }

    private void setAllChecked(boolean checked) {
        allSelected = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Called only with a non-empty list, which requires a type from 5 to 8, so one of the two
     * branches always runs.
     */
    private void bindAdapter(List<FileItem> list) {
        switch (fileType) {
            case 5:
            case 7: {
                mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                AllSelectCleanAdapter adapter = new AllSelectCleanAdapter(requireActivity(), list);
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(adapter);
                break;
            }

            case 6:
            case 8: {
                // groupByDate receives the size-sorted list rather than the raw one.
                List<FileItem> sortList = fileViewModel.sortBySizeDesc(list);

                // 分组数据
                List<SizedGroup> dateGroups = fileViewModel.groupByDate(sortList);
                // 层级的展示
                VideoGroupAdapter adapter = new VideoGroupAdapter(requireActivity(),fileType, dateGroups);
                // A 3-column grid for the grouped media types; the flat types use a single linear
                // column.
                GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(getActivity(), 3, adapter);
                mDetailRcv.setLayoutManager(layoutManager);
                mDetailRcv.setItemAnimator(null);
                mDetailRcv.setAdapter(adapter);
                break;
            }
        }
    }

    /**
     * The model is updated first. selectAllState and selectionChanged are then posted, so their
     * observers run on a later main-thread pass. No adapter is called directly here.
     */
    private void toggleAll(boolean select) {
        setAllChecked(select);

        fileViewModel.setSelectedForType(fileType, select);
        deleteViewModel.selectAllState.postValue(select);
        deleteViewModel.selectionChanged.postValue(select);
    }

}
