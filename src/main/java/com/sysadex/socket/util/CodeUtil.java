/*
 * Encodes and decodes the binary frame used by the pack classes. A frame is magic (4 bytes),
 * sequence (4), timestamp (8), flag (2), a status code (4) only for ResponsePack, payload length
 * (4) and then the payload, which is gzip-compressed when the flag asks for it. getEncode builds
 * that byte array and encode wraps it for a MINA encoder output. decode reads one frame from a
 * MINA buffer, while the two decodeBasePack overloads loop over a NIO buffer, either passing each
 * frame to a callback or returning the last one. On a partial frame every decoder rewinds to the
 * frame start, leaving those bytes for a later call.
 */
package com.sysadex.socket.util;

import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.socket.pack.AckPack;
import com.sysadex.socket.pack.BasePack;
import com.sysadex.socket.pack.KeepAlivePack;
import com.sysadex.socket.pack.NotifyPack;
import com.sysadex.socket.pack.RegisterPack;
import com.sysadex.socket.pack.RequestPack;
import com.sysadex.socket.pack.ResponsePack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class CodeUtil {

    private static final String TAG = CodeUtil.class.getSimpleName();

    /**
     * Copies the header fields onto a pack made by createPackage; the decoders call it only after
     * the whole frame has been read.
     */
    public static void initBasePack(BasePack basePack, int magic, int sequence, long timestamp, short flag) {
        basePack.setFlag(flag);
        basePack.setMagic(magic);
        basePack.setSequence(sequence);
        basePack.setTimestamp(timestamp);
    }

    /**
     * Picks the subclass by testing the flag in a fixed order: ack, keep-alive, register, request,
     * response, notify. The first match wins, and a flag that matches none gives a plain BasePack,
     * so a new instance is always returned.
     */
    public static BasePack createPackage(short flag) {
        if (TransportUtil.isAck(flag))
            return new AckPack();
        else if (TransportUtil.isKeepAlive(flag))
            return new KeepAlivePack();
        else if (TransportUtil.isRegisgter(flag))
            return new RegisterPack();
        else if (TransportUtil.isRequest(flag))
            return new RequestPack();
        else if (TransportUtil.isResponse(flag))
            return new ResponsePack();
        else if (TransportUtil.isNotify(flag))
            return new NotifyPack();
        else
            return new BasePack();
    }

    public static transient Charset charset = Charset.forName("UTF-8");

    /**
     * 将报文编码后写出
     */
    public static void encode(BasePack pack, ProtocolEncoderOutput out) throws Exception {
        byte[] data = getEncode(pack);

        // The buffer is sized to the finished frame. flip sets the limit to the bytes written and
        // the position to zero, so the output sends the whole frame.
        IoBuffer buffer = IoBuffer.allocate(data.length, false);
        buffer.setAutoExpand(true);
        buffer.put(data);
        buffer.flip();
        out.write(buffer);
    }

    /**
     * 从IoBuffer解码一个报文，数据不完整时重置并返回false
     */
    public static boolean decode(IoBuffer buffer,
                                 ProtocolDecoderOutput out, IoSession session) throws Exception {

        Logger.debug(TAG, "decode==========================buffer.remaining()"
                + buffer.remaining());
        // 22 bytes is the smallest possible header: 4+4+8+2 plus the 4-byte length. With fewer
        // bytes no frame can be read yet, so false asks for more data.
        if (buffer.remaining() >= 22) {
            // Marks the frame start so that every need-more-data exit can reset to it and the next
            // call rereads the full header.
            buffer.mark();
            int magic = buffer.getInt();

            int sequence = buffer.getInt();
            long timestamp = buffer.getLong();
            short flag = buffer.getShort();
            // A wrong magic means the stream is out of step, so the session is closed instead of
            // being resynchronised.
            if (magic != ConstUtil.MAGIC) {
                Logger.warn(TAG, "decode Channel Package Margic Error.Margic:" + magic);
                session.close();
                return false;
            }
            BasePack pack = createPackage(flag);
            // Response frames carry an extra 4-byte status code before the length, so their length
            // field sits 4 bytes later.
            if (pack != null && pack instanceof ResponsePack) {
                int code = buffer.getInt();
                ((ResponsePack) pack).setCode(code);

            }


            // Needed for responses: with exactly 22 bytes present, the 18 header bytes plus the
            // 4-byte code leave none for the length.
            if (buffer.remaining() < 4) {
                Logger.warn(TAG, "decode----------buffer.reset:buffer.remaining() < 4");
                buffer.reset();
                return false;
            }
            int length = buffer.getInt();

            if (length < 0) {
                Logger.warn(TAG, "decode Channel Package Length Error.Length:"
                        + length);
                session.close();
                return false;
            }

            // Example: a length of 100 with only 60 payload bytes present resets to the mark and
            // returns false until the rest arrives.
            if (buffer.remaining() < length) {
                Logger.debug(TAG,
                        "decode----------buffer.reset:buffer.remaining() < length=="
                                + buffer.remaining() + "<" + length);
                buffer.reset();
                return false;
            } else {
                // A zero length gives null data rather than an empty array. unGZip passes null
                // through, so a compressed empty payload also stays null.
                byte[] data = length > 0 ? new byte[length] : null;
                if (data != null) {
                    buffer.get(data);
                }
                if (pack != null) {
                    initBasePack(pack, magic, sequence, timestamp, flag);
                    // The position is already past this frame's payload here, so the next call
                    // starts at the following frame.
                    pack.setData(TransportUtil.isNeedCompressed(pack.getFlag()) ? GzipUtil.unGZip(data) : data);
                    Logger.info(TAG, "decode----------pack:" + pack.toString());
                    out.write(pack);
                }
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds the frame bytes. The payload is gzipped first when the flag asks for it, and the
     * length field holds the size after compression. The header is 22 bytes, or 26 for a
     * ResponsePack; for example, a request with a 10-byte uncompressed payload encodes to 32
     * bytes.
     */
    public static byte[] getEncode(BasePack pack) throws Exception {
        byte[] data = pack.getData();
        if (data != null && TransportUtil.isNeedCompressed(pack.getFlag()))
            data = GzipUtil.gZip(data);
        int dataLen = (data == null ? 0 : data.length);

        byte[] magicBb = ByteUtil.intToByte(pack.getMagic());
        byte[] sequenceBb = ByteUtil.intToByte(pack.getSequence());
        byte[] timestampBb = ByteUtil.longToByte(pack.getTimestamp());
        byte[] flagBb = ByteUtil.shortToByte(pack.getFlag());
        byte[] statusCodeBb = null;
        int headerLength = 4 + 4 + 8 + 2 + 4;
        if (pack instanceof ResponsePack) {
            statusCodeBb = ByteUtil.intToByte(((ResponsePack) pack).getCode());
            headerLength += 4;
        }
        // Computed from dataLen, so a null payload writes a length of 0 and no data bytes.
        byte[] lengthBb = ByteUtil.intToByte(dataLen);
        Logger.info(TAG, "----------msgEncode:" + pack.toString());
        int length = (data == null ? (headerLength) : (headerLength + data.length));
        byte[] bt = new byte[length];
        // i_head is the write cursor. The field order below must match the read order in the
        // decoders.
        int i_head = 0;
        for (int i = 0; i < magicBb.length; i++) {
            bt[i_head] = magicBb[i];
            i_head++;
        }
        for (int i = 0; i < sequenceBb.length; i++) {
            bt[i_head] = sequenceBb[i];
            i_head++;
        }
        for (int i = 0; i < timestampBb.length; i++) {
            bt[i_head] = timestampBb[i];
            i_head++;
        }
        for (int i = 0; i < flagBb.length; i++) {
            bt[i_head] = flagBb[i];
            i_head++;
        }

        if (statusCodeBb != null) {
            for (int i = 0; i < statusCodeBb.length; i++) {
                bt[i_head] = statusCodeBb[i];
                i_head++;
            }
        }

        for (int i = 0; i < lengthBb.length; i++) {
            bt[i_head] = lengthBb[i];
            i_head++;
        }

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                bt[i_head] = data[i];
                i_head++;
            }
        }
        return bt;
    }

    /**
     * Receives each frame decoded by the callback form of decodeBasePack, in buffer order.
     */
    public interface IMessageReceiveCallback {
        void receive(BasePack pack);
    }

    /**
     * 丢进数据ByteBuffer解码
     */
    public static void decodeBasePack(ByteBuffer tempbuffer, IMessageReceiveCallback callback) throws Exception {

        // Decodes every complete frame in the buffer and hands each one to the callback. On a
        // partial frame it resets to that frame's start and stops, so the caller must keep the
        // unread bytes for the next call. A bad magic or a negative length throws rather than
        // closing a session.
        Logger.debug(TAG, "decode==========================buffer.remaining()"
                + tempbuffer.remaining());
        while (tempbuffer.remaining() >= 22) {
            tempbuffer.mark();
            int magic = tempbuffer.getInt();
            int sequence = tempbuffer.getInt();
            long timestamp = tempbuffer.getLong();
            short flag = tempbuffer.getShort();
            if (magic != ConstUtil.MAGIC) {
                Logger.warn(TAG, "decode Channel Package Magic Error.Magic:" + magic);
                throw new Exception("Error.Magic:" + magic);
            }
            BasePack pack = createPackage(flag);
            if (pack != null && pack instanceof ResponsePack) {
                int code = tempbuffer.getInt();
                ((ResponsePack) pack).setCode(code);

            }


            if (tempbuffer.remaining() < 4) {
                Logger.warn(TAG, "decode----------buffer.reset:buffer.remaining() < 4");
                tempbuffer.reset();
                break;
            }
            int length = tempbuffer.getInt();

            if (length < 0) {
                Logger.warn(TAG, "decode Channel Package Length Error.Length:"
                        + length);
                throw new Exception("Error.Length:" + length);
            }

            if (tempbuffer.remaining() < length) {
                Logger.warn(TAG,
                        "decode----------buffer.reset:buffer.remaining() < length=="
                                + tempbuffer.remaining() + "<" + length);
                tempbuffer.reset();
                break;
            } else {
                byte[] data = length > 0 ? new byte[length] : null;
                if (data != null) {
                    tempbuffer.get(data);
                }
                if (pack != null) {
                    initBasePack(pack, magic, sequence, timestamp, flag);
                    pack.setData(TransportUtil.isNeedCompressed(pack.getFlag()) ? GzipUtil.unGZip(data) : data);
                    Logger.info(TAG, "decode----------pack:" + pack.toString());
                    callback.receive(pack);

                }
            }

        }
    }

    /**
     * 丢进数据ByteBuffer解码，返回最后解出的报文
     */
    public static BasePack decodeBasePack(ByteBuffer tempbuffer) throws Exception {

        // Runs the same loop as the callback form but keeps only the last complete frame, and also
        // rejects payload lengths above 10240. Returns null when no whole frame is present. For
        // example, two whole frames followed by half of a third return the second pack, with the
        // position at the start of the third.
        Logger.debug(TAG, "decode==========================buffer.remaining()"
                + tempbuffer.remaining() + " Size:" + tempbuffer.limit());
        BasePack pack = null;
        while (tempbuffer.remaining() >= 22) {
            tempbuffer.mark();
            int magic = tempbuffer.getInt();

            int sequence = tempbuffer.getInt();
            long timestamp = tempbuffer.getLong();
            short flag = tempbuffer.getShort();
            if (magic != ConstUtil.MAGIC) {
                Logger.warn(TAG, "decode Channel Package Magic Error.Magic:" + magic);
                throw new Exception("Error.Magic:" + magic);
            }
            // Keeps the last whole pack so that a trailing partial frame can restore it instead of
            // returning a half-filled one.
            BasePack previous = pack;
            pack = createPackage(flag);
            if (pack != null && pack instanceof ResponsePack) {
                int code = tempbuffer.getInt();
                ((ResponsePack) pack).setCode(code);

            }


            if (tempbuffer.remaining() < 4) {
                Logger.warn(TAG, "decode----------buffer.reset:buffer.remaining() < 4");
                tempbuffer.reset();
                pack = previous;
                break;
            }
            int length = tempbuffer.getInt();

            if (length > 10240) {
                Logger.warn(TAG, "buffer too long !!!  Length Error.Length:"
                        + length);
                throw new Exception("Error.Length:" + length);
            }
            if (length < 0) {
                Logger.warn(TAG, "decode Channel Package Length Error.Length:"
                        + length);
                throw new Exception("Error.Length:" + length);
            }

            if (tempbuffer.remaining() < length) {
                Logger.warn(TAG,
                        "decode----------buffer.reset:buffer.remaining() < length=="
                                + tempbuffer.remaining() + "<" + length);
                tempbuffer.reset();
                pack = previous;
                break;
            }

            byte[] data = length > 0 ? new byte[length] : null;
            if (data != null) {
                tempbuffer.get(data);
            }
            if (pack != null) {
                initBasePack(pack, magic, sequence, timestamp, flag);
                pack.setData(TransportUtil.isNeedCompressed(pack.getFlag()) ? GzipUtil.unGZip(data) : data);
                Logger.info(TAG, "decode----------pack:" + pack.toString());
            }
        }
        return pack;
    }
}
