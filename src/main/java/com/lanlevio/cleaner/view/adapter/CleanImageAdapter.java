/*
 * Shows the image or video files of one chat-clean group, each with its size, a Glide thumbnail, a
 * play marker for videos and a selection check. Two activity-scoped view models drive it.
 * FileSortViewModel's resultState triggers a redraw, and selection toggles are posted to its
 * loadingState. ChatCleanViewModel's cleanResult triggers removal of items flagged as cleaned.
 * Incoming events count only when their id equals groupType, so several adapters can listen to the
 * same LiveData without acting on each other's groups.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.function.packagecleaner.ChatCleanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.FileSortViewModel;
import com.lanlevio.cleaner.v.a.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 聊天清理-视频/图片列表
 */
public class CleanImageAdapter extends BaseRecyclerAdapter<FileItem> {

    private ChatCleanViewModel selectionViewModel;
    private FileSortViewModel detailViewModel;
    private Activity activity;
    private int mediaType;
    private int groupType;

    public CleanImageAdapter(FragmentActivity activity, int mediaType, int groupType, List<FileItem> datas) {
        super(activity, R.layout.item_clean_detail_videoimg, datas);
        this.activity = activity;
        this.mediaType = mediaType;
        this.groupType = groupType;

        // Both view models come from the activity scope, so every user inside this activity sees
        // the same instances and LiveData.
        selectionViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(activity).get(FileSortViewModel.class);
        // The activity is the lifecycle owner, so these observers stay registered until the
        // activity is destroyed rather than when this adapter is dropped.
        detailViewModel.resultState.observe(activity, result -> {
            if (result.getId() == CleanImageAdapter.this.groupType) {
                notifyDataSetChanged();
            }
        });
        // Only a clean result for this group prunes the list; results for other groups are ignored
        // here.
        selectionViewModel.cleanResult.observe(activity, clean -> {
            if (CleanImageAdapter.this.groupType == clean.getId()) {
                removeCleanedItems();
            }
        });
        setOnItemClickListener((pos, item) -> {
            // 4 为图片，其余类型交给系统打开
            if (mediaType == 4) {
                PhotoViewActivity.start(this.activity, item.getPath());
            } else {
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
            }
        });
    }

    /**
     * Runs on every bind, and the check listener captures this row's item, so it is reattached
     * each time a recycled view shows a different item.
     */
    @Override
    public void convert(BaseViewHolder holder, FileItem item) {
        holder.setText(R.id.tv_size, FileUtils.formatFileSize(item.getSize()));
        ImageView imageView = holder.getView(R.id.iv_img);
        Glide.with(imageView.getContext())
                .load(item.getPath())
                .into(imageView);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        // 5 为视频
        if (mediaType == 5) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
        ImageView ivCheck = holder.getView(R.id.iv_check);
        // A tap flips the item's flag, updates the icon at once and redraws the list. It then
        // posts the new state to loadingState: true after selecting, false after deselecting.
        // postValue delivers on the main thread later, and only the latest value if several are
        // posted first.
        ivCheck.setOnClickListener(view -> {
            boolean selected = !item.isSelected();
            updateCheckIcon(ivCheck, selected);
            item.setSelected(selected);
            notifyDataSetChanged();
            detailViewModel.loadingState.postValue(selected);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Sets the icon from the stored flag so a recycled view never keeps the previous item's
        // check state.
        updateCheckIcon(ivCheck, item.isSelected());
    }

    private void updateCheckIcon(ImageView ivCheck, boolean selected) {
        ivCheck.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * The iterator's own remove drops entries during the walk without a
     * ConcurrentModificationException. A single redraw follows the whole pass, and an empty list
     * just redraws.
     */
    private void removeCleanedItems() {
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isCleaned()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
