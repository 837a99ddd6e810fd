/*
 * Copies an input stream to an output stream through a 4 KB buffer until read returns -1, counting
 * bytes as a long; neither stream is closed here.
 */
package com.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 复制文件流工具类
 */
public class StreamUtils {

    private static final int EOF = -1;
    private static final int BUFFER_SIZE = 0x1000; // 4K


    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copyWithBuffer(in, out, new byte[BUFFER_SIZE]);
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // toByteArray ignores that count, so the array holds all the bytes either way.
        copyAsInt(in, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static int copyAsInt(InputStream in, OutputStream out) throws IOException {
        long copied = copy(in, out);
        // The data is already written when -1 is returned; -1 only reports a count too large for
        // an int.
        if (copied > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) copied;
    }

    public static long copyWithBuffer(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        while (EOF != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
