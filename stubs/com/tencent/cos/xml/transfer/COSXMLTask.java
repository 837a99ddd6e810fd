// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

/**
 * One upload. It runs on a worker thread started after the caller's current main-thread work,
 * so listeners set right after upload() returns see every event; listeners are called on that
 * worker thread, as in the real SDK.
 */
public class COSXMLTask {

    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;

    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        execute();
                    }
                }, "cos-upload").start();
            }
        });
    }

    private void execute() {
        changeState(TransferState.IN_PROGRESS);
        try {
            File stored = service.putObject(request.bucket, request.cosPath, new File(srcPath), new CosXmlService.ProgressSink() {
                @Override
                public void onProgress(long complete, long target) {
                    CosXmlProgressListener l = progressListener;
                    if (l != null) {
                        l.onProgress(complete, target);
                    }
                }
            });
            changeState(TransferState.COMPLETED);
            CosXmlResult result = new CosXmlResult();
            result.httpCode = 200;
            result.accessUrl = stored.toURI().toString();
            CosXmlResultListener l = resultListener;
            if (l != null) {
                l.onSuccess(request, result);
            }
        } catch (CosXmlClientException e) {
            changeState(TransferState.FAILED);
            CosXmlResultListener l = resultListener;
            if (l != null) {
                // The service exception is always null here, where the real SDK passes one when
                // COS answers with an error.
                l.onFail(request, e, null);
            }
        }
    }

    private void changeState(TransferState state) {
        TransferStateListener l = stateListener;
        if (l != null) {
            l.onStateChanged(state);
        }
    }
}
