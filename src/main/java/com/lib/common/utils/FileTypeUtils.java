/*
 * Guesses a media type from a file's first bytes. The first three bytes are read, turned into
 * upper-case hex and looked up in a table of known prefixes. isVideo treats any hit as video,
 * except the "wav" entry, whose files are further checked for an AVI form type at bytes 8 to 11.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * FileType（判断文件类型）
 */
public class FileTypeUtils {
    /**
     * 支持的视频格式
     */
    private static final HashMap<String, String> MAGIC_EXTENSIONS = new HashMap<>();

    static {
        MAGIC_EXTENSIONS.put("2E524D", "rmvb");
        MAGIC_EXTENSIONS.put("464C56", "flv");
        MAGIC_EXTENSIONS.put("000000", "mp4");
        MAGIC_EXTENSIONS.put("000001", "mpg");
        MAGIC_EXTENSIONS.put("3026B2", "wmv");
        MAGIC_EXTENSIONS.put("524946", "wav");
        MAGIC_EXTENSIONS.put("6D6F6F", "mov");
    }

    /**
     * Returns null when the prefix is not in the table, which includes both the text "null" and a
     * real null from getFileHeader.
     */
    public static String getExtension(String file) {
        String fileHeader = getFileHeader(file);
        return MAGIC_EXTENSIONS.get(fileHeader);
    }

    public static boolean isVideo(String file) {
        String extension = getExtension(file);
        if ("wav".equals(extension)) {
            // RIFF is shared by AVI video, WAV audio and WebP images; only AVI is video.
            return isRiffAvi(file);
        }
        return !TextUtils.isEmpty(extension);
    }

    private static boolean isRiffAvi(String file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] b = new byte[12];
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop keeps reading until 12 bytes
            // are in or the stream ends.
            while (off < b.length && (n = is.read(b, off, b.length - off)) > 0) {
                off += n;
            }
            // Only a full 12-byte header can match; shorter files and read errors give false.
            return off == b.length && b[8] == 'A' && b[9] == 'V' && b[10] == 'I' && b[11] == ' ';
        } catch (IOException e) {
            return false;
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getFileHeader(String file) {
        FileInputStream is = null;
        String value = null;
        File sfile = new File(file);
        // Missing files and files under 4 bytes yield the four-letter string "null", not a null
        // reference; an exception while reading yields a real null.
        if (!sfile.exists() || sfile.length() < 4) {
            return "null";
        }
        try {
            is = new FileInputStream(sfile);
            byte[] b = new byte[3];
            is.read(b, 0, b.length);
            value = bytesToHex(b);
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes "FF", and 5 becomes
            // "5", which is padded to "05" below.
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }
}
