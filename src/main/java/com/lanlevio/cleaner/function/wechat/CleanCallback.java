package com.lanlevio.cleaner.function.wechat;

import com.lanlevio.cleaner.public_.clean.FileItem;

/**
 * Callback of a chat-app scan: each file found under its item type, the end of one type, and the
 * end of the whole scan.
 */
public interface CleanCallback {

    void onItemFound(int type, FileItem item);

    void onTypeCleaned(int type);

    void onFinished();
}
