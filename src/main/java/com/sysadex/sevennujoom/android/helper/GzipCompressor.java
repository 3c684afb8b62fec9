/*
 * Gzips a string's UTF-8 bytes in memory and returns the compressed bytes.
 */
package com.sysadex.sevennujoom.android.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {

	public static byte[] compress(final String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing the gzip stream writes its trailer, so toByteArray afterwards returns a complete
		// gzip stream.
		gzip.close();
		byte[] b = out.toByteArray();
		out.close();
		return b;
	}
}
