/*
 * Turns outgoing String messages into frames of a 4-byte length followed by the text bytes.
 * Messages of any other type, and empty text, produce no output.
 */
package com.sysadex.sevennujoom.android.socket;

import com.sysadex.sevennujoom.android.helper.Logger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * desc:encode目标数据
 */
public class MessageEncoder implements ProtocolEncoder {
    public MessageEncoder() {
        super();
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
        if (message instanceof String) {
            String msg = (String) message;
            int length = msg.getBytes().length;

            // Auto-expand is needed because the buffer is sized to the text alone, while the
            // 4-byte prefix is also written into it.
            IoBuffer buffer = IoBuffer.allocate(length, false);
            buffer.setAutoExpand(true);
            // IoBuffer writes the int in big-endian order by default.
            buffer.putInt(length);
            // the message may carry the login key, so only its size is logged
            Logger.debug("msgEncode", "message length: " + length);

            // Nothing is sent when writeString writes no bytes. flip sets the limit to the written
            // end, so only prefix and text go out.
            if (BufferUtils.writeString(buffer, msg) > 0) {
                buffer.flip();
                out.write(buffer);
            }
        }
    }

    @Override
    public void dispose(IoSession session) {
    }

}
