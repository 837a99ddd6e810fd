/*
 * Pins the two primitives of the network layer by recomputing them with plain JDK calls. It checks
 * CryptoUtils' reply cipher against a hand-built AES/CBC/PKCS5 encryption and SignUtils.sign
 * against an MD5 of the sorted pair string. It also shows that decrypt hands back any input it
 * cannot decrypt.
 */
package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The reply cipher and the request signature, checked against their rules computed here. */
@RunWith(RobolectricTestRunner.class)
public class CryptoSignTest {

    @Test
    public void cipherIsAesCbcWithSha256KeyAndZeroPaddedIv() throws Exception {
        String plain = "{\"gold\":12,\"msg\":\"红包到账\"}";
        // The key is the 32-byte SHA-256 of the key string, giving AES-256; the IV string's 11
        // bytes are copied into 16, and the last 5 are zero.
        byte[] key = MessageDigest.getInstance("SHA-256").digest("AES_RESP_KEY".getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOf("AES_RESP_IV".getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String expected = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));

        assertEquals(expected, CryptoUtils.encrypt(plain, "AES_RESP_KEY", "AES_RESP_IV"));
        assertEquals(plain, CryptoUtils.decrypt(expected, "AES_RESP_KEY", "AES_RESP_IV"));
    }

    @Test
    public void decryptGivesBackWhatItCannotDecrypt() {
        String enc = CryptoUtils.encrypt("{\"a\":1}", "key-1", "iv");
        assertEquals(enc, CryptoUtils.decrypt(enc, "key-2", "iv"));          // other key
        assertEquals("{\"a\":1}", CryptoUtils.decrypt("{\"a\":1}", "key-1", "iv")); // not Base64
        assertEquals("", CryptoUtils.decrypt("", "key-1", "iv"));
    }

    @Test
    public void signIsMd5OfSortedPairsThenKey() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("time", "1700000000000");
        data.put("api", "doDotAction");
        data.put("gold", 5);
        data.put("note", null);

        // The keys sort to api, gold, note, time; null is written as empty, "&key=K" comes last,
        // and the digest is lower-case hex.
        assertEquals(md5Hex("api=doDotAction&gold=5&note=&time=1700000000000&key=K"), SignUtils.sign(data, "K"));
        assertNotEquals(SignUtils.sign(data, "K"), SignUtils.sign(data, "K2"));
        data.put("gold", 6);
        // With gold changed to 6 the old digest no longer matches, so the values are signed as
        // well as the keys.
        assertNotEquals(md5Hex("api=doDotAction&gold=5&note=&time=1700000000000&key=K"), SignUtils.sign(data, "K"));
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // %02x writes a negative byte unsigned, e.g. -1 as "ff", and pads to two digits, e.g.
            // 10 as "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
