/*
 * Shows a one-row grid of five media categories (pictures, videos, music, documents, install
 * packages), each with a total size read from the activity-scoped MediaScanViewModel. Tapping a
 * tile opens a detail page for that category. Each category has a fixed type code (8, 6, 5, 7, 1),
 * stored as the item's sortOrder and passed to getTotalSize and to the detail page. Scan results
 * refresh a tile by its fixed list position, while a cleaned-type event finds the tile by matching
 * that code.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.public_.clean.DisplayInfo;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lib.common.base.BaseBlurFragment;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncFragment extends BaseBlurFragment {

    @BindView(R.id.recycler_view2)
    RecyclerView mRecyclerView;
    FragmentFuncAdapter adapter;
    /**
     * The order of entries matters: the observers in observeData write to positions 0 to 4
     * directly, so inserting or reordering items here shifts which tile gets which size.
     */
    private List<DisplayInfo> items = new ArrayList<>();
    MediaScanViewModel viewModel;

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    protected void initView(View view) {
        super.initView(view);


        // Third argument is the size text, empty until an observer fills it; the fourth is the
        // type code that getTotalSize and the cleanedType observer use.
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture,"", 8));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video,"", 6));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music,"", 5));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file,"", 7));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg,"", 1));
        adapter = new FragmentFuncAdapter(getContext(), R.layout.item_deep_func, items);
        // Span count 5 equals the item count, so all tiles sit in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.setAdapter(adapter);

        // Dispatch is on the title resource; an item whose title is not listed does nothing when
        // tapped.
        adapter.setOnItemClickListener(( positiondi, itemdi) -> {
            switch (itemdi.titleRes) {
                case R.string.deep_function_picture:
                    openPicturePage();
                    break;
                case R.string.deep_function_video:
                    openVideoPage();
                    break;
                case R.string.deep_function_music:
                    openMusicPage();
                    break;
                case R.string.deep_function_file:
                    openFilePage();
                    break;
                case R.string.deep_function_pkg:
                    openApkPage();
                    break;
            }


        });


        observeData();

    }

    private void observeData() {
        {
            // Scoped to the activity, so this fragment sees the same scan results as other screens
            // that fetch the model from the same activity.
            viewModel = new ViewModelProvider(requireActivity()).get(MediaScanViewModel.class);
            // The emitted map is ignored; the tile text is recomputed from getTotalSize with the
            // type code, here 1 for position 4 (the package tile).
            viewModel.apkFiles.observe(this, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(1));
                items.get(4).packageName=size;
                adapter.notifyItemChanged(4);
            });
            viewModel.documentFiles.observe(this, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(7));
                items.get(3).packageName=size;
                adapter.notifyItemChanged(3);
            });
            viewModel.audioFiles.observe(this, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(5));
                items.get(2).packageName=size;
                adapter.notifyItemChanged(2);
            });
            viewModel.videoFiles.observe(this, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(6));
                items.get(1).packageName=size;
                adapter.notifyItemChanged(1);
            });
            viewModel.imageFiles.observe(this, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(8));
                items.get(0).packageName=size;
                adapter.notifyItemChanged(0);
            });
            // After a clean, only tiles whose sortOrder equals the posted code are refreshed; for
            // example 5 updates position 2, the music tile. The Integer is unboxed for the
            // comparison, so the posted value must be non-null.
            viewModel.cleanedType.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    for (int i = 0; i < items.size(); i++) {
                        DisplayInfo tab = items.get(i);
                        if (tab.sortOrder == integer) {
                            tab.packageName = FileUtils.formatFileSize(viewModel.getTotalSize(integer));
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            });
        }
    }

    private void openFilePage() {
        // The title string and type code 7 go to the shared detail fragment; the code must match
        // the document tile's sortOrder.
        MainDetailManager.getInstance().showFragment(DeepFileDetailFragment.newInstance("文档管理",7), true);

    }

    private void openMusicPage() {
        MainDetailManager.getInstance().showFragment(DeepFileDetailFragment.newInstance("音乐管理",5), true);
    }

    private void openPicturePage() {
        MainDetailManager.getInstance().showFragment(DeepFileDetailFragment.newInstance("图片管理",8), true);

    }

    private void openVideoPage() {
        MainDetailManager.getInstance().showFragment(DeepFileDetailFragment.newInstance("视频管理",6), true);
    }

    private void openApkPage() {
        // Install packages use their own detail fragment instead of DeepFileDetailFragment with a
        // type code.
        MainDetailManager.getInstance().showFragment(ApkFileDetailFragment.newInstance(), true);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_function;
    }

    private class FragmentFuncAdapter extends BaseRecyclerAdapter<DisplayInfo> {

        public FragmentFuncAdapter(Context mContext, int layoutId, List<DisplayInfo> items) {
            super(mContext, layoutId, items);
        }



        @Override
        public void convert(BaseViewHolder holder, DisplayInfo item) {
            holder.setImageRes(R.id.iv_img, item.iconRes);
            holder.setTextRes(R.id.tv_title, item.titleRes);
            holder.setText(R.id.tv_size, item.packageName);

        }
    }
}
