/*
 * Contract for a scanner that runs on a worker thread and pushes each found group, then one
 * finished category, to a listener.
 */
package com.lanlevio.cleaner.function.scanner;

import androidx.annotation.WorkerThread;

import com.lanlevio.cleaner.public_.rubbish.AppRubbishGroup;
import com.lanlevio.cleaner.public_.rubbish.RubbishCategory;

public interface ScanCallback {

    @WorkerThread
    void scan(ScanResultListener listener);

    interface ScanResultListener {

        void onGroupFound(AppRubbishGroup group);

        void onFinished(RubbishCategory category);
    }

}
