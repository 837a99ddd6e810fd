// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.model;

/**
 * A COS request: the bucket and object key it is for.
 */
public class CosXmlRequest {

    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
