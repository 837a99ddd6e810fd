// Stand-in of Tencent COS XML SDK (cos-android) for this build.
package com.tencent.cos.xml.transfer;

/**
 * Told each time a transfer task changes state.
 */
public interface TransferStateListener {

    void onStateChanged(TransferState state);
}
