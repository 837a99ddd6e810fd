/*
 * A FrameLayout version of the media category grid: it inflates its own layout, lists the same
 * five categories with the same type codes, and opens the same detail pages on tap. Sizes come
 * from the MediaScanViewModel of the hosting activity, which must be an AppCompatActivity.
 * Observers are added each time the view is attached to a window and removed on detach through
 * stored removal actions, so they track the view's attachment rather than only the activity's
 * lifecycle. Until a size arrives, a tile shows a scanning label.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.public_.clean.DisplayInfo;
import com.lanlevio.cleaner.v.fragment.main.MainDetailManager;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncView extends FrameLayout {

    RecyclerView recyclerView;
    ViewFuncAdapter adapter;
    private List<DisplayInfo> items = new ArrayList<>();
    MediaScanViewModel viewModel;
    /**
     * Each entry removes one observer added by observeWhileAttached; filled on attach and run then
     * emptied on detach.
     */
    private final List<Runnable> observerRemovals = new ArrayList<>();


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup is done here instead of in the constructor, so it runs when the view is inflated
        // from XML; the layout is inflated as children of this view.
        inflate(getContext(), R.layout.fragment_deep_function, this);
        recyclerView = findViewById(R.id.recycler_view2);


        // Positions 0 to 4 are written to directly by the observers below, so this order must stay
        // in step with them.
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture,"", 8));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video,"", 6));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music,"", 5));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file,"", 7));
        items.add(new DisplayInfo(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg,"", 1));
        adapter = new ViewFuncAdapter(getContext(), R.layout.item_deep_func, items);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);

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
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers a fresh set of observers; because detach removes and clears them,
        // repeated attach and detach cycles do not pile up duplicates.
        observeData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs every removal collected since the last attach, then clears the list so the next
        // attach starts empty.
        for (Runnable removal : observerRemovals) {
            removal.run();
        }
        observerRemovals.clear();
    }

    /**
     * With the activity as owner, LiveData would keep the observer until the activity is
     * destroyed; the stored removal lets detach drop it earlier.
     */
    private <T> void observeWhileAttached(LiveData<T> data, Observer<T> observer) {
        data.observe(getActivity(), observer);
        observerRemovals.add(() -> data.removeObserver(observer));
    }

    private AppCompatActivity getActivity() {
        // Cast of the view's context; any context that is not an AppCompatActivity throws
        // ClassCastException here.
        return (AppCompatActivity) getContext();
    }

    public DeepFuncView(@NonNull Context context) {
        this(context, null);
    }
    public DeepFuncView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    private void observeData() {
        {
            // The model is tied to the activity. The observers use the activity lifecycle and are
            // registered only while this view is attached.
            viewModel = new ViewModelProvider(getActivity()).get(MediaScanViewModel.class);
            // The emitted value is unused; the tile text is recomputed from the model's total for
            // type 1, which belongs to the package tile at position 4.
            observeWhileAttached(viewModel.apkFiles, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(1));
                items.get(4).packageName = size;
                adapter.notifyItemChanged(4);
            });
            observeWhileAttached(viewModel.documentFiles, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(7));
                items.get(3).packageName = size;
                adapter.notifyItemChanged(3);
            });
            observeWhileAttached(viewModel.audioFiles, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(5));
                items.get(2).packageName = size;
                adapter.notifyItemChanged(2);
            });
            observeWhileAttached(viewModel.videoFiles, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(6));
                items.get(1).packageName = size;
                adapter.notifyItemChanged(1);
            });
            observeWhileAttached(viewModel.imageFiles, stringLongMap -> {
                String size = FileUtils.formatFileSize(viewModel.getTotalSize(8));
                items.get(0).packageName = size;
                adapter.notifyItemChanged(0);
            });
            // Refreshes only tiles whose sortOrder equals the posted code, e.g. 6 refreshes
            // position 1; the Integer is unboxed in the comparison, so it must be non-null.
            observeWhileAttached(viewModel.cleanedType, new Observer<Integer>() {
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
        // Opens the shared detail fragment with type code 7, matching the document tile's
        // sortOrder.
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
        // Install packages use a separate detail fragment that takes no type code.
        MainDetailManager.getInstance().showFragment(ApkFileDetailFragment.newInstance(), true);
    }


    private class ViewFuncAdapter extends BaseRecyclerAdapter<DisplayInfo> {

        public ViewFuncAdapter(Context mContext, int layoutId, List<DisplayInfo> items) {
            super(mContext, layoutId, items);
        }

        @Override
        public void convert(BaseViewHolder holder, DisplayInfo item) {
            holder.setImageRes(R.id.iv_img, item.iconRes);
            holder.setTextRes(R.id.tv_title, item.titleRes);
            // An empty or null size means no result has arrived yet, so the scanning string is
            // shown instead of a blank.
            if(!TextUtils.isEmpty(item.packageName)){
                holder.setText(R.id.tv_size,item.packageName);
            }else {
                holder.setTextRes(R.id.tv_size,R.string.file_scanning);
            }


        }

    }


}
