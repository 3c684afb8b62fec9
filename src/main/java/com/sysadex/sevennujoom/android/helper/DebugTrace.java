package com.sysadex.sevennujoom.android.helper;

import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signature of the payment requests' req_data, and a trace of payment texts that is written
 * only outside release mode.
 */
public class DebugTrace {

	private static final String TAG = "DebugTrace";

	/**
	 * The MD5 of the UTF-8 text, as 32 lower-case hex digits; the server computes the same over
	 * the req_data it receives.
	 */
	public static String sign(String data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// null is signed as the empty text, so sign(null) and sign("") give the same digest.
			byte[] bytes = digest.digest((data == null ? "" : data).getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// High four bits, then low; forDigit gives lower-case letters and always one
				// digit, so byte 0x0A becomes "0a" and the result is always 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static void trace(String text) {
		// The text shows only outside release mode and while Logger.enabled is true.
		if (!MyApplication.isReleaseMode) {
			Logger.debug(TAG, text);
		}
	}
}
