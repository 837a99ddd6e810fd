package com.to.base.network2;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC (PKCS#5/7 padding) for the backend's encrypted fields, text in Base64 without line
 * breaks. The key is the SHA-256 of the key string, as AesCrypt derives it; the IV is the UTF-8
 * bytes of the iv string, zero-padded or cut to 16 bytes, so an empty iv is AesCrypt's zero IV.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return the Base64 cipher text, or null if encryption fails
     */
    public static String encrypt(String data, String key, String iv) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), ivSpec(iv));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty input stays empty. Input that is not cipher text of this key and iv is returned
     * unchanged, so a caller never gets null for text it passed in.
     */
    public static String decrypt(String encData, String key, String iv) {
        if (encData == null || encData.length() == 0) {
            return encData;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), ivSpec(iv));
            return new String(cipher.doFinal(Base64.decode(encData, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encData;
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return new SecretKeySpec(digest.digest((key == null ? "" : key).getBytes(UTF_8)), "AES");
    }

    private static IvParameterSpec ivSpec(String iv) {
        byte[] bytes = new byte[16];
        if (iv != null) {
            byte[] src = iv.getBytes(UTF_8);
            System.arraycopy(src, 0, bytes, 0, Math.min(src.length, bytes.length));
        }
        return new IvParameterSpec(bytes);
    }
}
