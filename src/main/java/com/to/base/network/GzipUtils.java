/*
 * Gzip-compresses and decompresses whole byte arrays in memory, with no shared state. Each call
 * builds its own streams and closes them before returning, and the output of compress is the input
 * decompress expects.
 */
package com.to.base.network;

import com.lib.common.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * Reads the entire gzip stream into a new array through StreamUtils, then closes the gzip
     * stream before the byte stream. Input without a gzip header fails in the GZIPInputStream
     * constructor with an IOException.
     */
    public static byte[] decompress(byte[] bytes) throws IOException {
        ByteArrayInputStream byteInputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteInputStream);
            return StreamUtils.toByteArray(gzipInputStream);
        } finally {
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            byteInputStream.close();
        }
    }

    public static byte[] compress(byte[] bytes) throws IOException {
        // 4096 is only the starting buffer size, and the buffer grows for larger output.
        ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(bytes);
            gzipOutputStream.flush();
        } finally {
            gzipOutputStream.close();
            out.close();
        }
        // Read only after closing so the gzip trailer is included
        return out.toByteArray();
    }
}
