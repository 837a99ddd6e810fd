// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.transfer;

/**
 * States of a transfer task.
 */
public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
