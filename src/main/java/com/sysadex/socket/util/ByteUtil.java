package com.sysadex.socket.util;

/**
 * Numbers as the bytes of the socket frames: big-endian, as java.nio.ByteBuffer reads them.
 */
public class ByteUtil {

    public static byte[] shortToByte(short value) {
        // A byte cast keeps the low 8 bits: 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToByte(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToByte(long value) {
        byte[] bytes = new byte[8];
        // Filled from the last index up, so the lowest byte lands last: 1L gives seven 0s, then 1.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }
}
