/*
 * Adapts a scanner's result listener to an Rx emitter. When the scan finishes with a non-null
 * category, its sub-group list is emitted once and the stream completes. Per-group callbacks are
 * ignored, and a null category leaves the stream open.
 */
package com.lanlevio.cleaner.function.packagecleaner;

import com.lanlevio.cleaner.function.scanner.ScanCallback;
import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;

import io.reactivex.ObservableEmitter;

import java.util.List;

class GroupLoadCallback implements ScanCallback.ScanResultListener {
    final MediaScanViewModel viewModel;
    final ObservableEmitter emitter;

    GroupLoadCallback(MediaScanViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onFinished(RubbishCategory category) {
        if (category != null) {
            List<AppRubbishGroup> list = category.getSubGroups();
            emitter.onNext(list);
            emitter.onComplete();
        }
    }

    @Override
    public void onGroupFound(AppRubbishGroup group) {
    }
}
