/*
 * Turns a stream of frames into strings. Each frame is a 4-byte length followed by that many bytes
 * of text. A JSON frame with commandId "18" is answered on the same session with {"commandId":18}
 * and is not passed on. Every other frame, JSON or not, goes to the handler as a string. The
 * cumulative base class keeps unread bytes between reads.
 */
package com.sysadex.sevennujoom.android.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.StringUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * desc:decode接收的数据
 */
public class MessageDecoder extends CumulativeProtocolDecoder {
    public MessageDecoder() {
        super();
    }

    /**
     * Decodes one length-prefixed message. Keep-alive requests (commandId 18) are
     * answered directly; any other message is passed on. Returns true once a message
     * has been consumed, false when more data is needed.
     */
    @Override
    protected boolean doDecode(IoSession session, IoBuffer buffer, ProtocolDecoderOutput output) throws Exception {
        boolean result = false;

        int length = 0;
        /**
         * 客户端的消息到达服务端时，由于bytebuffer中还存在未处理的数据，下一次再解码前会判断bytebuffer是否大于4<br>
         * 此时会先解码数据包前四个字节的int值，由此得知数据包的长度。
         */
        if (buffer.prefixedDataAvailable(4)) {
            // In MINA, prefixedDataAvailable(4) is true only when the prefix and the whole body
            // have arrived, so the check below is a second guard.
            length = buffer.getInt();
            if (length > buffer.remaining()) {
                buffer.reset();
                result = false;
                return result;
            }
            // Consumes exactly length bytes, even when the text ends early at a zero byte.
            String str = BufferUtils.readString(buffer, length);

            if (StringUtils.isJson(str)) {
                JSONObject msgJson = JSON.parseObject(str);
                String strCommandId = msgJson.getString("commandId");
                // The keep-alive is answered here, so the rest of the app never sees it.
                if ("18".equals(strCommandId)) {
                    session.write("{\"commandId\":18}");
                } else {
                    output.write(str);
                }
            } else {
                output.write(str);
            }

            // remaining() is never negative, so result is true whenever a frame was read. The
            // cumulative decoder then calls doDecode again for any further frame already in the
            // buffer.
            if (buffer.remaining() >= 0) {
                result = true;
            }

        }
        return result;
    }
}
