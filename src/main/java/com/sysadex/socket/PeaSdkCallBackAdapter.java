/*
 * Bridges PeasCallback to PeaEventListener by forwarding each Pea callback to the matching
 * listener method. The disconnect callback drops its code and reason before calling
 * onDisconnected.
 */
package com.sysadex.socket;

import com.sysadex.peas.PeasCallback;
import com.sysadex.sevennujoom.android.listener.PeaEventListener;

public abstract class PeaSdkCallBackAdapter implements PeasCallback,PeaEventListener {

	@Override
	public void onPeaResponse(int seq, int errCode, String data) {
		onResponse(seq, errCode, data);
	}

	@Override
	public void onPeaNotify(String pushMsg) {
		onNotify(pushMsg);
	}

	@Override
	public void onPeaDisconneted(long errCode, String reason) {
		onDisconnected();
	}

	@Override
	public void onPeaConnected() {
		onConnected();
	}
}
