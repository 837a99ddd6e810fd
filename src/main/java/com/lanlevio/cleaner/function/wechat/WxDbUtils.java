/*
 * Reads a bundled asset of encrypted lines and sorts the decrypted account ids into two lists. It
 * also exposes the app's signing certificates as one string. Each line is Base64-decoded and
 * decrypted with DES in CBC mode with PKCS5 padding, using the fixed key and IV held in this
 * class. The result is then split on commas into an id and a type.
 */
package com.lanlevio.cleaner.function.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.lib.common.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WxDbUtils {

    private static final String logTag = "WxDBHelper";

    /**
     * DES in CBC mode needs an eight-byte IV, and this one is reused for every line.
     */
    private static final byte[] IV = "12345678".getBytes();

    /**
     * Key text passed to decrypt(). DESKeySpec uses only its first eight bytes and throws if it
     * has fewer.
     */
    private static String signatureHex = "REPLACE_WITH_DES_KEY";

    /**
     * 加载 assets 下 database/wechat.db 文件
     */
    public static Map<Integer, List<String>> loadWechatAccounts(Context context) {
        // The result always holds keys 1 and 2, possibly with empty lists. Type 0 ids go to key 1
        // and type 1 ids to key 2, and an empty type field counts as 0. For example, a decrypted
        // "abc,1" adds "abc" to key 2. Other types and lines that fail to decrypt are skipped. Any
        // exception, such as a line without a comma, stops reading and returns what was collected
        // so far.
        Map<Integer, List<String>> map = new HashMap<>(2);
        List<String> listSubscription = new ArrayList<>();
        List<String> listEnterprise = new ArrayList<>();
        map.put(1, listSubscription);
        map.put(2, listEnterprise);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("database/wechat.db")));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String userData = decrypt(signatureHex, line);
                if (!TextUtils.isEmpty(userData)) {
                    String[] userInfoArr = userData.split(",");
                    int type = 0;
                    if (!TextUtils.isEmpty(userInfoArr[1])) {
                        type = Integer.parseInt(userInfoArr[1]);
                    }
                    String id = userInfoArr[0];
                    Logger.log(logTag, type + " # " + id);
                    switch (type) {
                        case 0:
                            listSubscription.add(id);
                            break;
                        case 1:
                            listEnterprise.add(id);
                            break;
                        default:
                            break;
                    }
                }
            }
            bufferedReader.close();
        } catch (Exception ignored) {
        }
        return map;
    }

    /**
     * Concatenates the character form of every signing certificate, in order. Returns an empty
     * string if the package lookup fails.
     */
    public static String getAppSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder sBuilder = new StringBuilder();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            for (Signature signature : signatures) {
                sBuilder.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return sBuilder.toString();
    }


    /**
     * Returns an empty string on bad padding or a bad block size, which the loader treats as a
     * line to skip.
     */
    public static String decrypt(String key, String message) {
        try {
            return new String(createCipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(message, Base64.DEFAULT)));
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a DES key from the string's bytes and initialises a CBC cipher with the shared IV. On
     * any setup failure it logs the error and returns null.
     */
    private static Cipher createCipher(String signature, int mode) {
        Cipher cipher = null;
        try {
            SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(signature.getBytes()));
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, generateSecret, new IvParameterSpec(IV));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }
}
