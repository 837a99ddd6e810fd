/*
 * Loads the files found by VideoCacheScanner, expands each group's paths into single video files
 * (grouped per app, all checked), and publishes them. Both the load and deleteSelected end by
 * posting a TimedToggle with the size still selected. deleteSelected removes checked items from
 * the published groups in place, deletes their files, posts each removed item, and then posts the
 * count of bytes freed. Scanning, expansion and deletion run inside the Rx chain before the
 * main-thread setValue calls.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.function.dataflow.TimedToggle;
import com.lanlevio.cleaner.function.scanner.ScanCallback;
import com.lanlevio.cleaner.function.scanner.VideoCacheScanner;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lanlevio.cleaner.public_.rubbish.RubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishItem;
import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.FileTypeUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ResidueViewModel extends ViewModel {
    /**
     * Bytes freed by the latest deleteSelected, counting only successful deletions; reset to 0 at
     * its start.
     */
    public long deletedSize;

    public final MutableLiveData<List<RubbishGroup>> groupsLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> deletedSizeLiveData = new MutableLiveData<>();
    public final MutableLiveData<RubbishItem> removedItemLiveData = new MutableLiveData<>();

    /**
     * Returns 0 when nothing is loaded yet; otherwise it sums each group's checked size over the
     * published groups.
     */
    private long getSelectedSize() {
        long totalSelected = 0;
        if (groupsLiveData.getValue() != null && groupsLiveData.getValue().size() > 0) {
            for (RubbishGroup group : groupsLiveData.getValue()) {
                totalSelected += group.getCheckedSize();
            }
        }
        return totalSelected;
    }

    public void loadResidues() {
        Observable.create(new ObservableOnSubscribe<List<AppRubbishGroup>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<AppRubbishGroup>> emitter) throws Exception {
                new VideoCacheScanner().scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {

                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        // The whole result is emitted once when the scan finishes; per-group
                        // callbacks are ignored.
                        emitter.onNext(category.getSubGroups());
                        emitter.onComplete();
                    }
                });
            }
        })
                .map(new Function<List<AppRubbishGroup>, List<RubbishGroup>>() {
                    @Override
                    public List<RubbishGroup> apply(List<AppRubbishGroup> categories) throws Exception {
                        List<RubbishGroup> rubbishGroups = new ArrayList<>();
                        for (AppRubbishGroup group : categories) {
                            RubbishGroup rubbishGroup = new RubbishGroup(group.getLabel(), group.getPackageName());
                            for (RubbishEntity entity : group.getItems()) {
                                // A stored path may be a directory; collectFiles walks it down to
                                // individual video files.
                                File file = new File(entity.filePath);
                                collectFiles(file, rubbishGroup);
                            }
                            // Each group starts fully selected, so the size posted right after
                            // loading is the total found.
                            rubbishGroup.setChecked(true);
                            rubbishGroups.add(rubbishGroup);
                        }
                        return rubbishGroups;
                    }
                })
                .compose(new IoMainTransformer<List<RubbishGroup>>())
                .subscribe(new Consumer<List<RubbishGroup>>() {
                    @Override
                    public void accept(List<RubbishGroup> groups) throws Exception {
                        groupsLiveData.setValue(groups);
                        // The flag is false after a load and true after a delete (see
                        // deleteSelected); the size is read after setValue, so it reflects the new
                        // groups.
                        EventBus.getDefault()
                                .post(new TimedToggle("key_main_entry_short_video", getSelectedSize(),
                                        false));
                    }
                });
    }

    public void deleteSelected() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(final ObservableEmitter<Long> emitter) throws Exception {
                deletedSize = 0;
                if (groupsLiveData.getValue() != null && groupsLiveData.getValue().size() > 0) {

                    for (RubbishGroup group : groupsLiveData.getValue()) {
                        Iterator<RubbishItem> itemIterator = group.getItems().iterator();
                        while (itemIterator.hasNext()) {
                            RubbishItem item = itemIterator.next();
                            // Unchecked items stay. A checked item is removed even if its deletion
                            // fails, but only successful deletions count: 4 MB deleted plus 6 MB
                            // failed gives deletedSize 4 MB, and both items leave the list.
                            if (item.checked) {
                                if (FileUtils.deleteFileOrDirectory(item.path)) {
                                    deletedSize += item.size;
                                }
                                // Removing through the iterator changes the published group in
                                // place, so observers' lists shrink without a new setValue.
                                itemIterator.remove();
                                // postValue from this thread may merge quick successive posts, so
                                // an observer can see only the last removed item of a burst.
                                removedItemLiveData.postValue(item);
                            }
                        }
                    }
                }
                emitter.onNext(deletedSize);
                emitter.onComplete();
            }
        })
                .compose(new IoMainTransformer<Long>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long groups) throws Exception {
                        // The parameter holds the deleted byte count, not groups.
                        deletedSizeLiveData.setValue(groups);
                        EventBus.getDefault()
                                .post(new TimedToggle("key_main_entry_short_video", getSelectedSize(), true));
                    }
                });
    }

    /**
     * Recursion depth follows directory depth. A directory whose listFiles returns null is
     * skipped, and non-video files are left out; each size is file.length() at collection time.
     */
    private void collectFiles(File file, RubbishGroup group) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    collectFiles(subFile, group);
                }
            }
        } else {
            if (FileTypeUtils.isVideo(file.getAbsolutePath())) {
                group.addItem(new RubbishItem(file.getAbsolutePath(), file.length(), true));
            }
        }
    }
}
