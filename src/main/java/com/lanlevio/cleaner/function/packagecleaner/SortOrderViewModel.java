package com.lanlevio.cleaner.function.packagecleaner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.public_.clean.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the four sort choices in display order. The index is a position in this list; the value
 * returned is the TypeInfo id, 1 to 4.
 */
public class SortOrderViewModel extends AndroidViewModel {

    /**
     * A row's check state changed (posted by the list adapters); the detail screen recounts its
     * selection on each value.
     */
    public final MutableLiveData<Boolean> selectionChanged = new MutableLiveData<>();
    /**
     * The detail screen's select-all toggle, with the new state; the list adapters redraw on it.
     */
    public final MutableLiveData<Boolean> selectAllState = new MutableLiveData<>();

    private List<TypeInfo> sortTypes = new ArrayList<>();
    public SortOrderViewModel(@NonNull Application application) {
        super(application);
        sortTypes.add(new TypeInfo(1,
                application.getString(R.string.cleaner_detail_group_newest)));
        sortTypes.add(new TypeInfo(2,
                application.getString(R.string.cleaner_detail_group_oldest)));
        sortTypes.add(new TypeInfo(3,
                application.getString(R.string.cleaner_detail_group_max)));
        sortTypes.add(new TypeInfo(4,
                application.getString(R.string.cleaner_detail_group_min)));
    }

    /**
     * The index must be 0 to getSortCount() - 1. For example, index 2 returns id 3, the choice
     * labelled with cleaner_detail_group_max.
     */
    public int getSortOrder(int index) {
        return sortTypes.get(index).getId();
    }

    public int getSortCount() {
        return sortTypes.size();
    }

    public String getSortName(int index) {
        return sortTypes.get(index).getLabel();
    }
}
