package com.lanlevio.cleaner.function.wechat;

import com.lanlevio.cleaner.public_.clean.FileItem;

/**
 * Callback of a clean: each file cleaned, then the total size cleaned (onProgress).
 */
public interface ScanCallback {

    void onProgress(long progress);

    void onItemCleaned(FileItem item);
}
