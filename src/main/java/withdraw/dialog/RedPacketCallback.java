/*
 * Receives a red packet reward with the new balance, or an error message.
 */
package withdraw.dialog;

public interface RedPacketCallback {
    void onRedPacketSuccess(final float redPacket, final float balance);

    void onRedPacketError(final String errorMsg);
}
