// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * COS client. This build keeps the "bucket" on this machine: an object is stored as a file under
 * the app's files dir (cos/region/bucket/key) and its access URL is that file's file:// URL.
 */
public class CosXmlService {

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Stores the bytes of srcFile as object cosPath of bucket, reporting progress as it copies.
     * Like the real service, it first asks the provider for credentials; without them it fails.
     *
     * @return the stored file
     */
    public File putObject(String bucket, String cosPath, File srcFile, ProgressSink progress) throws CosXmlClientException {
        try {
            if (credentialProvider != null) {
                credentialProvider.getCredentials();
            }
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, e.getMessage(), e);
        }
        String region = config != null && config.getRegion() != null ? config.getRegion() : "default";
        File dest = new File(new File(new File(context.getFilesDir(), "cos"), region + File.separator + bucket), cosPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, "cannot create " + parent, null);
        }
        long total = srcFile.length();
        long done = 0;
        try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(done, total);
                }
            }
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, e.getMessage(), e);
        }
        return dest;
    }

    /**
     * Receives copy progress of putObject.
     */
    public interface ProgressSink {
        void onProgress(long complete, long target);
    }
}
