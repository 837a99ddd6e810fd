// Stand-in of Tencent QCloud core (qcloud-foundation) for this build.
package com.tencent.qcloud.core.common;

/**
 * Client-side failure of a QCloud operation (no credentials, local I/O error).
 */
public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
