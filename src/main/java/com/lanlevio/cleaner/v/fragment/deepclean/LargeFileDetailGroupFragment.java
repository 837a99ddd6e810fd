/*
 * Shows one tab's list of large files, sorted by the order chosen when the fragment was created.
 * The list comes from the activity-scoped MediaScanViewModel, so every tab shares the same scan
 * result. Each emission of largeFiles is copied, sorted by groupType and given to a new
 * CleanDetailAdapter. The source list is never reordered.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.view.adapter.CleanDetailAdapter;
import com.lib.common.base.BaseBlurFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LargeFileDetailGroupFragment extends BaseBlurFragment {
    /**
     * Argument key under which newInstance stores the sort order and initView reads it back.
     */
    private static final String GROUP_TYPE_KEY = "GROUP_TYPE";

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private RecyclerView.Adapter adapter;
    private int groupType;
    private MediaScanViewModel viewModel;

    /**
     * Use this factory instead of the constructor, so the sort type survives fragment recreation
     * inside the arguments bundle.
     */
    public static LargeFileDetailGroupFragment newInstance(int groupType) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GROUP_TYPE_KEY, groupType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Without arguments the fragment falls back to type 3, which sorts largest first.
        groupType = getArguments() != null ? getArguments().getInt(GROUP_TYPE_KEY) : 3;

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);

        // 观察大文件数据变化
        viewModel.largeFiles.observe(this, new Observer<List<FileItem>>() {
            // The fragment itself is the lifecycle owner, so updates stop once it is destroyed and
            // the latest value is replayed when it starts again.
            @Override
            public void onChanged(List<FileItem> fileItems) {
                showData(fileItems);
            }
        });
    }

    private void showData(List<FileItem> fileItems) {
        // A null or empty emission returns early and leaves whatever adapter was already showing.
        if (fileItems == null || fileItems.isEmpty()) return;
        
        // 根据 groupType 排序
        List<FileItem> sorted = sortByType(fileItems, groupType);
        
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CleanDetailAdapter(getActivity(), sorted);
        // Turning off item animations keeps rows still when the adapter is swapped on every
        // emission.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    /**
     * The comparator maps the difference to 1 or -1 so the larger value comes first. For example,
     * type 1 with modified times 200 and 100 gives a difference of 100 and returns -1, so the
     * newest file comes first. Type 4 swaps the operands: sizes 10 and 50 give 50 - 10 = 40 and
     * return -1, so the smaller file leads.
     */
    private List<FileItem> sortByType(List<FileItem> list, int type) {
        List<FileItem> copy = new ArrayList<>(list);
        Collections.sort(copy, (o1, o2) -> {
            // A null element compares equal to anything, so its position depends on where the sort
            // leaves it.
            if (o1 == null || o2 == null) return 0;
            long diff = 0L;
            switch (type) {
                case 1: // 日期-新到旧
                    diff = o1.getModifiedTime() - o2.getModifiedTime();
                    break;
                case 2: // 日期-旧到新
                    diff = o2.getModifiedTime() - o1.getModifiedTime();
                    break;
                case 3: // 大小-大到小
                    diff = o1.getSize() - o2.getSize();
                    break;
                case 4: // 大小-小到大
                    diff = o2.getSize() - o1.getSize();
                    break;
                // Any other type leaves the difference at zero, so every pair ties and the stable
                // sort keeps the original order.
                default:
                    break;
            }
            if (diff == 0L) return 0;
            return diff < 0L ? 1 : -1;
        });
        return copy;
    }
}
