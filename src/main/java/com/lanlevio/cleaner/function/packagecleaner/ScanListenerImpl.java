/*
 * Passes RubbishStore.ItemCallback events to a ChatCleanViewModel and an Rx emitter: each cleaned
 * item adds its size to the owner's cleanedBytes and is posted to lastItem, and the final size
 * report is emitted and completes the stream.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.RubbishStore;

import io.reactivex.ObservableEmitter;

class ScanListenerImpl implements RubbishStore.ItemCallback {
    ScanListenerImpl(ChatCleanViewModel o, ObservableEmitter _emitter) {
        owner = o;
        emitter = _emitter;
    }

    final ChatCleanViewModel owner;
    final ObservableEmitter emitter;

    @Override
    public void onItemCleaned(FileItem item) {
        owner.cleanedBytes += item.getSize();
        owner.lastItem.postValue(item);
    }

    @Override
    public void onCleanedSize(long size) {
        emitter.onNext(size);
        emitter.onComplete();
    }
}
