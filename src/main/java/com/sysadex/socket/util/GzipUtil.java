/*
 * Compresses and decompresses whole byte arrays in memory with gzip. CodeUtil applies it to frame
 * payloads whose flag asks for compression.
 */
package com.sysadex.socket.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    /**
     * Returns null for null input. finish writes the gzip trailer before the bytes are taken from
     * the buffer.
     */
    public static byte[] gZip(byte[] data) throws IOException {
        byte[] b = null;
        if (data == null) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        gzip.finish();
        gzip.close();
        b = bos.toByteArray();
        bos.close();
        return b;
    }

    /**
     * Returns null for null input. Input that is not valid gzip raises IOException. The output is
     * gathered in reads of up to 1024 bytes until the end of the stream.
     */
    public static byte[] unGZip(byte[] data) throws IOException {
        byte[] b = null;
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            gzip.close();
            bis.close();
        }

        return b;
    }
}
