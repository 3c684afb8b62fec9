/*
 * Holds protocol constants: the frame magic checked by the decoders, the bit layout of the 16-bit
 * flag, and string keys and group names for socket settings.
 */
package com.sysadex.socket.util;

public class ConstUtil {


    public final static int MAGIC = 498156592;

    /**
     * Flag layout: bit 0 is need-ack, bits 4-5 are compression, bits 6-9 the message type and bits
     * 10-13 the version. The fields combine with OR; for example, REQUEST | GZIP_COMPRESS |
     * NEED_ACK = 64 + 16 + 1 = 81.
     */
    public static class MessageFlag {
        public static class Version {
            public static final short NO_VERSION = (short) 0; // 0000 0000

            public static final short VERSION_1 = (short) 1 << 10;
            /**
             * Mask covering all four version bits.
             */
            public static final short ALL_VERSION = (short) 0xF << 10;
        }

        public static class Compress {
            public static final short NO_COMPRESS = (short) 0;// 0000 0000
            public static final short GZIP_COMPRESS = (short) 1 << 4;

            /**
             * Mask covering both compression bits; AND a flag with it to extract the compression
             * field.
             */
            public static final short ALL_COMPRESS = (short) 3 << 4;
        }

        public static class Flag {
            public static final short DONT_ACK = (short) 0;// xxxx
            public static final short NEED_ACK = (short) 1;// xxx1
        }

        public static class Type {
            public static final short REQUEST = 1 << 6;

            public static final short RESPONSE = 2 << 6;

            public static final short KEEP_ALIVE = 3 << 6;

            public static final short ACK = 4 << 6;

            public static final short REGISTER = 5 << 6;

            public static final short NOTIFY = 6 << 6;

            /**
             * Mask for bits 6-9 (value 960); a flag ANDed with it yields one of the type constants
             * above.
             */
            public static final short ALL_MESSAGE_TYPE = 15 << 6;// 2进制 0011 1100 0000

            /**
             * Complement of the type mask; AND a flag with it to clear the type bits and keep
             * every other field.
             */
            public static final short NO_MESSAGE_TYPE = (short) ~ALL_MESSAGE_TYPE;
        }
    }

    /**
     * String keys for socket timeouts, buffer sizes, retransmission, listen address, SSL and
     * thread count settings.
     */
    public static class HA {
        public static class Key {
            public static final String TIMEOUTSECONDS = "socket.timeout";
            public static final String RECVBUFFERSIZE = "recv.buffer.size";
            public static final String SENDBUFFERSIZE = "send.buffer.size";
            public static final String HEADBARTTIMEOUTSECONDS = "headbart.timeout";
            public static final String RETRANSMITSIZE = "pack.retransmit.size";
            public static final String RETRANSMITSECONDS = "pack.retransmit.timeout";
            public static final String HOST = "listen.host";
            public static final String PORT = "listen.port";
            public static final String SSL = "ssl.enable";
            public static final String SSL_KEY = "ssl.key";
            public static final String SSL_DATA = "ssl.data";
            public static final String MAXTHREAD = "max.thread";
        }

        //socket 组
        public static class Group {
            public static final String TCP = "fission.transport.tcp";
            public static final String TLS = "fission.transport.tls";

        }
    }
}
