/*
 * Writes and reads UTF-8 strings in a MINA IoBuffer for the socket codec. writeString puts only
 * the raw bytes and leaves any length prefix to the caller. readString consumes a fixed number of
 * bytes and cuts the text at the first zero byte.
 */
package com.sysadex.sevennujoom.android.socket;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * desc:读写 IoBuffer 中的 UTF-8 字符串
 */
public class BufferUtils {
    private static transient Charset charset = Charset.forName("UTF-8");

    public BufferUtils() {
        super();
    }

    /**
     * Trims the text first and returns the number of bytes written. For null or blank text it
     * writes nothing and returns 0, which the encoder treats as "do not send".
     */
    public static int writeString(IoBuffer buffer, String str) {
        int length = 0;
        byte[] data = null;
        if (str != null) {
            str = str.trim();
            data = str.getBytes(charset);
            length = data.length;
        }

        if (length > 0) {
            buffer.put(data);
        }

        return length;
    }

    // Reads len bytes; the text ends at the first zero byte, the rest is skipped.
    public static String readString(IoBuffer buffer, int len) {
        // k counts the bytes before the terminator, and only those bytes form the string.
        byte[] data = new byte[len + 1];

        int i = 0;
        int k = 0;

        // For example, with len 5 and bytes 'h','i',0,'x','y', the loop reads three bytes and
        // leaves i=3 and k=2. The remaining two bytes are then skipped, and the result is "hi".
        for (i = 0, k = 0; i < len; ++i) {
            data[i] = buffer.get();
            if (data[i] == 0) {
                ++i;
                break;
            }

            ++k;
        }

        // Skipping the bytes after the terminator keeps the buffer positioned at the start of the
        // next frame.
        while (i < len) {
            buffer.get();
            ++i;
        }

        String str = new String(data, 0, k, charset);

        return str;
    }
}
