/*
 * Encrypts a string with AesCrypt under a key made by passing the app's package name bytes through
 * Base64Codec.encode, the same key decryptRecords builds again to decrypt.
 */
package com.lanlevio.cleaner.db.test;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AesCrypt;
import com.lib.common.utils.Base64Codec;

import java.security.GeneralSecurityException;

public class RubbishCrypto {
    public static String encrypt(String content) {
        try {
            String key = getPackageKey();
            return AesCrypt.encrypt(key, content);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Reached only when encryption throws, so callers get null and store a NULL path.
        return null;
    }

    private static String getPackageKey(){
        return Base64Codec.encode(
                BaseApplication.getInstance().getPackageName().getBytes());
    }
}
