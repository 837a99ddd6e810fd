package com.lib.common.utils;

import android.os.Environment;

/**
 * 外部存储状态。
 */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    private StorageManager() {
    }

    /**
     * True when external storage is mounted with read and write access.
     */
    public boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
