/*
 * addItem puts items into a list per state, and cleanItems removes them as they are deleted.
 * totalSize is kept in step: it grows on each add and shrinks by the bytes cleanItems removes.
 * reportSelected, setSelectedForType and deselectAll only read or change selection flags. All
 * deletion goes through cleanItems, which both cleanAll and cleanType use.
 */
package com.lanlevio.cleaner.public_.clean;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds FileItems bucketed by their state, plus a running size total. The selected flag marks an
 * item for cleaning, and cleaned is set once an item has been deleted.
 */
public class RubbishStore {
    /**
     * Lists are created on first use and stay in the map after they are emptied, so isTypeEmpty
     * checks for both a null list and an empty one.
     */
    private Map<Integer, List<FileItem>> itemsByType = new HashMap<>();
    /**
     * The sum of getSize over the items currently held. It stays correct only because items are
     * removed through cleanItems.
     */
    private long totalSize;

    public void deselectAll() {
        for (Integer type : itemsByType.keySet()) {
            List<FileItem> items = getItems(type);
            if (items != null) {
                for (FileItem item : items) {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * Null items are ignored.
     */
    public void addItem(FileItem item) {
        if (item == null) {
            return;
        }
        int type = item.getState();
        List<FileItem> typeItems = itemsByType.get(type);
        if (typeItems == null) {
            typeItems = new ArrayList<>();
            itemsByType.put(type, typeItems);
        }
        typeItems.add(item);
        totalSize += item.getSize();
    }

    public boolean isTypeEmpty(int type) {
        List<FileItem> items = getItems(type);
        return items == null || items.isEmpty();
    }

    /**
     * Passes cleanAll=true, so every item in every bucket is deleted whether selected or not, and
     * the listener gets one onCleanedSize call per bucket. Looping over keySet is fine here
     * because only the lists change, not the map.
     */
    public void cleanAll(ItemCallback listener) {
        for (Integer type : itemsByType.keySet()) {
            cleanItems(type, listener, true);
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<FileItem> getItems(int type) {
        return itemsByType.get(type);
    }

    public void setSelectedForType(int type, boolean selected) {
        List<FileItem> typeItems = getItems(type);
        if (typeItems != null) {
            for (FileItem item : typeItems) {
                item.setSelected(selected);
            }
        }
    }

    public void cleanType(int type, ItemCallback listener) {
        cleanItems(type, listener, false);
    }

    /**
     * Walks the bucket with an Iterator so items can be removed mid-loop. onItemCleaned fires
     * before the file is deleted. onCleanedSize is still called, with 0, when the bucket is
     * missing. For example, if two of three items are selected, sized 100 and 250, with cleanAll
     * false, both are removed, totalSize drops by 350, and onCleanedSize(350) is called.
     */
    public void cleanItems(int type, ItemCallback listener, boolean cleanAll) {
        List<FileItem> typeItems = getItems(type);
        long cleanedSize = 0;
        if (typeItems != null) {
            Iterator<FileItem> iterator = typeItems.iterator();
            while (iterator.hasNext()) {
                FileItem fileItem = iterator.next();
                if (cleanAll || fileItem.isSelected()) {
                    if (listener != null) {
                        listener.onItemCleaned(fileItem);
                    }
                    // 使用API清理
                    FileUtils.deletePath(fileItem.getPath());
                    // 选中状态更改为已清理
                    fileItem.setCleaned(true);
                    // 从集合中移除
                    iterator.remove();
                    // 记录清理大小
                    cleanedSize += fileItem.getSize();
                }
            }
            totalSize -= cleanedSize;
        }
        if (listener != null) {
            listener.onCleanedSize(cleanedSize);
        }
    }

    /**
     * Counts and sums the selected items in one bucket. allSelected needs at least one selection,
     * so an empty or missing bucket reports (0, 0, false). For example, 2 of 2 selected, sized 10
     * and 20, gives (2, 30, true).
     */
    public void reportSelected(int type, SizeCallback listener) {
        List<FileItem> typeItems = getItems(type);
        long size = 0;
        int itemsSize = 0;
        boolean allSelected = false;
        if (typeItems != null) {
            for (FileItem item : typeItems) {
                if (item.isSelected()) {
                    itemsSize++;
                    size += item.getSize();
                }
            }
            allSelected = itemsSize > 0 && itemsSize == typeItems.size();
        }
        if (listener != null) {
            listener.onSummary(itemsSize, size, allSelected);
        }
    }

    public interface SizeCallback {
        void onSummary(int itemsSize, long size, boolean allSelected);
    }

    /**
     * onItemCleaned is called for each item before it is deleted, and onCleanedSize is called once
     * per bucket with the bytes removed.
     */
    public interface ItemCallback {
        void onItemCleaned(FileItem fileItem);
        void onCleanedSize(long cleanedSize);
    }
}
