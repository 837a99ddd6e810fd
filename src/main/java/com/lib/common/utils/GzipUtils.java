package com.lib.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip 压缩工具类
 */
public class GzipUtils {
	
	/**
	 * gunzip decompress.<br>
	 * @param datas the gzip data.
	 * @throws IOException  if gzip fail.
	 * @return datas gunzip result.
	 */
	public static byte[] gunzip(byte[] datas) throws IOException {
		ByteArrayInputStream bais = null;
		GZIPInputStream in = null;
		byte[] bytes = null;
		try {
			bais = new ByteArrayInputStream(datas);
			in = new GZIPInputStream(bais);
			bytes = StreamUtils.toByteArray(in);
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (bais != null)
				bais.close();
		}
		return bytes;
	}
	
	/**
	 * gzip compress
	 * 
	 * @param bytes the source data.
	 * @throws IOException if gzip fail.
	 * @return bytes the gzip result.
	 */
	public static byte[] gzip(byte[] bytes) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 << 2);
		GZIPOutputStream out = null;
		try {
			out = new GZIPOutputStream(baos);
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			out.close();
			baos.close();
		}
		return baos.toByteArray();
	}
}
