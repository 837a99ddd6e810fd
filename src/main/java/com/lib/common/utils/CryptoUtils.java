/*
 * Turns a string into Base64 text by XORing its UTF-8 bytes with each key byte, and reverses this
 * by Base64-decoding and applying the same XOR, since XOR undoes itself. Both string methods log
 * any failure and return null.
 */
package com.lib.common.utils;

public class CryptoUtils {
    private static final String TAG = "CrypUtils";

    public static String encrypt(String str, String key) {
        String result = null;
        try {
            byte[] input = str.getBytes("utf-8");
            byte[] keyBytes = key.getBytes("utf-8");
            byte[] output = xorWithKey(input, keyBytes);
            result = Base64Codec.encode(output);
        } catch (Exception e) {
            Logger.error(TAG, "加密错误", e.getMessage());
        }
        return result;
    }

    public static byte[] xorBytes(byte[] bytes, byte xorKey) {
        byte[] res = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            res[i] = (byte) (bytes[i] ^ xorKey);
        }
        return res;
    }

    /**
     * Applies every key byte in turn, so the result equals one XOR with the XOR of all key bytes;
     * for example, key bytes 0x01 and 0x03 act like 0x02. With an empty key the input array comes
     * back unchanged.
     */
    public static byte[] xorWithKey(byte[] bytes, byte[] key) {
        for (byte b : key) {
            bytes = xorBytes(bytes, b);
        }
        return bytes;
    }

    public static String decrypt(String str, String key) {
        String result = null;
        try {
            byte[] data = android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
            byte[] keyBytes = key.getBytes("utf-8");
            byte[] output = xorWithKey(data, keyBytes);
            result = new String(output, "utf-8");
        } catch (Exception e) {
            Logger.error(TAG, "解密错误", e.getMessage());
        }
        return result;
    }
}
