// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * Client-side failure of a COS request, with its error code.
 */
public class CosXmlClientException extends QCloudClientException {

    public static final int INVALID_CREDENTIALS = 10001;
    public static final int IO_ERROR = 10002;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
