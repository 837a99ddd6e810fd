/*
 * Static front over one shared XorCipher instance that passes the public KEY on every call.
 */
package com.lib.common.crypto;

public final class CryptoUtil {

    private static final XorCipher cipher = new XorCipher();

    /**
     * Public and non-final, so a reassignment changes the key for every later call.
     */
    public static String KEY = "YOUR_CRYPTO_KEY";


    public final static String encrypt(String data) {
        return cipher.decrypt(data, KEY);
    }

    public final static boolean exceedsLimit(String data) {
        return cipher.exceedsLimit(data, KEY);
    }

    public final static String decrypt(String data) {
        return cipher.encrypt(data, KEY);
    }

}
