/*
 * Reports hardware MediaCodec decoding as supported only above API level 16.
 */
package com.sysadex.sevennujoom.android.player;

import android.os.Build;

public class Snippet {

	public static boolean isSupportMediaCodecHardDecoder() {
		return (Build.VERSION.SDK_INT > 16);
	}

}
