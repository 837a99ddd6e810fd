// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.listener;

/**
 * Upload progress: bytes done of bytes total.
 */
public interface CosXmlProgressListener {

    void onProgress(long complete, long target);
}
