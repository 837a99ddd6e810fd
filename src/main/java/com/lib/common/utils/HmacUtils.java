/*
 * Computes a raw 20-byte HmacSHA1 tag of value under key, with both strings converted using the
 * platform's default charset.
 */
package com.lib.common.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacSHA1加密数据签名
 */

public class HmacUtils {

    private static final String ALGORITHM = "HmacSHA1";

    public static byte[] hmacSha1(String value, String key) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        // An empty key makes SecretKeySpec throw IllegalArgumentException.
        SecretKeySpec secret = new SecretKeySpec(key.getBytes(), mac.getAlgorithm());
        mac.init(secret);
        return mac.doFinal(value.getBytes());
    }

}
