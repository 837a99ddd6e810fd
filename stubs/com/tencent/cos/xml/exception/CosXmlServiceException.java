// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.exception;

/**
 * Failure reported by the COS service.
 */
public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
