/*
 * Base list adapter for detail screens of cleanable files. Each row shows a type icon chosen from
 * the path, the file name, a formatted size and a check icon. Tapping a row opens the file by
 * path. Tapping the check icon flips that FileItem's selection, redraws the list and reports the
 * new value through notifySelectionChanged, which subclasses implement. Subclasses call
 * removeCleanedItems after a clean to drop the rows flagged as cleaned.
 */
package com.lanlevio.cleaner.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MimeTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Iterator;
import java.util.List;

public abstract class BaseCleanDetailAdapter extends BaseRecyclerAdapter<FileItem> {

    public BaseCleanDetailAdapter(FragmentActivity activity, List<FileItem> files) {
        super(activity, R.layout.item_clean_detail, files);
        // The listener is set once for the whole adapter and receives the tapped item, so no
        // per-row click wiring is needed in convert.
        setOnItemClickListener((position, item) -> AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider"));
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        ImageView checkStatusImg = holder.getView(R.id.iv_check_status);
        // Attached once per created holder. It finds its item through the view tag that convert
        // sets on each bind, so a recycled row toggles the item it currently shows, not the one it
        // was created for.
        checkStatusImg.setOnClickListener(v -> {
            FileItem fileItem = (FileItem) v.getTag();
            boolean selected = !fileItem.isSelected();
            fileItem.setSelected(selected);
            // Redraws every row so the icon matches the new flag before the subclass is told about
            // it.
            notifyDataSetChanged();
            notifySelectionChanged(selected);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem fileItem) {
        ImageView imageView = holder.getView(R.id.iv_icon);
        TextView nameTv = holder.getView(R.id.tv_name);
        TextView sizeTv = holder.getView(R.id.tv_size);
        ImageView checkStatusImg = holder.getView(R.id.iv_check_status);
        // The tag must be set before any tap can arrive, since the click listener in
        // onViewHolderCreated casts it back to FileItem.
        checkStatusImg.setTag(fileItem);
        imageView.setImageResource(getFileIcon(fileItem.getPath()));
        nameTv.setText(fileItem.getName());
        sizeTv.setText(FileUtils.formatFileSize(fileItem.getSize()));
        setCheckState(checkStatusImg, fileItem.isSelected());
    }

    /**
     * Receives the new value of the one item just toggled, not a summary of the whole list.
     */
    public abstract void notifySelectionChanged(boolean selected);

    private void setCheckState(ImageView view, boolean checked) {
        view.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Checks image first, then video, then audio. A path matching none of them falls back to the
     * unknown-type icon.
     */
    private int getFileIcon(String path) {
        if (MimeTypes.isImage(path)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (MimeTypes.isVideo(path)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (MimeTypes.isAudio(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    /**
     * Drops items whose isCleaned() is true. Removing through the iterator avoids the
     * ConcurrentModificationException that data.remove inside a for-each would raise.
     */
    protected void removeCleanedItems() {
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem fileItem = iterator.next();
            if (fileItem.isCleaned()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
