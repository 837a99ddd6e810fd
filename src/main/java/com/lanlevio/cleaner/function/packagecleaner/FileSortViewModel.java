package com.lanlevio.cleaner.function.packagecleaner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.IdLabel;
import com.lanlevio.cleaner.public_.clean.LabeledValue;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lib.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileSortViewModel extends AndroidViewModel {
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<LabeledValue<Boolean>> resultState = new MutableLiveData<>();
    private List<TypeInfo> sortOptions = new ArrayList<>();
    private int mediaType;
    private int sortMode;

    public FileSortViewModel(@NonNull Application application) {
        super(application);
        sortOptions.add(new TypeInfo(1, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new TypeInfo(2, application.getString(R.string.cleaner_detail_group_oldest)));
        sortOptions.add(new TypeInfo(3, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new TypeInfo(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public AdScene getInteractionVideoScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public int getSortMode() {
        return sortMode;
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public List<IdLabel> getTypeOptions() {
        List<IdLabel> options = new ArrayList<>();
        if (mediaType == 5) {
            options.add(new IdLabel(0, getApplication().getString(R.string.cleaner_video_chat)));
            options.add(new IdLabel(1, getApplication().getString(R.string.cleaner_video_save)));
        } else if (mediaType == 4) {
            options.add(new IdLabel(0, getApplication().getString(R.string.cleaner_image_chat)));
            options.add(new IdLabel(1, getApplication().getString(R.string.cleaner_image_save)));
        } else {
            options.add(new IdLabel(0, ""));
        }

        return options;
    }

    public int getSortValue(int position) {
        return sortOptions.get(position).getId();
    }

    public int getSortOptionCount() {
        return sortOptions.size();
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setSelection(int sortId, int typeId) {
        sortMode = sortId;
        mediaType = typeId;
    }

    public String getSortOptionName(int position) {
        return sortOptions.get(position).getLabel();
    }

    public List<SizedGroup> groupItems(List<FileItem> files) {
        Map<String, List<FileItem>> groupItems = new LinkedHashMap<>();

        for (FileItem fileItem : files) {
            String date = DateUtils.formatDateFromMillis(fileItem.getModifiedTime());
            List<FileItem> items = groupItems.get(date);
            if (items == null) {
                items = new ArrayList<>();
                groupItems.put(date, items);
            }
            items.add(fileItem);
        }

        List<SizedGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> entry : groupItems.entrySet()) {
            SizedGroup group = new SizedGroup(entry.getKey(), entry.getValue());
            group.setExpanded(true);
            groups.add(group);
        }

        return groups;
    }
}
