/*
 * Runs four scanners (ad junk, app cache, APK, residue) in parallel on a small pool and keeps a
 * running byte total, which it posts as formatted text as groups are found. A CountDownLatch
 * waiter gathers the non-empty categories into one list once all four have finished and publishes
 * that list. refreshResults and scanGroups rescan a single category and swap it into that list by
 * name. cleanSelected deletes the files of the chosen groups on a background thread, shrinks the
 * total, and on completion republishes the list and posts stateLiveData. The other operations read
 * the list that startScan fills, so startScan must run first; onCleared shuts the pool down.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.function.scanner.AdJunkScanner;
import com.lanlevio.cleaner.function.scanner.ApkScanner;
import com.lanlevio.cleaner.function.scanner.AppCacheScanner;
import com.lanlevio.cleaner.function.scanner.ResidueScanner;
import com.lanlevio.cleaner.function.scanner.ScanCallback;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.eventbus.EventBusUtil;
import com.lib.common.eventbus.TaggedValue;
import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JunkScanViewModel extends ViewModel {

    /**
     * Five threads let the four scanners launched by startScan and its waiting task all run at
     * once.
     */
    private Executor executor = Executors.newFixedThreadPool(5);

    public final MutableLiveData<List<RubbishCategory>> categoriesLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> totalSizeText = new MutableLiveData<>();
    /**
     * Asks the main cleaner page to (re)start its scan: posted by the main screen once it is set
     * up, and here after each clean.
     */
    public final MutableLiveData<Object> stateLiveData = new MutableLiveData<>();
    /**
     * The group just found by a scanner, or just cleaned.
     */
    public final MutableLiveData<AppRubbishGroup> currentGroup = new MutableLiveData<>();

    private List<RubbishCategory> categories = new ArrayList<>();
    /**
     * Bytes freed by the latest cleanSelected, counting only files whose deletion succeeded; reset
     * to 0 at the start of each clean.
     */
    public long cleanedSize = 0L;
    /**
     * Set on the calling thread before the clean starts and cleared in the result consumer, so a
     * second cleanSelected in between returns at once.
     */
    public volatile boolean cleaning = false;
    /**
     * Running total: startScan resets it, each found group adds to it, recalculateTotal replaces
     * it, and cleaning subtracts from it.
     */
    private volatile long totalSize;

    /**
     * Must equal the number of scan… calls in startScan, or the waiter either never wakes or wakes
     * before every category is set.
     */
    private static final int SCAN_TASK_COUNT = 4;

    /**
     * Each category field is written by its scanner's onFinished and read by the waiter after the
     * latch opens; the rescans in refreshResults and scanGroups also overwrite two of them.
     */
    private RubbishCategory adCategory;
    private RubbishCategory appCacheCategory;
    private RubbishCategory residueCategory;
    private RubbishCategory apkCategory;

    @Override
    protected void onCleared() {
        super.onCleared();
        ((ExecutorService) executor).shutdown();
    }

    /**
     * Being synchronized, the formatted text reflects totalSize as it stands under the same lock
     * that addToTotalSize uses.
     */
    private synchronized void postTotalSize() {
        totalSizeText.postValue(FileUtils.formatFileSize(totalSize));
    }

    /**
     * The four scanners add from the pool's threads at once (the clean subtracts): each add and its
     * post go under one lock, so no add is lost and an older total is not posted last.
     */
    private synchronized void addToTotalSize(long size) {
        totalSize += size;
        postTotalSize();
    }

    /**
     * Rebuilds the total from the categories instead of adjusting it, so a replaced category
     * counts only at its new size. Example: categories of 10 MB and 5 MB, with the 5 MB one
     * rescanned to 3 MB, give 13 MB.
     */
    private void recalculateTotal() {
        long total = 0;
        for (RubbishCategory category : categories) {
            total += category.getTotalSize();
        }
        this.totalSize = total;
        postTotalSize();
    }

    /**
     * Reruns only the residue scanner, without a latch, and puts the fresh category in place of
     * the matching entry in the list.
     */
    public void refreshResults() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ResidueScanner().scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {

                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        category.setChecked(true);
                        residueCategory = category;
                        int index = -1;
                        for (int i = 0; i < categories.size(); i++) {
                            // Matching is by name suffix. If residue was left out of the list for
                            // being empty, nothing is replaced, but residueCategory and the total
                            // still update.
                            if (categories.get(i).getName().endsWith(category.getName())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            categories.set(index, category);
                        }
                        recalculateTotal();
                    }
                });
            }
        });
    }

    public void startScan() {
        // Cleared before any scanner starts, so the onGroupFound additions begin from zero and the
        // waiter appends to an empty list.
        categories.clear();
        totalSize = 0;

        // Released once each of the four scanners has finished
        CountDownLatch latch = new CountDownLatch(SCAN_TASK_COUNT);
        scanAd(latch);
        scanAppCache(latch);
        scanApk(latch);
        scanResidue(latch);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Only categories with a non-zero size are listed, always in the order ad, app
                // cache, residue, APK, whichever scanner finished first.
                if (adCategory.getTotalSize() > 0) {
                    categories.add(adCategory);
                }
                if (appCacheCategory.getTotalSize() > 0) {
                    categories.add(appCacheCategory);
                }
                if (residueCategory.getTotalSize() > 0) {
                    categories.add(residueCategory);
                }

                if (apkCategory.getTotalSize() > 0) {
                    categories.add(apkCategory);
                }

                // The list object itself is posted, so later rescans and cleaning change the same
                // list that observers hold.
                categoriesLiveData.postValue(categories);
            }
        });
    }

    private void scanApk(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkScanner().scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        // Only the APK scanner's groups are marked checked here; groups from the
                        // other three scanners keep whatever check state the scanner gave them.
                        currentGroup.postValue(group);
                        group.setChecked(true);
                        addToTotalSize(group.getTotalSize());
                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        // Stored APK rubbish is cleared and then replaced with copies of this
                        // scan's items, so the store holds only the latest APK scan.
                        RubbishHelper.clearApkRubbish();
                        List<RubbishEntity> outList = new ArrayList<>();
                        for (RubbishEntity entity : category.getItems()) {
                            outList.add(entity.copy());
                        }
                        RubbishHelper.saveRubbish(outList);
                        category.setChecked(true);
                        apkCategory = category;

                        // Counted down only after apkCategory is assigned; the latch's
                        // countDown/await ordering makes that assignment visible to the waiter.
                        latch.countDown();
                    }
                });
            }
        });
    }

    private void scanAppCache(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new AppCacheScanner().scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        currentGroup.postValue(group);
                        addToTotalSize(group.getTotalSize());
                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        category.setChecked(true);
                        appCacheCategory = category;

                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Like refreshResults but for the APK category; unlike scanApk, it does not rewrite the stored
     * APK rubbish.
     */
    public void scanGroups() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ApkScanner().scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {

                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        category.setChecked(true);
                        apkCategory = category;
                        int index = -1;
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).getName().endsWith(category.getName())) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            categories.set(index, category);
                        }
                        recalculateTotal();
                    }
                });
            }
        });
    }

    private void scanResidue(final CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new ResidueScanner().scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        currentGroup.postValue(group);
                        addToTotalSize(group.getTotalSize());
                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        category.setChecked(true);
                        residueCategory = category;

                        latch.countDown();
                    }
                });
            }
        });
    }

    /**
     * With all set, it sums each category's full size; otherwise only checked sizes. Example: a 10
     * MB category with 4 MB checked gives 10 MB or 4 MB.
     */
    public long getTotalSize(boolean all) {
        long size = 0;
        for (RubbishCategory category : categories) {
            size += all ? category.getTotalSize() : category.getCheckedSize();
        }
        return size;
    }

    /**
     * Unlike getTotalSize, this includes groups reported before their scan finished, so it can be
     * read while scanning is still running.
     */
    public long getScannedSize() {
        return totalSize;
    }

    private void scanAd(CountDownLatch latch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdJunkScanner adJunkScanner = new AdJunkScanner();
                adJunkScanner.scan(new ScanCallback.ScanResultListener() {
                    @Override
                    public void onGroupFound(AppRubbishGroup group) {
                        currentGroup.postValue(group);
                        addToTotalSize(group.getTotalSize());
                    }

                    @Override
                    public void onFinished(RubbishCategory category) {
                        category.setChecked(true);
                        adCategory = category;

                        latch.countDown();
                    }
                });
            }
        });
    }

    public void cleanSelected(final boolean cleanAll) {
        if (cleaning) {
            return;
        }
        cleanedSize = 0;
        cleaning = true;

        // The deletion runs inside subscribe; the consumer below calls setValue, which LiveData
        // permits only on the main thread.
        Observable.create(new ObservableOnSubscribe<List<RubbishCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RubbishCategory>> emitter) throws Exception {
                boolean cleaned_apk_top_items = false;
                boolean cleaned_residue_top_items = false;
                for (RubbishCategory category : categories) {
                    Iterator<AppRubbishGroup> groupIterator = category.getSubGroups().iterator();
                    while (groupIterator.hasNext()) {
                        AppRubbishGroup group = groupIterator.next();
                        // Unchecked groups stay in place unless cleanAll is set.
                        if (!group.isChecked() && !cleanAll) {
                            continue;
                        }
                        for (RubbishEntity entity : group.getItems()) {
                            // Only successful deletions add to cleanedSize, yet the group is still
                            // removed below and its whole size subtracted. Example: a 10 MB group
                            // with one failed 2 MB file adds 8 MB to cleanedSize but lowers the
                            // total by 10 MB.
                            if (FileUtils.deleteFileOrDirectory(entity.filePath)) {
                                cleanedSize += entity.size;
                                // These flags record whether any file of each type was actually
                                // deleted; they decide the two sticky posts after the loop.
                                if ("TYPE_APK".equals(entity.groupName)) {
                                    cleaned_apk_top_items = true;
                                } else if ("TYPE_RESIDUE".equals(entity.groupName)) {
                                    cleaned_residue_top_items = true;
                                }
                            }
                        }
                        // Removing through the iterator is what lets the group list shrink
                        // mid-loop without a ConcurrentModificationException.
                        groupIterator.remove();
                        addToTotalSize(-group.getTotalSize());
                        currentGroup.postValue(group);
                    }
                }
                if (cleaned_apk_top_items) {
                    // Posted as a sticky event, so a subscriber that registers later still
                    // receives the latest one.
                    EventBusUtil.postSticky(new TaggedValue<>(256));
                }
                if (cleaned_residue_top_items) {
                    EventBusUtil.postSticky(new TaggedValue<>(257));
                }
                emitter.onNext(categories);
                emitter.onComplete();
            }
        })
                .compose(new IoMainTransformer<List<RubbishCategory>>())
                .subscribe(new Consumer<List<RubbishCategory>>() {
                    @Override
                    public void accept(List<RubbishCategory> items) throws Exception {
                        // Reset only once results are delivered, which re-enables cleanSelected.
                        cleaning = false;
                        categoriesLiveData.setValue(items);
                        stateLiveData.setValue(new Object());
                    }
                });
    }
}
