/*
 * Holds the fields of one socket frame, whether decoded or about to be sent: magic, sequence,
 * timestamp, flag bits and an optional payload. CodeUtil fills a pack through the setters when
 * decoding and reads it through the getters when encoding. The subclasses only mark which frame
 * type the pack is.
 */
package com.sysadex.socket.pack;

import com.sysadex.socket.util.TransportUtil;

public class BasePack {

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public short getFlag() {
        return flag;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    private int sequence;
    private int magic;
    private short flag;
    /**
     * Defaults to the construction time in milliseconds, so an outgoing pack carries a send time
     * unless one is set. Decoding overwrites it with the value read from the frame.
     */
    private long timestamp = System.currentTimeMillis();
    private byte[] data;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("Magic=").append(getMagic());
        sb.append(",NeedAck=").append(TransportUtil.isNeedAck(this));
        sb.append(",Timestamp=").append(getTimestamp());
        sb.append(",Sequence=").append(getSequence());
        if (TransportUtil.isRequest(getFlag())) {
            sb.append(",Type=Request");
        }
        if (TransportUtil.isAck(getFlag())) {
            sb.append(",Type=Ack");
        }
        if (TransportUtil.isKeepAlive(getFlag())) {
            sb.append(",Type=KeepAlive");
        }
        if (TransportUtil.isResponse(getFlag())) {
            sb.append(",Type=Response");
        }
        if (TransportUtil.isNotify(getFlag())) {
            sb.append(",Type=Notify");
        }
        if (TransportUtil.isRegisgter(getFlag())) {
            sb.append(",Type=Register");
        }
        if (data != null) {
            sb.append(",data=" + new String(data));
        }
        sb.append("]");
        return sb.toString();
    }
}
