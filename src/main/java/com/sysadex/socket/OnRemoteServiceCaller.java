/*
 * Binder interface through which a client drives the socket service: register a callback binder,
 * send a sequenced message, connect, and shut down. It uses the same Stub and Proxy layout as
 * OnRemoteServiceCallBack, with its own descriptor and transaction codes 1 to 4.
 * GlobalSocketListener wraps the binder it receives with asInterface and calls these methods
 * through it.
 */
package com.sysadex.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnRemoteServiceCaller extends IInterface{
	public static abstract class Stub extends Binder implements OnRemoteServiceCaller {
		private static final String DESCRIPTOR = "com.sysadex.socket.OnRemoteServiceCaller";
		static final int TRANSACTION_addRemotePeaCallBack = 1;
		static final int TRANSACTION_sendMessage = 2;
		static final int TRANSACTION_connect = 3;
		static final int TRANSACTION_shutDown = 4;

		public Stub() {
			this.attachInterface(this, "com.sysadex.socket.OnRemoteServiceCaller");
		}

		public static OnRemoteServiceCaller asInterface(IBinder obj) {
			OnRemoteServiceCaller caller;
			if (obj == null) {
				caller = null;
			} else {
				IInterface localInterface = obj.queryLocalInterface("com.sysadex.socket.OnRemoteServiceCaller");
				if ((localInterface != null) && ((localInterface instanceof OnRemoteServiceCaller))) {
					caller = (OnRemoteServiceCaller) localInterface;
				} else {
					caller = new Proxy(obj);
				}
			}
			return caller;
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean r;

			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.sysadex.socket.OnRemoteServiceCaller");
				r = true;
				break;
			case TRANSACTION_addRemotePeaCallBack:
				data.enforceInterface("com.sysadex.socket.OnRemoteServiceCaller");
				// The callback arrives as a strong binder and is wrapped with asInterface again.
				// This gives the receiver either the callback object itself, when it is
				// in-process, or a Proxy that calls back across processes.
				this.addRemotePeaCallBack(OnRemoteServiceCallBack.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				r = true;
				break;
			case TRANSACTION_sendMessage:
				data.enforceInterface("com.sysadex.socket.OnRemoteServiceCaller");
				// Reads sequence, then message, in the order Proxy wrote them.
				sendMessage(data.readInt(), data.readString());
				reply.writeNoException();
				r = true;
				break;
			case TRANSACTION_connect:
				data.enforceInterface("com.sysadex.socket.OnRemoteServiceCaller");
				connect();
				reply.writeNoException();
				r = true;
				break;
			case TRANSACTION_shutDown:
				data.enforceInterface("com.sysadex.socket.OnRemoteServiceCaller");
				shutDown();
				reply.writeNoException();
				r = true;
				break;
			default:
				r = super.onTransact(code, data, reply, flags);
			}
			return r;
		}

		private static class Proxy implements OnRemoteServiceCaller {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}

			@Override
			public void addRemotePeaCallBack(OnRemoteServiceCallBack callBack)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is written as a null binder, which the Stub side turns back
					// into null through asInterface.
					data.writeStrongBinder(callBack != null ? callBack
							.asBinder() : null);
					mRemote.transact(TRANSACTION_addRemotePeaCallBack, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void sendMessage(int sequence, String message) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sequence);
					data.writeString(message);
					// Flag 0 blocks the calling thread until the service's sendMessage returns.
					mRemote.transact(TRANSACTION_sendMessage, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void connect() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// connect and shutDown send only the token, and the Stub side reads nothing
					// more for them.
					mRemote.transact(TRANSACTION_connect, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void shutDown() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_shutDown, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
		}
	}

	void addRemotePeaCallBack(OnRemoteServiceCallBack callBack) throws RemoteException;

	void sendMessage(int sequence, String message) throws RemoteException;

	void connect() throws RemoteException;

	void shutDown() throws RemoteException;
}
