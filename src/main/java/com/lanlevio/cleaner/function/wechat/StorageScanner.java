/*
 * Finds space-saving candidates on shared storage: large files, files sharing a name, and overall
 * capacity figures. Large files come either from a MediaStore query or from walking the storage
 * tree. The tree walks recurse depth-first through listFiles() and fill a list or map passed down
 * the recursion. The public methods create that container and then return it or group it.
 */
package com.lanlevio.cleaner.function.wechat;

import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.SizedGroup;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageScanner {

    /**
     * Sizes are converted to megabytes and must be strictly greater than sizeM. For example, a
     * 10,485,761-byte file is just over 10 MB and passes for sizeM 10. Rows whose file no longer
     * exists are dropped. Returns null when there is no cursor or the query throws, and an empty
     * list when nothing matches.
     */
    public static List<FileItem> queryLargeMediaFiles(int sizeM) {
        Cursor cursor = null;
        try {
            List<FileItem> result = new ArrayList<>();
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id", MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE}, null, null, null);
            if (cursor == null) return null;
            int indexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int indexSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
            while (cursor.moveToNext()) {
                String path = cursor.getString(indexData);
                float size = (float) (cursor.getLong(indexSize) / 1024.0d / 1024.0d);
                File file = new File(path);
                if (size > sizeM && file.exists()) {
                    result.add(new FileItem(file));
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Byte counts of the storage volume. usedRatio gives the used share from 0 to 1, e.g. 64 GB
     * total with 16 GB free gives 0.75.
     */
    public static class StorageStats {
        public long totalBytes;
        public long freeBytes;

        public StorageStats(long totalBytes, long freeBytes) {
            this.totalBytes = totalBytes;
            this.freeBytes = freeBytes;
        }

        public float usedRatio() {
            return (float) (totalBytes - freeBytes) / totalBytes;
        }
    }

    /**
     * Total and free are block counts times block size. Free uses available blocks, the space
     * usable by apps, rather than the raw free block count.
     */
    public static StorageStats getStorageStats() {
        StatFs statFs = new StatFs(FileUtils.getStoragePath());
        long totalBlocks = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        long availBlocks = statFs.getAvailableBlocksLong();
        long freeBlocks = statFs.getFreeBlocksLong();
        long totalBytes = statFs.getTotalBytes();
        long availableBytes = statFs.getAvailableBytes();
        long total = totalBlocks * blockSize;
        long free = availBlocks * blockSize;
        return new StorageStats(total, free);
    }

    /**
     * 查找指定目录及其子目录下大于指定大小(MB)的文件
     */
    public static List<FileItem> findLargeFiles(int minSize) {
        File dir = FileUtils.getStorageDirectory();
        List<FileItem> result = new ArrayList<>();
        collectLargeFiles(dir, minSize, result);
        return result;
    }

    /**
     * A directory only recurses; its own length is ignored. A file counts when its size in MB is
     * strictly above minSize, so minSize 0 keeps every non-empty file.
     */
    private static void collectLargeFiles(File file, int minSize, List<FileItem> results) {
        if (file == null || results == null) {
            return;
        }
        long size = file.length();

        if (file.isDirectory()) {
            final File[] list = file.listFiles();
            if (list != null) {
                for (File child : list) {
                    collectLargeFiles(child, minSize, results);
                }
            }
            return;
        }
        float sizeM = (float) (size * 1.0d / 1024.0d / 1024.0d);
        if (sizeM > minSize) {
            results.add(new FileItem(file));
        }
    }


    /**
     * Groups files by bare name, not by content or path, so "a.jpg" in two folders lands in one
     * list. Zero-length files and files that FileUtils.isNoMediaFile flags are left out.
     */
    private static void collectDuplicateFiles(File file, Map<String, List<FileItem>> results) {
        if (file == null || results == null) {
            return;
        }
        if (file.isDirectory()) {
            final File[] list = file.listFiles();
            if (list != null) {
                for (File child : list) {
                    collectDuplicateFiles(child, results);
                }
            }
            return;
        }
        boolean nomedia = FileUtils.isNoMediaFile(file);
        if (!nomedia && file.length() > 0) {
            String name = file.getName();
            List<FileItem> list = results.get(name);
            if (list == null) {
                list = new ArrayList<>();
                results.put(name, list);
            }
            list.add(new FileItem(file));
        }
    }

    /**
     * 获得重复文件
     */
    public static List<SizedGroup> findDuplicateFiles() {
        File dir = FileUtils.getStorageDirectory();
        // The LinkedHashMap keeps groups in the order their names were first met during the walk.
        // Only names seen more than once become a SizedGroup.
        Map<String, List<FileItem>> results = new LinkedHashMap<>();
        collectDuplicateFiles(dir, results);
        List<SizedGroup> duplicates = new ArrayList<>();
        Iterator<Map.Entry<String, List<FileItem>>> it = results.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<FileItem>> e = it.next();
            List<FileItem> list = e.getValue();
            int size = list.size();
            if (size > 1) {
                duplicates.add(new SizedGroup(e.getKey(), list));
            }
        }
        return duplicates;
    }
}
