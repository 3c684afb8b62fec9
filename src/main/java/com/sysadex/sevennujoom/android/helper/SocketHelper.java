package com.sysadex.sevennujoom.android.helper;

import android.content.Context;

import com.sysadex.socket.GlobalSocketListener;

/**
 * The global socket of the old home screen: connect binds the socket service (on first use) or
 * reconnects it, disconnect shuts it down.
 */
public class SocketHelper {

	public static void connect(Context context) {
		// context is not used; the listener singleton does all the work.
		GlobalSocketListener listener = GlobalSocketListener.getInstance();
		listener.onRemoteServiceSocketReconnect();
	}

	public static void disconnect(Context context) {
		GlobalSocketListener.getInstance().shutDownRemoteService();
	}
}
