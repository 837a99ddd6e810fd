/*
 * Contract for encrypting and decrypting a string under a key, plus a size check.
 */
package com.lib.common.crypto;

public interface Crypto {
    String encrypt(String strData, String key);

    String decrypt(String str, String key);

    boolean exceedsLimit(String data, String key);
}
