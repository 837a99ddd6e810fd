/*
 * Holds the scan screen's storage state as LiveData: large files, grouped APKs, per-app cache
 * groups, duplicate groups, and image, video, audio and document lists built from the MediaStore
 * files table. scanAll starts five Rx jobs that do not wait for each other. Four of them publish
 * their list from the subscriber with setValue, mark their typeStats entry and post scanStage, so
 * stages arrive in whatever order the jobs finish. The UI then sets selection, reads counts and
 * totals, and calls cleanType. Each clean resets the shared cleanedBytes, deletes selected paths,
 * posts each deleted path to lastCleanedPath, and ends by publishing cleanedSize and cleanedType.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.function.scanner.ApkScanner;
import com.lanlevio.cleaner.function.wechat.StorageScanner;
import com.lanlevio.cleaner.function.scanner.ResidueScanner;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.RubbishStore;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.ViewBeanAdapter;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaScanViewModel extends AndroidViewModel {

    /**
     * Filled by StorageScanner.queryLargeMediaFiles with the 10 MB threshold; cleaning removes
     * deleted items from this same list object and sets it again.
     */
    public final MutableLiveData<List<FileItem>> largeFiles = new MutableLiveData<>();

    /**
     * APK items arrive grouped. getItemsForType(TYPE_APK) flattens every group's items into a
     * fresh list for counts, totals, selection and deletion.
     */
    public final MutableLiveData<List<SizedGroup>> apkFiles = new MutableLiveData<>();

    /**
     * Per-app cache groups. Selection, counts and cleaning act on whole groups through isChecked,
     * not on single entries.
     */
    public final MutableLiveData<List<AppRubbishGroup>> cacheItems =
            new MutableLiveData<>();

    // 所有重复项（每组内第一项默认不选）
    public final MutableLiveData<List<SizedGroup>> duplicateGroups =
            new MutableLiveData<>();

    // 图片文件
    public final MutableLiveData<List<FileItem>> imageFiles =
            new MutableLiveData<>();
    // 视频文件
    public final MutableLiveData<List<FileItem>> videoFiles =
            new MutableLiveData<>();
    // 音频文件
    public final MutableLiveData<List<FileItem>> audioFiles =
            new MutableLiveData<>();
    // 文件文件
    public final MutableLiveData<List<FileItem>> documentFiles =
            new MutableLiveData<>();

    // Scan stage broadcast: 0 large files, 1 APK, 2 cache, 3 duplicates
    public final MutableLiveData<Integer> scanStage = new MutableLiveData<>();

    public final MutableLiveData<Integer> currentType = new MutableLiveData<>();

    // 清理后的总字节数
    public final MutableLiveData<Long> cleanedSize = new MutableLiveData<>();
    // 最近一次被清理的文件路径
    public final MutableLiveData<String> lastCleanedPath = new MutableLiveData<>();

    public final MutableLiveData<Object> finishedSignal = new MutableLiveData<>();
    // 被清理的节点
    public final MutableLiveData<Integer> cleanedType = new MutableLiveData<>();

    /**
     * Four status entries at indexes 0 to 3, one per scan stage; a loader sets its entry's state
     * to 1 when its list arrives. The media types 5 to 8 have no entry here.
     */
    public final List<ViewBeanAdapter.ViewBean> typeStats = new ArrayList<>();
    /**
     * Suffixes are compared against the lower-cased path, so they must stay lower case. No suffix
     * here ends another in any of the four lists, so a path lands in at most one list.
     */
    private static final String[] AUDIO_EXTENSIONS = new String[]{
            ".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"
    };
    private static final String[] VIDEO_EXTENSIONS = new String[]{
            ".rmvb", ".flv", ".mp4", ".mpg", ".wmv",
            ".mov"
    };
    private static final String[] DOCUMENT_EXTENSIONS = new String[]{
            ".zip", ".txt", ".pdf", ".doc", ".docx",
            ".xls", ".xlsx", ".ppt", ".pptx", ".rar"
    };
    private static final String[] IMAGE_EXTENSIONS = new String[]{
            ".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"
    };
    /**
     * Passed to StorageScanner.queryLargeMediaFiles as a number of megabytes.
     */
    private static final int LARGE_FILE_THRESHOLD_MB = 10;
    /**
     * Values 0 to 3 double as indexes into typeStats; no type uses 4, and 5 to 8 are the
     * MediaStore-derived lists.
     */
    public static final int TYPE_LARGE_FILE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_CACHE = 2;
    public static final int TYPE_DUPLICATE = 3;
    public static final int TYPE_AUDIO = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_DOCUMENT = 7;
    public static final int TYPE_IMAGE = 8;


    public MediaScanViewModel(@NonNull Application application) {
        super(application);
        // The order of these adds must stay in step with the typeStats.get(TYPE_...) calls in the
        // loaders: each type's entry sits at the index equal to its value.
        typeStats.add(new ViewBeanAdapter.ViewBean(2, TYPE_LARGE_FILE, 0));
        typeStats.add(new ViewBeanAdapter.ViewBean(2, TYPE_APK, 0));
        typeStats.add(new ViewBeanAdapter.ViewBean(2, TYPE_CACHE, 0));
        typeStats.add(new ViewBeanAdapter.ViewBean(2, TYPE_DUPLICATE, 0));
    }

    /**
     * None of these jobs waits for another, so results arrive as each finishes. scanMediaFiles
     * posts no scanStage value and touches no typeStats entry.
     */
    public void scanAll() {
        loadLargeFiles();
        loadDuplicateGroups();
        loadApkFiles();
        loadCacheItems();
        scanMediaFiles();
    }

    public void loadLargeFiles() {
        loadFilesByType(LARGE_FILE_THRESHOLD_MB);
    }

    @SuppressLint("CheckResult")
    public void loadCacheItems() {
        // ResidueScanner reports through GroupLoadCallback, which gets this view model and the
        // emitter; the subscriber runs only when that callback emits a list.
        Observable.create((ObservableOnSubscribe<List<AppRubbishGroup>>) emitter -> {
            new ResidueScanner().scan(new GroupLoadCallback(this, emitter));
        })
                .compose(new IoMainTransformer<>())
                .subscribe(groups -> {
                    // An error goes to the empty handler, leaving cacheItems, its typeStats state
                    // and scanStage as they were.
                    cacheItems.setValue(groups);
                    typeStats.get(TYPE_CACHE).setState(1);
                    scanStage.setValue(TYPE_CACHE);
                }, e -> {
                });
    }

    @SuppressLint("CheckResult")
    public void loadDuplicateGroups() {
        Observable.create((ObservableOnSubscribe<List<SizedGroup>>) emitter -> {
            // The duplicate search runs inside the observable and its result is emitted once,
            // followed by completion.
            List<SizedGroup> groups = StorageScanner.findDuplicateFiles();
            emitter.onNext(groups);
            emitter.onComplete();
        })
                .compose(new IoMainTransformer<>())
                .subscribe(groups -> {
                    duplicateGroups.setValue(groups);
                    typeStats.get(TYPE_DUPLICATE).setState(1);
                    scanStage.setValue(TYPE_DUPLICATE);
                }, e -> {
                });
    }

    /**
     * Each clean resets it to 0 before counting and adds only bytes of files it deleted, so it
     * reports one clean at a time.
     */
    public long getCleanedBytes() {
        return cleanedBytes;
    }

    private long cleanedBytes = 0L;

    @SuppressLint("CheckResult")
    public void loadFilesByType(final int sizeThresholdMb) {
        Observable.create((ObservableOnSubscribe<List<FileItem>>) emitter -> {
            List<FileItem> files = StorageScanner.queryLargeMediaFiles(sizeThresholdMb);
            emitter.onNext(files);
            emitter.onComplete();
        })
                .compose(new IoMainTransformer<>())
                .subscribe(files -> {
                    largeFiles.setValue(files);
                    typeStats.get(TYPE_LARGE_FILE).setState(1);
                    scanStage.setValue(TYPE_LARGE_FILE);
                }, e -> {
                });
    }

    public void scanMediaFiles() {
        // Reads every row of the external MediaStore files table, keeps rows whose path still
        // exists on disk, and sorts them into four lists by suffix. The lists are posted with
        // postValue from inside the observable, so the empty subscriber only ends the stream.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            Cursor cursor = null;
            try {
                cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.SIZE,
                }, null, null, null);
                if (cursor == null) {
                    // Returning here skips the emitter calls after the try block, so the stream
                    // neither emits nor completes and the four media lists keep their earlier
                    // values.
                    return;
                }
                int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                List<FileItem> mAudioFiles = new ArrayList<>();
                List<FileItem> mDocumentFiles = new ArrayList<>();
                List<FileItem> mImageFiles = new ArrayList<>();
                List<FileItem> mVideoFiles = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(pathIndex);
                    // Rows without a DATA value are skipped.
                    if (filePath == null) {
                        continue;
                    }
                    File file = new File(filePath);
                    // MediaStore rows whose file is gone are dropped, so no list shows a missing
                    // file.
                    if (!file.exists()) {
                        continue;
                    }
                    FileItem fileItem = new FileItem(file);
                    // Suffix matching ignores case, so "a.JPG" lands in the image list.
                    String lowerPath = filePath.toLowerCase(Locale.ROOT);
                    for (String type : AUDIO_EXTENSIONS) {
                        if (lowerPath.endsWith(type)) {
                            mAudioFiles.add(fileItem);
                        }
                    }
                    for (String type : VIDEO_EXTENSIONS) {
                        if (lowerPath.endsWith(type)) {
                            mVideoFiles.add(fileItem);
                        }
                    }
                    for (String type : DOCUMENT_EXTENSIONS) {
                        if (lowerPath.endsWith(type)) {
                            mDocumentFiles.add(fileItem);
                        }
                    }
                    // Only this loop stops at its first match; since no two suffixes can end the
                    // same path, the other loops also add an item at most once.
                    for (String type : IMAGE_EXTENSIONS) {
                        if (lowerPath.endsWith(type)) {
                            mImageFiles.add(fileItem);
                            break;
                        }
                    }
                }
                // postValue is needed because this runs inside the observable. Each call replaces
                // the whole list with fresh FileItem objects built for this scan.
                audioFiles.postValue(mAudioFiles);
                videoFiles.postValue(mVideoFiles);
                imageFiles.postValue(mImageFiles);
                documentFiles.postValue(mDocumentFiles);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor on the early return and after a failure
                // too.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            emitter.onNext(new Object());
            emitter.onComplete();
        })
                .compose(new IoMainTransformer<>())
                .subscribe(data -> {
                }, e -> {
                });
    }

    /**
     * Sorts a copy, leaving the input unchanged, by modified time with the newest first: times 300
     * and 100 give delta 200, so the comparator returns -1 and 300 goes ahead. A null on either
     * side compares equal.
     */
    public List<FileItem> sortBySizeDesc(List<FileItem> files) {
        List<FileItem> fileItemList = new ArrayList<>(files);
        Collections.sort(fileItemList, (f1, f2) -> {
            if (f1 == null || f2 == null) {
                return 0;
            }
            long delta = f1.getModifiedTime() - f2.getModifiedTime();
            if (delta == 0L) {
                return 0;
            }
            return delta < 0 ? 1 : -1;
        });
        return fileItemList;
    }

    @SuppressLint("CheckResult")
    public void loadApkFiles() {
        Observable.create((ObservableOnSubscribe<List<SizedGroup>>) emitter -> {
            ApkScanner scanner = new ApkScanner();
            InstalledAppsLoader loader = new InstalledAppsLoader(this, emitter);
            scanner.scan(loader);
        })
                .compose(new IoMainTransformer<>())
                .subscribe(apks -> {
                    apkFiles.setValue(apks);
                    typeStats.get(TYPE_APK).setState(1);
                    scanStage.setValue(TYPE_APK);
                }, e -> {
                });
    }

    /**
     * Sums byte sizes for one type and returns 0 for a missing or empty list and for unknown types
     * such as 4. File types add every item's size whether or not it is selected, e.g. 4 MB and 6
     * MB give 10 MB. APK totals use the flattened items of all groups; cache and duplicate totals
     * add each group's own getTotalSize.
     */
    public long getTotalSize(int type) {
        switch (type) {
            case TYPE_LARGE_FILE:
            case TYPE_APK:
                List<FileItem> fileItems = getItemsForType(type);
                long totalSize = 0;
                if (fileItems != null) {
                    for (FileItem item : fileItems) {
                        totalSize += item.getSize();
                    }
                }
                return totalSize;
            case TYPE_AUDIO:
                List<FileItem> audioFiles = this.audioFiles.getValue();
                totalSize = 0;
                if (audioFiles != null && audioFiles.size() != 0) {
                    for (FileItem item : audioFiles) {
                        totalSize += item.getSize();
                    }
                }
                return totalSize;
            case TYPE_IMAGE:
                List<FileItem> imageFiles = this.imageFiles.getValue();
                totalSize = 0;
                if (imageFiles != null && imageFiles.size() != 0) {
                    for (FileItem item : imageFiles) {
                        totalSize += item.getSize();
                    }
                }
                return totalSize;
            case TYPE_VIDEO:
                List<FileItem> videoFiles = this.videoFiles.getValue();
                totalSize = 0;
                if (videoFiles != null && videoFiles.size() != 0) {
                    for (FileItem item : videoFiles) {
                        totalSize += item.getSize();
                    }
                }
                return totalSize;
            case TYPE_DOCUMENT:
                List<FileItem> documentFiles = this.documentFiles.getValue();
                totalSize = 0;
                if (documentFiles != null && documentFiles.size() != 0) {
                    for (FileItem item : documentFiles) {
                        totalSize += item.getSize();
                    }
                }
                return totalSize;
            case TYPE_CACHE:
                List<AppRubbishGroup> groups = cacheItems.getValue();
                totalSize = 0;
                if (groups == null || groups.isEmpty()) {
                    return 0L;
                }
                for (AppRubbishGroup g : groups) {
                    totalSize += g.getTotalSize();
                }
                return totalSize;
            case TYPE_DUPLICATE:
                List<SizedGroup> gs = duplicateGroups.getValue();
                totalSize = 0;
                if (gs == null || gs.isEmpty()) return 0L;
                for (SizedGroup g : gs) {
                    totalSize += g.getTotalSize();
                }
                return totalSize;
            default:
                return 0L;
        }
    }

    /**
     * Large-file, APK and the four media types share deleteSelectedItems; cache and duplicates use
     * their own group-based cleaners. Any other value does nothing and publishes nothing.
     */
    public void cleanType(int type) {
        switch (type) {
            case TYPE_LARGE_FILE:
            case TYPE_APK:
            case TYPE_AUDIO:
            case TYPE_IMAGE:
            case TYPE_VIDEO:
            case TYPE_DOCUMENT:
                deleteSelectedItems(type, getItemsForType(type));
                break;
            case TYPE_CACHE:
                cleanCacheItems();
                break;
            case TYPE_DUPLICATE:
                cleanDuplicateGroups();
                break;
        }
    }


    /**
     * Counts checked groups and their sizes; allSelected needs at least one group checked and
     * every group checked. Example: 3 groups all checked gives (3, their sum, true); 2 of 3 gives
     * false. With no groups the callback is never called.
     */
    public void computeCacheSelection(RubbishStore.SizeCallback cb) {
        List<AppRubbishGroup> groups = cacheItems.getValue();
        if (groups == null || groups.isEmpty()) return;
        int total = groups.size();
        long size = 0L;
        int selected = 0;
        for (AppRubbishGroup g : groups) {
            if (g.isChecked()) {
                selected++;
                size += g.getTotalSize();
            }
        }
        if (cb != null) {
            cb.onSummary(selected, size, selected > 0 && selected == total);
        }
    }

    /**
     * Large-file and media types get the LiveData's own list, so edits to it change what is shown.
     * APK gets a new combined list whose items are the groups' own objects, so flags set through
     * it reach the groups. Cache, duplicate and unknown types get null.
     */
    private List<FileItem> getItemsForType(int type) {
        List<FileItem> fileItems = null;
        switch (type) {
            case TYPE_LARGE_FILE:
                // This is the LiveData's own list. Cleaning removes items from it on the main
                // thread and then calls setValue.
                fileItems = largeFiles.getValue();
                break;
            case TYPE_APK: {
                fileItems = new ArrayList<>();
                List<SizedGroup> vbs = apkFiles.getValue();
                if (vbs != null) {
                    for (SizedGroup v : vbs) {
                        List<FileItem> its = v.getItems();
                        // Groups with a null or empty item list add nothing to the flattened list.
                        if (its != null && !its.isEmpty()) {
                            fileItems.addAll(its);
                        }
                    }
                }
            }
            break;
            case TYPE_AUDIO:
                fileItems = audioFiles.getValue();
                break;
            case TYPE_VIDEO:
                fileItems = videoFiles.getValue();
                break;
            case TYPE_IMAGE:
                fileItems = imageFiles.getValue();
                break;
            case TYPE_DOCUMENT:
                fileItems = documentFiles.getValue();
                break;
        }
        return fileItems;
    }

    @SuppressLint("CheckResult")
    private void deleteSelectedItems(int type, List<FileItem> fileItems) {
        // The IO thread works on a copy; the shown lists are updated on the main thread.
        final List<FileItem> snapshot = fileItems == null ? null : new ArrayList<>(fileItems);
        final List<FileItem> removed = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                cleanedBytes = 0L;
                // The empty check uses the caller's list; when that is non-empty the snapshot made
                // from it is non-null, so iterating the snapshot is sound.
                if (fileItems == null || fileItems.isEmpty()) {
                    emitter.onNext(0L);
                    emitter.onComplete();
                    return;
                }
                Iterator<FileItem> it = snapshot.iterator();
                while (it.hasNext()) {
                    FileItem fi = it.next();
                    if (fi.isSelected()) {
                        String path = fi.getPath();
                        // An item whose file is still there after the delete is kept and not
                        // counted.
                        FileUtils.deleteFileOrDirectory(path);
                        if (new File(path).exists()) {
                            continue;
                        }
                        fi.setCleaned(true);
                        // This only edits the snapshot; the shown list is pruned later by
                        // removeCleanedItems from the removed list.
                        it.remove();
                        removed.add(fi);
                        // postValue keeps only the newest pending value, so observers may see just
                        // the last of a fast run of paths.
                        lastCleanedPath.postValue(path);
                        // Example: two selected items of 3 MB and 5 MB, both gone after deletion,
                        // emit 8 MB.
                        cleanedBytes += fi.getSize();
                    }
                }
                emitter.onNext(cleanedBytes);
                emitter.onComplete();
            }
        }).compose(new IoMainTransformer<>()).subscribe(bytes -> {
            // removed is filled before onNext, so it is complete when the subscriber reads it.
            removeCleanedItems(type, removed);
            cleanedSize.setValue(bytes);
            cleanedType.setValue(type);
            if (type == TYPE_APK) {
                EventBusUtil.postSticky(new TaggedValue<>(258));
            }
        }, e -> {
        });
    }

    /**
     * Removes the deleted items from the type's current list and sets the same list again so
     * observers are notified. Any type other than large file, audio, video or image falls through
     * to documentFiles.
     */
    private void removeCleanedItems(int type, List<FileItem> removed) {
        if (type == TYPE_APK) {
            // ApkGroupAdapter.pruneEmptyGroups drops the deleted (cleaned) items from the groups
            // when cleanedSize changes.
            return;
        }
        MutableLiveData<List<FileItem>> data = type == TYPE_LARGE_FILE ? largeFiles
                : type == TYPE_AUDIO ? audioFiles : type == TYPE_VIDEO ? videoFiles
                : type == TYPE_IMAGE ? imageFiles : documentFiles;
        List<FileItem> items = data.getValue();
        if (items == null) return;
        items.removeAll(removed);
        data.setValue(items);
    }

    /**
     * Example: 4 items with 2 selected of 1 MB and 3 MB gives (2, 4 MB, false); all 4 selected
     * gives true. A null entry counts toward the total but never as selected, so it keeps
     * allSelected false.
     */
    public void computeSelection(int type, RubbishStore.SizeCallback cb) {
        List<FileItem> items = getItemsForType(type);
        int total = 0;
        int selected = 0;
        long size = 0L;
        if (items == null || items.isEmpty()) {
            // no items -> nothing selected and allSelected false
        } else {
            total = items.size();
            for (FileItem fi : items) {
                if (fi != null && fi.isSelected()) {
                    selected++;
                    size += fi.getSize();
                }
            }
        }
        if (cb != null) {
            cb.onSummary(selected, size, selected > 0 && selected == total);
        }
    }

    /**
     * Sets or clears the isSelected flag on every non-null item of the type. For APK this reaches
     * the items inside the groups.
     */
    public void setSelectedForType(int type, boolean selected) {
        List<FileItem> items = getItemsForType(type);
        if (items == null || items.isEmpty()) return;
        for (FileItem fi : items) {
            if (fi != null) fi.setSelected(selected);
        }
    }

    @SuppressLint("CheckResult")
    public void cleanCacheItems() {
        List<AppRubbishGroup> current = cacheItems.getValue();
        // The IO thread works on a copy; the shown list is updated on the main thread.
        final List<AppRubbishGroup> snapshot = current == null ? null : new ArrayList<>(current);
        final List<AppRubbishGroup> removedGroups = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                cleanedBytes = 0L;
                List<AppRubbishGroup> groups = snapshot;
                // A null list ends the lambda without emitting, so cleanedSize, cleanedType and
                // the sticky event are not published.
                if (groups == null) return;
                Iterator<AppRubbishGroup> it = groups.iterator();
                while (it.hasNext()) {
                    AppRubbishGroup g = it.next();
                    if (g.isChecked()) {
                        for (RubbishEntity fi : g.getItems()) {
                            boolean ok = FileUtils.deletePath(fi.filePath);
                            if (ok) {
                                cleanedBytes += fi.size;
                                lastCleanedPath.postValue(fi.filePath);
                            }
                        }
                        it.remove();
                        removedGroups.add(g);
                    }
                }
                emitter.onNext(cleanedBytes);
                emitter.onComplete();
            }
        }).compose(new IoMainTransformer<>()).subscribe(bytes -> {
            // removedGroups holds the very objects taken from the snapshot, so removeAll finds
            // them in the shown list.
            List<AppRubbishGroup> shown = cacheItems.getValue();
            if (shown != null) {
                shown.removeAll(removedGroups);
                cacheItems.setValue(shown);
            }
            cleanedSize.setValue(bytes);
            cleanedType.setValue(TYPE_CACHE);
            EventBusUtil.postSticky(new TaggedValue<>(259));
        }, Throwable -> {
        });
    }

    // 选择/取消选择某个大类下所有 App 项
    public void setCacheSelected(boolean selected) {
        List<AppRubbishGroup> groups = cacheItems.getValue();
        if (groups == null || groups.isEmpty()) return;
        for (AppRubbishGroup g : groups) {
            if (g != null) g.setChecked(selected);
        }
    }

    // 计算重复项的选中统计
    public void computeDuplicateSelection(RubbishStore.SizeCallback cb) {
        List<SizedGroup> groups = duplicateGroups.getValue();
        if (groups == null || groups.isEmpty()) return;
        int selected = 0;
        long totalSelectedSize = 0L;
        boolean allEach = true;
        boolean currentEach = true;
        for (SizedGroup g : groups) {
            List<FileItem> items = g.getItems();
            for (int i = 0; i < items.size(); i++) {
                FileItem fi = items.get(i);
                if (i == 0) {
                    // 首项默认不选
                    if (fi.isSelected()) {
                        selected++;
                        totalSelectedSize += fi.getSize();
                        allEach = false;
                    }
                } else {
                    if (fi.isSelected()) {
                        selected++;
                        totalSelectedSize += fi.getSize();
                    } else {
                        currentEach = false;
                    }
                }
            }
        }
        if (cb != null) {
            cb.onSummary(selected, totalSelectedSize, allEach && currentEach);
        }
    }

    /**
     * APK counts all items across groups, cache counts groups rather than entries, and duplicates
     * count every item including each group's first. Media types 5 to 8 reach the default and
     * return 0.
     */
    public int getCountForType(int type) {
        switch (type) {
            case TYPE_LARGE_FILE:
            case TYPE_APK:
                List<FileItem> items = getItemsForType(type);
                return items != null ? items.size() : 0;
            case TYPE_CACHE: {
                List<AppRubbishGroup> groups = cacheItems.getValue();
                if (groups == null || groups.isEmpty()) return 0;
                return groups.size();
            }
            case TYPE_DUPLICATE: {
                List<SizedGroup> groups = duplicateGroups.getValue();
                if (groups == null || groups.isEmpty()) return 0;
                int total = 0;
                for (SizedGroup g : groups) {
                    total += g.getItems().size();
                }
                return total;
            }
            default:
                return 0;
        }
    }

    // 设置重复项整体选中状态（每组首项保持不选）
    public void setDuplicateSelection(boolean selected) {
        List<SizedGroup> groups = duplicateGroups.getValue();
        if (groups == null || groups.isEmpty()) return;
        for (SizedGroup g : groups) {
            // 全选/全不选时，同时勾选/取消该组
            g.setSelected(selected);
            List<FileItem> items = g.getItems();
            for (int i = 0; i < items.size(); i++) {
                FileItem fi = items.get(i);
                if (i == 0) {
                    fi.setSelected(false);
                } else {
                    fi.setSelected(selected);
                }
            }
        }
    }

    // 清理所有重复项中被选择的文件
    @SuppressLint("CheckResult")
    public void cleanDuplicateGroups() {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                cleanedBytes = 0L;
                List<SizedGroup> groups = duplicateGroups.getValue();
                if (groups == null || groups.isEmpty()) {
                    emitter.onNext(0L);
                    emitter.onComplete();
                    return;
                }
                Iterator<SizedGroup> gIt = groups.iterator();
                while (gIt.hasNext()) {
                    SizedGroup g = gIt.next();
                    List<FileItem> items = g.getItems();
                    Iterator<FileItem> fIt = items.iterator();
                    while (fIt.hasNext()) {
                        FileItem fi = fIt.next();
                        // The first item of a group is deleted as well if it is flagged. An item
                        // whose file is still there after the delete is kept and not counted.
                        if (fi.isSelected()) {
                            String path = fi.getPath();
                            FileUtils.deleteFileOrDirectory(path);
                            if (new File(path).exists()) {
                                continue;
                            }
                            fi.setCleaned(true);
                            fIt.remove();
                            lastCleanedPath.postValue(path);
                            cleanedBytes += fi.getSize();
                        }
                    }
                    // 组内不足或全部被删，移除整组
                    if (items.isEmpty() || items.size() == 1) {
                        gIt.remove();
                    }
                }
                emitter.onNext(cleanedBytes);
                emitter.onComplete();
            }
        }).compose(new IoMainTransformer<>()).subscribe(bytes -> {
            cleanedSize.setValue(bytes);
            cleanedType.setValue(TYPE_DUPLICATE);
        }, e -> {
        });
    }

    /**
     * Buckets items by the formatted date of their modified time, keeping first-seen order of
     * dates and of items within each date, so a list from sortBySizeDesc yields the newest date
     * first. Every group starts expanded.
     */
    public List<SizedGroup> groupByDate(List<FileItem> items) {
        Map<String, List<FileItem>> map = new LinkedHashMap<>();
        for (FileItem it : items) {
            String dateStr = DateUtils.formatDateFromMillis(it.getModifiedTime());
            List<FileItem> list = map.get(dateStr);
            if (list == null) {
                list = new ArrayList<>();
                map.put(dateStr, list);
            }
            list.add(it);
        }
        List<SizedGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> e : map.entrySet()) {
            SizedGroup vb = new SizedGroup(e.getKey(), e.getValue());
            vb.setExpanded(true); // group 默认展开
            result.add(vb);
        }
        return result;
    }
}
