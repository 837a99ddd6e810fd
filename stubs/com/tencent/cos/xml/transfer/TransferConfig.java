// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.transfer;

/**
 * Transfer settings (defaults only in this build).
 */
public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
