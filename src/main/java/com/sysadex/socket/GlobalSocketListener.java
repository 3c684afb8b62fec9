/*
 * Process-wide singleton that binds to a socket service behind the OnRemoteServiceCaller binder
 * interface and relays its events to registered PeasCallback listeners. The constructor binds the
 * service, and on connection it registers its own OnRemoteServiceCallBack stub. Responses, pushes,
 * connects and disconnects then flow back through that stub into peaResponse, peaNotify and
 * peaDisconneted. After each socket connect it sends the bind-login-key request on sequence 2, and
 * listeners only get onPeaConnected once that request answers success. hasBindLoginKey holds that
 * state until the next disconnect.
 */
package com.sysadex.socket;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sysadex.peas.PeasCallback;
import com.sysadex.peas.network.NetworkState;
import com.sysadex.sevennujoom.android.stats.SocketEventRecorder;
import com.sysadex.sevennujoom.android.stats.TrackUtil;
import com.sysadex.sevennujoom.android.login.LoginStateManager;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.optimize.login.LoginErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class GlobalSocketListener {

	/**
	 * The flag is cleared first, so getHasBindLoginKey reports false and sends the bind request
	 * again until a new success arrives.
	 */
	public void peaDisconneted(long errCode,String msg){
		hasBindLoginKey = false;
		SocketEventRecorder.recordDisconnected(errCode, msg);

		for (PeasCallback callBack : peaSdkCallBacks) {
			callBack.onPeaDisconneted(errCode,msg);
		}
	}

	private void peaNotify(String msg){
		BaseMessage message = MessageParser.getInstance().parse(msg);
		if (message != null) {
			// Command id 600008 only marks the login state as needing a refresh; the raw message
			// still reaches every listener below.
			if (message.getCommandId() == 600008) {
				LoginStateManager.getInstance().setNeedRefresh(true);

			}
		}
		for (PeasCallback callBack : peaSdkCallBacks) {
			callBack.onPeaNotify(msg);
		}
	}

	private void peaResponse(int sequence,int errCode,String data){
		// Sequence 2 is reserved for the bind-login-key request, so its reply is consumed here and
		// never forwarded to listeners; every other sequence is passed on unchanged.
		switch (sequence) {
			case SEQ_BIND_LOGIN_KEY:
				onHandleBindLoginKeyRsp(errCode,data);
				break;
			default:
				for (PeasCallback callBack : peaSdkCallBacks) {
					callBack.onPeaResponse(sequence,errCode,data);
				}
				break;
		}
	}


	/**
	 * Success sets the flag and announces the connection to listeners. Code 99 goes to the login
	 * error handler with the current key. Any other code sends the bind request again at once.
	 */
	private void onHandleBindLoginKeyRsp(int errCode,String data){
		if(errCode == RSP_CODE_SUCCESS){
			hasBindLoginKey = true;
			SocketEventRecorder.recordBindSuccess();
			for (PeasCallback callBack : peaSdkCallBacks) {
				callBack.onPeaConnected();
			}
		}else if(errCode==99){
			TrackUtil.trackEvent("login_code_99","bind loginKey,sequence:2,time:"+System.currentTimeMillis());
			LoginErrorHandler.handleInvalidLoginKey(MyApplication.getLoginKey(0));
		}else{
			sendBindLoginKey();
		}
	}

	/**
	 * Eager instance: the service binding starts in the constructor, so it begins when this class
	 * is first initialized.
	 */
	private static final GlobalSocketListener  instance = new GlobalSocketListener();

	private final int RSP_CODE_SUCCESS=0;

	private final int SEQ_BIND_LOGIN_KEY=2;

	private boolean hasBindLoginKey=false;

	public static GlobalSocketListener getInstance() {
		return instance;
	}

	private List<PeasCallback> peaSdkCallBacks;
	private OnRemoteServiceCaller remoteCaller;

	private GlobalSocketListener(){
		peaSdkCallBacks = new ArrayList<>();

		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// asInterface returns the service object itself when it lives in this process,
				// otherwise a Proxy that marshals each call over the binder.
				remoteCaller = OnRemoteServiceCaller.Stub.asInterface(service);
				try {
					// Registers this listener's stub so the service can call back. asInterface
					// returns null for a null binder, which the NullPointerException catch covers.
					remoteCaller.addRemotePeaCallBack(remoteCallBack);
				} catch (RemoteException e) {
					e.printStackTrace();
				}catch (NullPointerException e){
					e.printStackTrace();
				}
			}
		};
		
		remoteCallBack = new OnRemoteServiceCallBack.Stub() {
			@Override
			public void onPeaResponse(int sequence, int errCode, String data) throws RemoteException {
				peaResponse(sequence, errCode, data);
			}
			@Override
			public void onPeaNotify(String pushmsg) throws RemoteException {
				peaNotify(pushmsg);
			}
			@Override
			public void onPeaDisconneted(long errCode, String msg) throws RemoteException {
				peaDisconneted(errCode, msg);
				// Reconnects only when the device network is up and the service has been bound.
				if(NetworkState.getInstance().isConnected()&& remoteCaller!=null){
					//reconnect
					try {
						remoteCaller.connect();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onPeaConnected(String url) throws RemoteException {
				SocketEventRecorder.recordConnected(url);
				// Every new socket connection must bind the login key again before listeners are
				// told it is connected.
				sendBindLoginKey();
			}
		};
		
		Intent intent = new Intent("com.sysadex.socket.SocketRemoteService");
		// Setting the package makes the Intent explicit, which newer Android versions require for
		// bindService.
		intent.setPackage("com.sysadex.sevennujoom");
		MyApplication.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		Logger.info("binder", " start remote service ============================================== GlobalSocketListener");
	}

	private ServiceConnection connection;
	private OnRemoteServiceCallBack.Stub remoteCallBack;

	public void onAddPeasCallBack(PeasCallback peaSdkCallBack){
		// Null and duplicate listeners are ignored, so each listener is notified at most once per
		// event.
		if(peaSdkCallBack != null && !peaSdkCallBacks.contains(peaSdkCallBack)) {
			peaSdkCallBacks.add(peaSdkCallBack);
		}
	}

	public void onRemovePeasCallBack(PeasCallback peaSdkCallBack) {
		if (peaSdkCallBack != null) {
			peaSdkCallBacks.remove(peaSdkCallBack);
		}
	}

	public void sendBindLoginKey(){
	   if (MyApplication.isLoggedIn()) {
		   String loginKey = MyApplication.getLoginKey(0);
		   sendLogicMsg(SEQ_BIND_LOGIN_KEY, MessageParser.getInstance().buildBindLoginKey(loginKey));
	   }

	}

	/**
	 * Sends the bind request as a side effect when not yet bound. The result reflects the state
	 * before any reply, so a false can become true later.
	 */
	public boolean getHasBindLoginKey() {
		if(!hasBindLoginKey){
			sendBindLoginKey();
		}
		return hasBindLoginKey;
	}

	public void sendLogicMsg(int sequence,String message){
		// Until onServiceConnected assigns remoteCaller, messages are dropped without any error.
		if(remoteCaller!=null){
			try {
				remoteCaller.sendMessage(sequence,message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks a bound service to shut its socket down, then stops the service through the same
	 * explicit intent used for binding.
	 */
	public void shutDownRemoteService(){
		if(remoteCaller!=null){
			try {
				remoteCaller.shutDown();
			} catch (RemoteException e) {
			   e.printStackTrace();
			}
		}
		Intent intent = new Intent("com.sysadex.socket.SocketRemoteService");
		intent.setPackage("com.sysadex.sevennujoom");
		MyApplication.getContext().stopService(intent);
	}

	/**
	 * Manual reconnect; does nothing until the service is bound.
	 */
	public void onRemoteServiceSocketReconnect() {
		if(remoteCaller!=null){
			try {
				remoteCaller.connect();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
