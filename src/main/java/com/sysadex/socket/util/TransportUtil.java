/*
 * Builds, inspects and formats protocol packets whose 16-bit flag packs a need-ack bit (1), a
 * compression field (0x30) and a message type field (0x3c0). The factory methods OR the caller's
 * protocolVer and compress values straight into the flag without masking them. Values that spill
 * into the type or need-ack bits therefore change what the is* checks report. The type tests and
 * toString read these same fields back.
 */
package com.sysadex.socket.util;

import com.sysadex.socket.pack.AckPack;
import com.sysadex.socket.pack.BasePack;
import com.sysadex.socket.pack.KeepAlivePack;
import com.sysadex.socket.pack.RegisterPack;
import com.sysadex.socket.pack.RequestPack;
import com.sysadex.socket.pack.ResponsePack;

public class TransportUtil {

	/**
	 * 从数据包体中解析出数据
	 */
	public static String parseBasePackData(BasePack pack) {
		// Returns null when the pack or its data is null; otherwise the bytes are decoded with
		// CodeUtil.charset.
		String content = null;
		if (pack != null) {
			byte[] data = pack.getData();
			if (data != null) {
				content = new String(data, 0, data.length, CodeUtil.charset);
			}
		}
		return content;
	}

	public static String toString(BasePack msg) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("[");
		builder.append("Magic=").append(msg.getMagic());
		// NeedAck comes only from bit 1 of the flag.
		builder.append(",NeedAck=").append(isNeedAck(msg));
		builder.append(",Timestamp=").append(msg.getTimestamp());
		builder.append(",Sequence=").append(msg.getSequence());
		
		// Each type check compares the masked field to a distinct value, so at most one Type is
		// appended. A field of 0 appends none.
		if (isRequest(msg.getFlag())) {
			builder.append(",Type=Request");
		}
		if (isAck(msg.getFlag())) {
			builder.append(",Type=Ack");
		}
		if (isKeepAlive(msg.getFlag())) {
			builder.append(",Type=KeepAlive");
		}
		if (isResponse(msg.getFlag())) {
			builder.append(",Type=Response");
		}
		if (isNotify(msg.getFlag())) {
			builder.append(",Type=Notify");
		}
		if (isRegisgter(msg.getFlag())) {
			builder.append(",Type=Register");
		}
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Every byte becomes a space followed by two lowercase hex digits, so {0x0A, 0xFF} gives " 0a
	 * ff" and an empty array gives "".
	 */
	public static String byte2hex(byte[] data) {
		String tmp = "";
		String output = "";
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending into an eight-digit hex
			// string.
			tmp = (Integer.toHexString(data[i] & 0xFF));
			if (tmp.length() == 1) {
				output = output + " " + "0" + tmp;
			} else {
				output = output + " " + tmp;
			}
		}
		return output;
	}
	

	private static boolean checkFlag(short src, short dst) {
		// True only when every bit of dst is set in src.
		return (src & dst) == dst;
	}

	// The message type is held in the bits masked by 0x3c0
	public static boolean isAck(short src) {
		return (src & 0x3c0) == 0x100;
	}

	public static boolean isRequest(short src) {
		return (src & 0x3c0) == 0x40;
	}

	public static boolean isResponse(short src) {
		return (src & 0x3c0) == 0x80;
	}

	public static boolean isKeepAlive(short src) {
		return (src & 0x3c0) == 0xC0;
	}

	public static boolean isNotify(short src) {
		return (src & 0x3c0) == 0x180;
	}

	public static boolean isRegisgter(short src) {
		return (src & 0x3c0) == 0x140;
	}

	public static boolean isNeedAck(BasePack pack) {
		return checkFlag(pack.getFlag(), (short) 1);
	}

	public static boolean isNeedCompressed(short src) {
		// Only a compression field of exactly 0x10 counts; 0x20 or 0x30 return false.
		return (src & 0x30) == 0x10;
	}

	public static BasePack ack(BasePack pack, short protocolVer) {
		AckPack ret = new AckPack();
		// Clears the type and need-ack bits but keeps compression, then sets the Ack type. For
		// example, a request flag of 0x41 becomes 0x100 before protocolVer is added.
		short flag = (short) ((pack.getFlag() & ~0x3c0 & ~1) | protocolVer | 0x100);
		ret.setSequence(pack.getSequence());
		ret.setFlag(flag);
		// The ack echoes the sequence and magic of the packet it answers rather than using the
		// fixed magic constant.
		ret.setMagic(pack.getMagic());
		ret.setTimestamp(System.currentTimeMillis());
		return ret;
	}

	public static BasePack keepAlive(int sequence, short protocolVer) {
		KeepAlivePack pack = new KeepAlivePack();
		// A keep-alive always sets the need-ack bit.
		short flag = (short) (0xC0 | protocolVer | 1);
		pack.setFlag(flag);
		pack.setMagic(498156592);
		pack.setSequence(sequence);
		pack.setTimestamp(System.currentTimeMillis());
		return pack;
	}

	public static BasePack request(int sequence, boolean needAck, short protocolVer, short compress, byte[] data) {
		// Setting need-ack here is what later makes isNeedAck true for the receiver.
		short flag = (short) ((needAck ? 1 : 0) | protocolVer | compress | 0x40);
		RequestPack pack = new RequestPack();
		pack.setData(data);
		pack.setFlag(flag);
		pack.setMagic(498156592);
		pack.setSequence(sequence);
		pack.setTimestamp(System.currentTimeMillis());
		return pack;
	}

	public static BasePack register(int sequence, boolean needAck, short protocolVer, short compress) {
		RegisterPack pack = new RegisterPack();
		short flag = (short) ((needAck ? 1 : 0) | 0x140 | protocolVer | compress);
		pack.setSequence(sequence);
		pack.setFlag(flag);
		pack.setMagic(498156592);
		pack.setTimestamp(System.currentTimeMillis());
		return pack;
	}

	public static BasePack response(int sequence, boolean needAck, short protocolVer, short compress, int responseCode, byte[] data) {
		ResponsePack pack = new ResponsePack();
		// The sequence comes from the caller, unlike the overload below, which copies it from the
		// request.
		pack.setSequence(sequence);
		pack.setData(data);
		pack.setCode(responseCode);
		pack.setFlag((short) (0x0 | 0x80 | protocolVer | compress));
		pack.setMagic(498156592);
		pack.setTimestamp(System.currentTimeMillis());
		return pack;
	}

	public static BasePack response(BasePack from, int responseCode, short protocolVer, short compress, byte[] data) {
		ResponsePack pack = new ResponsePack();
		// Keeps every bit of the request's flag except the type field and the compression field,
		// including its need-ack bit 1, then sets the Response type 0x80.
		short flag = (short) ((from.getFlag() & ~0x3c0 & ~0x30) | 0x80 | protocolVer | compress);
		pack.setSequence(from.getSequence());
		pack.setData(data);
		pack.setCode(responseCode);
		pack.setFlag(flag);
		pack.setMagic(498156592);
		pack.setTimestamp(System.currentTimeMillis());
		return pack;
	}

}
