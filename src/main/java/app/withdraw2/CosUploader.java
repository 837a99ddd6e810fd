/*
 * Uploads a local file to Tencent Cloud COS and reports the remote address or an error code
 * through UploadCallback. uploadFile checks its inputs and the network, builds a per-upload object
 * key, and starts the upload on one TransferManager shared by all calls. That manager is created
 * on first use with CosCredentialProvider, which asks the app's server for temporary session
 * credentials rather than holding a fixed key. Progress and state changes are only logged; the
 * result listener alone reaches the callback.
 */
package app.withdraw2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomString;
import com.to.base.network2.CosCredential;
import com.to.base.network2.HttpResponse;
import com.to.base.network2.RemoteApi;
import new_.double_.base.ActivityStack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CosUploader {

    private static final String TAG = "TcCosHelper";
    /**
     * Bucket and region for every upload; the region also configures the COS service.
     */
    private static final String BUCKET = "user-YOUR_APPID";
    private static final String REGION = "ap-guangzhou";

    public static final int RESULT_OK = 0;
    /**
     * Codes given to UploadCallback.onError: -1 empty path, -2 missing file or a directory, -3
     * failure reported by the transfer, -4 no network.
     */
    public static final int ERROR_PATH_NULL = -1;
    public static final int ERROR_FILE = -2;
    public static final int ERROR_SERVICE = -3;
    public static final int ERROR_NETWORK = -4;

    private static TransferManager transferManager;

    /**
     * Built once and then reused, with the application context from ActivityStack rather than any
     * caller's context.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();
            CosCredentialProvider credentialProvider = new CosCredentialProvider();
            CosXmlService cosXmlService = new CosXmlService(ActivityStack.getApplication(),
                    serviceConfig, credentialProvider);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }
        return transferManager;
    }

    static class CosCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            HttpResponse response = RemoteApi.getCosSign();
            if (response != null && response.isSuccess()) {
                if (response.bizStatus == 200) {
                    CosCredential credential = CosCredential.parse(response.data);
                    if (credential == null || credential.getCosSignBo() == null) {
                        return null;
                    } else {
                        String tmpSecretId = credential.getCosSignBo().getTmpSecretId();
                        String tmpSecretKey = credential.getCosSignBo().getTmpSecretKey();
                        String sessionToken = credential.getCosSignBo().getSessionToken();
                        long expiredTime = credential.getExpiredTime();
                        long startTime = credential.getStartTime();
                        // The constructor takes start time before expiry time, the reverse of the
                        // order they were read in.
                        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
                    }
                }
            }
            return null;
        }
    }

    public interface UploadCallback {

        /**
         * 上传成功
         *
         * @param path 远程地址
         */
        void onSuccess(String path);

        /**
         * 出现异常
         *
         * @param errorCode    异常code
         * @param errorMessage 异常信息
         */
        void onError(int errorCode, String errorMessage);
    }

    /**
     * 上传本地文件
     *
     * @param context  context
     * @param path     文件路径
     * @param callback 回调
     */
    public static void uploadFile(final Context context, String path, final UploadCallback callback) {
        // Without a callback there is nowhere to report a failure, so this case is only logged.
        if (context == null || callback == null) {
            LogUtils.debug("ToSdk", TAG, "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            callback.onError(ERROR_PATH_NULL, "path is null");
            return;
        }
        File file = new File(path);
        // A path to a directory or to no file fails before any network check or upload.
        if (file.isDirectory() || !file.exists()) {
            callback.onError(ERROR_FILE, "file is directory or no exists");
            return;
        }
        if (!MachineUtils.isNetworkAvailable(context)) {
            callback.onError(ERROR_NETWORK, "network error");
            return;
        }
        LogUtils.debug("ToSdk", TAG, "file path = " + path);
        // 上传任务
        COSXMLTask cosxmlTask = getTransferManager().upload(BUCKET, buildObjectKey(context), path, null);
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                LogUtils.debug("ToSdk", TAG, "onStateChanged : state = " + state);
            }
        });
        // 上传进度
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long key, long target) {
                LogUtils.debug("ToSdk", TAG, "onProgress : key = " +
                        key + " ||| target = " + target);
            }
        });
        // 上传结果
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtils.debug("ToSdk", TAG, "onSuccess", "accessUrl = " + result.accessUrl);
                // The access URL of the stored object is the remote address handed to the caller.
                callback.onSuccess(result.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                LogUtils.debug("ToSdk", TAG, "onFail : ", "CosXmlClientException = " +
                        (clientException == null ? -1 : clientException.errorCode)
                        + "||" + (clientException == null ? "unknown error" : clientException.getMessage()));
                LogUtils.debug("ToSdk", TAG, "onFail : ", "CosXmlServiceException = " +
                        (serviceException == null ? "unknown error" : serviceException.toString()));
                // Both exceptions are logged, but the callback always gets ERROR_SERVICE and only
                // the client exception's message; a service-only failure reaches it as "unknown
                // error".
                callback.onError(ERROR_SERVICE,
                        (clientException == null ? "unknown error" : clientException.getMessage()));
            }
        });
    }

    private static String buildObjectKey(Context context) {
        // Key layout is image/feedback/<package>/<yyyyMMdd>/<machine id>/<millis><8 random chars>.
        // Locale.US keeps the date digits ASCII, and the millisecond time plus random suffix make
        // two uploads from one device on one day unlikely to share a key.
        return "image" + File.separator +
                "feedback" + File.separator +
                context.getPackageName() + File.separator +
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + File.separator +
                MachineUtils.getMachineId(context) + File.separator +
                System.currentTimeMillis() +
                RandomString.randomString(8);
    }
}
