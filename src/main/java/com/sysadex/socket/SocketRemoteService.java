/*
 * Runs a bound Android service that gives clients a binder whose calls all go to one SocketSdk,
 * created in onCreate and cleared in onDestroy. A client first registers its callback, which also
 * starts the resource download. A broadcast carrying the downloaded url then reaches the receiver,
 * which passes it to the same SDK. shutDown ends the SDK and stops the service.
 */
package com.sysadex.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sysadex.peas.SocketSdk;
import com.sysadex.sevennujoom.android.stats.SocketEventRecorder;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.socket.services.DownloadSocketResService;

public class SocketRemoteService extends Service {
	/**
	 * Null before onCreate and after onDestroy; only the receiver checks for null before using it.
	 */
	private SocketSdk peaSdk;
	
	private final OnRemoteServiceCaller.Stub binder = new OnRemoteServiceCaller.Stub() {
		@Override
		public void addRemotePeaCallBack(OnRemoteServiceCallBack call) {
			Logger.info("SocketRemoteService", "addRemotePeaCallBack ----------------------------- " + call);
			// Each call hands the SDK the given callback and starts the download and unzip again.
			peaSdk.setCallBack(call);
			DownloadSocketResService.getInstance().downLoadAndUnzip();
		}
		
		@Override
		public void sendMessage(int sequence, String message) {
			peaSdk.sendMessage(sequence, message);
		}

		@Override
		public void connect() {
			peaSdk.connect();
		}

		@Override
		public void shutDown() {
			peaSdk.shutDown();
			// stopSelf only ends the service once no client is still bound, as Android keeps a
			// bound service alive.
			SocketRemoteService.this.stopSelf();
		}
	};
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		peaSdk = new SocketSdk();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.sysadex.sevennujoom.android.action.DownloadSocketResService");
		// Not exported: only the app's own broadcasts reach the receiver.
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(broadcastReceiver, filter);
		Logger.info("SocketRemoteService", "onCreate");
	}

	@Override
	public void onDestroy() {
		// Once this is cleared, a broadcast that arrives before unregistering is recorded as SDK
		// unavailable.
		peaSdk = null;
		Logger.info("SocketRemoteService", "onDestroy");
		if(broadcastReceiver!=null) unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.info("SocketRemoteService", "onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.info("SocketRemoteService", "onRebind");
		return super.onUnbind(intent);
	}

	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.sysadex.sevennujoom.android.action.DownloadSocketResService".equals(intent.getAction())) {
				if(peaSdk == null)
					SocketEventRecorder.recordSdkUnavailable();
				else{
					// getStringExtra returns null when the url extra is absent, and that null is
					// passed on unchanged.
					String url = intent.getStringExtra("url");
					Logger.debug("SocketRemoteService","--broadcastReceiver----DownloadSocketResService success------url:"+ url);
					peaSdk.onResDownloaded(url);
				}
			}
		}
	};

	@Override
	public void onLowMemory() {
		Logger.info("SocketRemoteService", "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("SocketRemoteService", "onLowMemory");
		return super.onStartCommand(intent, flags, startId);
	}
}
