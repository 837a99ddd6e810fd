package com.lanlevio.cleaner.function.wechat;

import com.lanlevio.cleaner.public_.clean.FileItem;

/**
 * Callback for a scan: progress updates and each matching file found.
 */
public interface ScanCallback {

    void onProgress(long progress);

    void onFound(FileItem item);
}
