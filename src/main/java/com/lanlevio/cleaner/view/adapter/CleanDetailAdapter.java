/*
 * Shows cleanable files as one flat list, each row with a type icon, name, formatted size and
 * check icon. A row tap opens the file. A check-icon tap flips that item's own flag and posts the
 * new value to the activity-scoped selection model. Two observed events on the shared models
 * either redraw every row or strip items already cleaned. Both view models come from the activity,
 * so other adapters in that activity see the same instances.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.packagecleaner.MediaScanViewModel;
import com.lanlevio.cleaner.function.packagecleaner.SortOrderViewModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MimeTypes;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

/**
 * Flat list of cleanable files. Each FileItem carries its own check flag (isSelected), and the
 * check icon flips it. External events redraw the list or prune it in place.
 */
public class CleanDetailAdapter extends BaseRecyclerAdapter<FileItem> {

    private MediaScanViewModel pruneViewModel;

    private SortOrderViewModel selectAllViewModel;

    public CleanDetailAdapter(FragmentActivity activity, List<FileItem> mData) {
        super(activity, R.layout.item_clean_detail, mData);
        // The models are obtained from the activity rather than a fragment, so every adapter built
        // on the same activity shares these two instances and their events.
        pruneViewModel = new ViewModelProvider(activity).get(MediaScanViewModel.class);
        selectAllViewModel = new ViewModelProvider(activity).get(SortOrderViewModel.class);
        // The posted value is ignored. Rows rebind and each reads its item's own flag, so this
        // only refreshes the icons.
        selectAllViewModel.selectAllState.observe(activity, result -> {
            notifyDataSetChanged();
        });
        pruneViewModel.cleanedSize.observe(activity, result -> {
            removeDeleted();
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                FileItem model = (FileItem) item;
                AppUtils.openFileByPath(activity, model.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        // The listener is attached once, when the holder is created, not on each bind. It
        // therefore cannot capture an item and relies on whatever convert last stored in the tag.
        ImageView checkbox = holder.getView(R.id.iv_check_status);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                FileItem item = (FileItem) v.getTag();
                boolean target = !item.isSelected();
                item.setSelected(target);
                // Every row is redrawn before the post, so the icon reflects the new flag even
                // though only this row changed.
                notifyDataSetChanged();
                selectAllViewModel.selectionChanged.postValue(target);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem model) {
        ImageView icon = holder.getView(R.id.iv_icon);
        TextView title = holder.getView(R.id.tv_name);
        TextView size = holder.getView(R.id.tv_size);
        ImageView status = holder.getView(R.id.iv_check_status);
        // the check icon's click handler reads the bound item from the tag
        status.setTag(model);
        icon.setImageResource(getFileTypeIcon(model.getPath()));
        title.setText(model.getName());
        size.setText(FileUtils.formatFileSize(model.getSize()));
        setCheckIcon(status, model.isSelected());
    }

    private void setCheckIcon(ImageView img, boolean selected) {
        img.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * The checks run in the order image, video, audio, and a path matching none of them gets the
     * unknown-type icon.
     */
    private int getFileTypeIcon(String path) {
        if (MimeTypes.isImage(path)) {
            return R.drawable.ic_wechat_filetype_img;
        }
        if (MimeTypes.isVideo(path)) {
            return R.drawable.ic_wechat_filetype_video;
        }
        if (MimeTypes.isAudio(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }

    private void removeDeleted() {
        // Iterator removal lets items be dropped mid-walk. For example, cleaned flags [false,
        // true, false] leave two rows. An empty list just redraws.
        Iterator<FileItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            FileItem model = iterator.next();
            boolean toBeDeleted = model.isCleaned();
            if (toBeDeleted) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
