/*
 * Supplies MINA's codec filter with the length-prefixed string encoder and decoder.
 */
package com.sysadex.sevennujoom.android.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * desc:获取encode， decoder
 */
public class MessageCodecFactory implements ProtocolCodecFactory {
    private ProtocolEncoder encoder = null;
    private ProtocolDecoder decoder = null;


    /**
     * Each factory creates one encoder and one decoder, and hands those same instances to every
     * session that asks.
     */
    public MessageCodecFactory() {
        encoder = new MessageEncoder();
        decoder = new MessageDecoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

}
