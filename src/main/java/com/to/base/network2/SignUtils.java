package com.to.base.network2;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the entries sorted by key, joined as "k1=v1&k2=v2...", then "&key=" and the
 * sign key appended, and the MD5 of that in lower-case hex. A null value signs as "".
 */
public class SignUtils {

    public static String sign(Map<String, Object> data, String key) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (Map.Entry<String, Object> entry : new TreeMap<>(data).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(entry.getKey()).append('=').append(value == null ? "" : String.valueOf(value));
            }
        }
        sb.append("&key=").append(key == null ? "" : key);
        return md5Hex(sb.toString());
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
