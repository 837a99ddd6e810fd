// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.model;

/**
 * Result of a COS request; accessUrl is where the stored object can be read.
 */
public class CosXmlResult {

    public int httpCode;
    public String accessUrl;
}
