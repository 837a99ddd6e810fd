package com.lib.common.utils;

import android.util.Base64;

/**
 * Base64 on one line (NO_WRAP). decode is for encoded text (the rubbish database's names and
 * paths): it gives the text back in the platform charset that String.getBytes() used.
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }
}
