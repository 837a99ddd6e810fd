package com.lanlevio.cleaner.function.packagecleaner;

import com.lanlevio.cleaner.function.wechat.ScanCallback;
import com.lanlevio.cleaner.public_.clean.FileItem;

import io.reactivex.ObservableEmitter;

/**
 * Forwards clean results to the view model and completes the emitter.
 */
class CleanCallbackAdapter implements ScanCallback {
    final ChatCleanViewModel owner;
    final ObservableEmitter emitter;

    CleanCallbackAdapter(ChatCleanViewModel owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onItemCleaned(FileItem item) {
        owner.cleanedBytes += item.getSize();
        owner.itemCleaned.postValue(item);
    }

    @Override
    public void onProgress(long progress) {
        if (progress > 0) {
            owner.cleanedSize.postValue(progress);
            owner.refreshTotal();
        }
        emitter.onComplete();
    }
}
