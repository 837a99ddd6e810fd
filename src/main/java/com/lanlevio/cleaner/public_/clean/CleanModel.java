/*
 * Collects the files found for one cleaning target into RubbishStore buckets keyed by type, and
 * deletes them on request, reporting sizes and progress through callbacks. Subclasses supply the
 * target id, name, title and fetchData. scan wraps the caller's CleanCallback so that each found
 * item is stored by addItem before it is forwarded. Lookups go through getStore, which returns
 * null for a type never seen, so those queries fall back to 0, true, null or doing nothing. After
 * a scan finishes, and after cleanTypes or cleanType, notifyChanged posts the current total on the
 * default EventBus, but only for the WeChat and QQ types.
 */
package com.lanlevio.cleaner.public_.clean;

import android.content.Context;

import com.lanlevio.cleaner.function.dataflow.TimedToggle;
import com.lanlevio.cleaner.function.wechat.CleanCallback;
import com.lanlevio.cleaner.function.wechat.ScanCallback;
import com.lanlevio.cleaner.public_.entry.EntryKeys;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CleanModel {
    /**
     * Keyed by the type passed to onItemFound. addItem creates a store the first time a type
     * arrives, so a key exists only once at least one item of that type has been found.
     */
    private Map<Integer, RubbishStore> datas = new HashMap<>();
    private static final String TAG = "ChatCleanModel";

    public abstract int getType();
    public abstract String getName();
    public abstract String getTitle(Context context);
    public abstract void fetchData(com.lanlevio.cleaner.function.wechat.CleanCallback callback);

    /**
     * The caller's callback may be null, and each forward checks for that. The item is stored
     * before it is forwarded, so the caller can already read it through getStore or getItems when
     * notified.
     */
    public void scan(CleanCallback callback) {
        CleanCallback myCallback = new CleanCallback() {
            @Override
            public void onItemFound(int type, FileItem item) {
                addItem(type, item);
                if (callback != null) {
                    callback.onItemFound(type, item);
                }
            }

            @Override
            public void onTypeCleaned(int type) {
                if (callback != null) {
                    callback.onTypeCleaned(type);
                }
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
                // Runs after the caller's onFinished and posts cleaned=false with the total summed
                // across every store.
                notifyChanged(false);
            }
        };

        fetchData(myCallback);
    }

    /**
     * Adds up each store's running total. For example, stores holding 300 and 700 bytes give 1000,
     * and an empty map gives 0.
     */
    public long getTotalSize() {
        long size = 0;
        for (Integer type : datas.keySet()) {
            size += getTypeSize(type);
        }
        return size;
    }

    public long getTypeSize(int type) {
        RubbishStore store = getStore(type);
        return store != null ? store.getTotalSize() : 0;
    }

    public void deselectType(int type) {
        RubbishStore store = getStore(type);
        if (store != null) {
            store.deselectAll();
        }
    }

    public RubbishStore getStore(int type) {
        return datas.get(type);
    }

    private void addItem(int type, FileItem item) {
        RubbishStore store = getStore(type);
        if (store == null) {
            store = new RubbishStore();
            datas.put(type, store);
        }
        store.addItem(item);
    }

    /**
     * A type with no store counts as empty.
     */
    public boolean isTypeEmpty(int itemType, int selectType) {
        RubbishStore store = getStore(itemType);
        if (store != null) {
            return store.isTypeEmpty(selectType);
        }
        return true;
    }

    /**
     * Deletes every item in each listed store, selected or not, and reports each item through
     * onItemCleaned. Types with no store are skipped. The local holder lets the anonymous callback
     * add to one running sum across iterations, because captured locals must be effectively final.
     * For example, stores that clean 400 and 600 bytes lead to onProgress(1000).
     */
    public void cleanTypes(List<Integer> types, final ScanCallback callback) {
        class TotalHolder {
            long total;

            public void add(long size) {
                total += size;
            }

            public long getTotal() {
                return total;
            }
        }

        final TotalHolder holder = new TotalHolder();
        for (Integer type : types) {
            RubbishStore store = getStore(type);
            if (store != null) {
                store.cleanAll(new RubbishStore.ItemCallback() {
                    @Override
                    public void onItemCleaned(FileItem fileItem) {
                        if (callback != null) {
                            callback.onItemCleaned(fileItem);
                        }
                    }

                    @Override
                    public void onCleanedSize(long cleanedSize) {
                        holder.add(cleanedSize);
                    }
                });
            }
        }
        // onProgress is called once, after all listed stores are done, not after each item.
        if (callback != null) {
            callback.onProgress(holder.getTotal());
        }
        // The posted total is read after removal, so it has already dropped by the bytes just
        // cleaned.
        notifyChanged(true);
    }

    /**
     * Maps the subclass type to an entry key. Any other type leaves key null, and nothing is
     * posted.
     */
    private void notifyChanged(boolean cleaned) {
        String key = null;
        int type = getType();
        switch (type) {
            case TypeInfo.TYPE_WECHAT:
                key = EntryKeys.mainEntryWeChatKey;
                break;
            case TypeInfo.TYPE_QQ:
                key = EntryKeys.mainEntryQqKey;
                break;
            default:
        }

        if (key != null) {
            EventBus.getDefault()
                    .post(new TimedToggle(key, getTotalSize(), cleaned));
        }
    }

    /**
     * Unlike cleanTypes, this removes only the selected items in the selectType bucket. The change
     * event is posted even when no store exists.
     */
    public void cleanType(int itemType, int selectType, RubbishStore.ItemCallback callback) {
        RubbishStore store = getStore(itemType);
        if (store != null) {
            store.cleanType(selectType, callback);
        }
        notifyChanged(true);
    }

    public void reportSelected(int itemType, int selectType, RubbishStore.SizeCallback callback) {
        RubbishStore store = getStore(itemType);
        if (store != null) {
            store.reportSelected(selectType, callback);
        }
    }

    public void setItemsSelected(int itemType, int selectType, boolean selected) {
        RubbishStore store = getStore(itemType);
        if (store != null) {
            store.setSelectedForType(selectType, selected);
        }
    }

    /**
     * Returns the list the store itself holds, so changes made by the caller change the store.
     * Returns null when either the store or the bucket is missing.
     */
    public List<FileItem> getItems(int itemType, int selectType) {
        RubbishStore store = getStore(itemType);
        return store != null ? store.getItems(selectType) : null;
    }
}
