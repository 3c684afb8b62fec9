/*
 * Binder interface for the callbacks a socket service sends back to its client: a response to a
 * numbered request, a push message, a disconnect with code and reason, and a connect with its URL.
 * Stub is the receiving side, and its onTransact unpacks each transaction code into the matching
 * method. Proxy is the sending side: it writes the interface token and arguments into a Parcel and
 * calls transact synchronously. asInterface picks between them, so a caller in the same process
 * reaches the stub directly while another process goes through Proxy. Both sides must agree on the
 * descriptor string, the transaction codes and the order in which arguments are written and read.
 */
package com.sysadex.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnRemoteServiceCallBack extends IInterface {
    void onPeaResponse(int sequence, int code, String msg) throws RemoteException;

    void onPeaNotify(String msg) throws RemoteException;

    void onPeaDisconneted(long code, String reason) throws RemoteException;

    void onPeaConnected(String url) throws RemoteException;

    /**
     * Receivers subclass Stub and implement the four callbacks; GlobalSocketListener does so with
     * an anonymous instance.
     */
    public static abstract class Stub extends Binder implements OnRemoteServiceCallBack {
        private static final String DESCRIPTOR = "com.sysadex.socket.OnRemoteServiceCallBack";
        /**
         * Codes 1 to 4 start at IBinder.FIRST_CALL_TRANSACTION, which is 1. onTransact and Proxy
         * must use the same value for each method, or the call falls through to Binder's default
         * handling.
         */
        static final int TRANSACTION_onPeaResponse = 4;
        static final int TRANSACTION_onPeaNotify = 3;
        static final int TRANSACTION_onPeaDisconneted = 2;
        static final int TRANSACTION_onPeaConnected = 1;

        public Stub() {
            // attachInterface stores this object under the descriptor, so queryLocalInterface
            // finds it within the same process.
            this.attachInterface(this, "com.sysadex.socket.OnRemoteServiceCallBack");
        }

        public static OnRemoteServiceCallBack asInterface(IBinder obj) {
            OnRemoteServiceCallBack callBack;
            if (obj == null) {
                callBack = null;
            } else {
                // A matching local interface means the binder lives in this process, so it is used
                // directly with no marshalling.
                IInterface localInterface = obj.queryLocalInterface("com.sysadex.socket.OnRemoteServiceCallBack");
                if (localInterface != null && localInterface instanceof OnRemoteServiceCallBack) {
                    callBack = (OnRemoteServiceCallBack) localInterface;
                } else {
                    callBack = new Proxy(obj);
                }
            }
            return callBack;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token Proxy wrote, reads the arguments in Proxy's write order, and
         * writes the no-exception header that Proxy's readException consumes. An unknown code such
         * as 5 goes to Binder's default onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean r;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.sysadex.socket.OnRemoteServiceCallBack");
                    r = true;
                    break;
                case TRANSACTION_onPeaConnected:
                    data.enforceInterface("com.sysadex.socket.OnRemoteServiceCallBack");
                    this.onPeaConnected(data.readString());
                    reply.writeNoException();
                    r = true;
                    break;
                case TRANSACTION_onPeaDisconneted:
                    data.enforceInterface("com.sysadex.socket.OnRemoteServiceCallBack");
                    this.onPeaDisconneted(data.readLong(), data.readString());
                    reply.writeNoException();
                    r = true;
                    break;
                case TRANSACTION_onPeaNotify:
                    data.enforceInterface("com.sysadex.socket.OnRemoteServiceCallBack");
                    this.onPeaNotify(data.readString());
                    reply.writeNoException();
                    r = true;
                    break;
                case TRANSACTION_onPeaResponse:
                    data.enforceInterface("com.sysadex.socket.OnRemoteServiceCallBack");
                    // The two readInt calls must follow Proxy's order: sequence first, then code.
                    this.onPeaResponse(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    r = true;
                    break;
                default:
                    r = super.onTransact(code, data, reply, flags);
            }
            return r;
        }

        private static class Proxy implements OnRemoteServiceCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onPeaResponse(int sequence, int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so that enforceInterface on the receiving side accepts
                    // the call.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sequence);
                    data.writeInt(code);
                    data.writeString(msg);
                    // Flag 0 makes the call synchronous, so the caller blocks until the remote
                    // onTransact returns. readException then rethrows any exception the remote
                    // side reported.
                    mRemote.transact(TRANSACTION_onPeaResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onPeaNotify(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    mRemote.transact(TRANSACTION_onPeaNotify, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onPeaDisconneted(long code, String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A long is written before the string, matching readLong then readString in
                    // onTransact.
                    data.writeLong(code);
                    data.writeString(reason);
                    mRemote.transact(TRANSACTION_onPeaDisconneted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onPeaConnected(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    mRemote.transact(TRANSACTION_onPeaConnected, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
