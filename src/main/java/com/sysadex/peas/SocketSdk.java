package com.sysadex.peas;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.peas.network.NetWorkChangeListener;
import com.sysadex.peas.network.NetworkCallback;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.socket.OnRemoteServiceCallBack;
import com.sysadex.socket.pack.BasePack;
import com.sysadex.socket.pack.ResponsePack;
import com.sysadex.socket.util.CodeUtil;
import com.sysadex.socket.util.ConstUtil;
import com.sysadex.socket.util.TransportUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's long connection to its message server (run in SocketRemoteService's process). It is a
 * TCP client of the frames of com.sysadex.socket.pack, written and read by CodeUtil: each request
 * of the app (sendMessage: its sequence and JSON text) goes out as a RequestPack, gzipped when it is
 * long; a ResponsePack comes back with the request's sequence and the server's code; a NotifyPack
 * is a pushed message (acknowledged when it asks for it); a KeepAlivePack is sent whenever the
 * connection was quiet for a while. On connecting it registers (a RegisterPack) and tells the
 * callback; when the connection drops it tells the callback and connects again, to the next
 * address, after a growing delay.
 * <p>
 * The addresses ("ip:port") come from the socket resources of the app (onResDownloaded, the "TCP"
 * list of {"TCP":[...],"QUIC":[...]}); connect before they came waits for them.
 */
public class SocketSdk {

    private static final String TAG = "PeaSdk";
    /** Sequence of the register and keep-alive frames; the app's requests use their own. */
    private static final int SEQ_INTERNAL = 0;
    /**
     * After 30 s with nothing written, sessionIdle sends a keep-alive.
     */
    private static final int IDLE_SECONDS = 30;
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    /**
     * Encoded payloads longer than 1024 bytes are flagged GZIP. Exactly 1024 bytes go plain.
     */
    private static final int COMPRESS_ABOVE = 1024;
    /**
     * The reconnect delay doubles from 1 s up to this cap: 1, 2, 4, 8, 16, 32, then 60 s.
     */
    private static final long MAX_RETRY_DELAY_MILLIS = 60000;

    private final short version = ConstUtil.MessageFlag.Version.VERSION_1;
    private final List<InetSocketAddress> addresses = new ArrayList<>();
    private final ScheduledExecutorService retryExecutor = Executors.newSingleThreadScheduledExecutor();

    private volatile OnRemoteServiceCallBack callBack;
    private NioSocketConnector connector;
    private IoSession session;
    private int addressIndex;
    private long retryDelay = 1000;
    /**
     * True while a connect future is pending, so connect() does not start a second attempt.
     */
    private boolean connecting;
    /**
     * Set by connect and onResDownloaded and cleared only by shutDown. Reconnects and the network
     * listener act only while it is set.
     */
    private boolean wantConnection;
    /**
     * Once set, connect, scheduleReconnect and a late connect result all give up.
     */
    private boolean shutDown;
    /** Watches the device's network (and keeps NetworkState): a wanted connection is made again when a network comes back. */
    private final Context context = MyApplication.getContext();
    private final NetWorkChangeListener networkListener = new NetWorkChangeListener(context, new NetworkCallback() {
        @Override
        public void onNetworkChanged(boolean connected) {
            // Taken because wantConnection and connect are guarded by this lock.
            synchronized (SocketSdk.this) {
                if (connected && wantConnection) {
                    connect();
                }
            }
        }
    });

    public void setCallBack(OnRemoteServiceCallBack callBack) {
        IoSession open;
        synchronized (this) {
            this.callBack = callBack;
            open = isConnected() ? session : null;
        }
        // a callback added later still learns that the connection is up (told outside the lock:
        // the callback may send at once)
        if (open != null) {
            notifyConnected(open);
        }
    }

    /**
     * The addresses of the socket resources arrived: {"TCP":["ip:port",...],...}. Connects when a
     * connection is wanted and none is up.
     */
    public synchronized void onResDownloaded(String url) {
        List<InetSocketAddress> parsed = parseAddresses(url);
        // An empty or unreadable list keeps the old addresses and leaves the wanted state as it
        // was.
        if (parsed.isEmpty()) {
            Logger.w(TAG, "no socket address in " + url);
            return;
        }
        addresses.clear();
        addresses.addAll(parsed);
        // A new list starts again from its first address.
        addressIndex = 0;
        wantConnection = true;
        // An open connection stays up even when its address is not in the new list.
        if (!isConnected()) {
            connect();
        }
    }

    /**
     * Host and port are split at the last colon; entries with no colon, or starting with one, are
     * skipped. A bad port or bad JSON stops parsing and keeps what came before, e.g.
     * ["a:1","b:x","c:3"] gives only a:1.
     */
    static List<InetSocketAddress> parseAddresses(String url) {
        List<InetSocketAddress> list = new ArrayList<>();
        try {
            JSONObject json = JSON.parseObject(url);
            JSONArray tcp = json == null ? null : json.getJSONArray("TCP");
            if (tcp != null) {
                for (int i = 0; i < tcp.size(); i++) {
                    String address = tcp.getString(i);
                    int colon = address == null ? -1 : address.lastIndexOf(':');
                    if (colon > 0) {
                        list.add(InetSocketAddress.createUnresolved(address.substring(0, colon),
                                Integer.parseInt(address.substring(colon + 1).trim())));
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "bad socket addresses " + url + ": " + e);
        }
        return list;
    }

    public synchronized boolean isConnected() {
        return session != null && session.isConnected();
    }

    /**
     * Connects to the current address, unless connected or connecting already.
     */
    public synchronized void connect() {
        if (shutDown) {
            return;
        }
        wantConnection = true;
        if (isConnected() || connecting) {
            return;
        }
        if (addresses.isEmpty()) {
            Logger.info(TAG, "connect: waiting for the socket addresses");
            return;
        }
        if (connector == null) {
            connector = newConnector();
        }
        // The index only grows on failures, and the modulo wraps it around the list.
        InetSocketAddress unresolved = addresses.get(addressIndex % addresses.size());
        // The host name is looked up again on every attempt. The lookup runs on the calling thread
        // while the lock is held.
        final InetSocketAddress address = new InetSocketAddress(unresolved.getHostString(), unresolved.getPort());
        connecting = true;
        Logger.info(TAG, "connecting to " + address);
        ConnectFuture future = connector.connect(address);
        future.addListener(new IoFutureListener<ConnectFuture>() {
            @Override
            public void operationComplete(ConnectFuture connectFuture) {
                synchronized (SocketSdk.this) {
                    connecting = false;
                    // A failed attempt moves on to the next address and waits the current delay.
                    if (!connectFuture.isConnected()) {
                        Logger.w(TAG, "connect to " + address + " failed: " + connectFuture.getException());
                        addressIndex++;
                        scheduleReconnect();
                        return;
                    }
                    // Shut down while connecting: the new session is closed and never kept.
                    if (shutDown) {
                        connectFuture.getSession().closeNow();
                        return;
                    }
                    session = connectFuture.getSession();
                    // The delay starts over only after a connection succeeds.
                    retryDelay = 1000;
                }
            }
        });
    }

    private NioSocketConnector newConnector() {
        NioSocketConnector socketConnector = new NioSocketConnector();
        socketConnector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MILLIS);
        // Only writer idleness counts, so incoming traffic does not hold back the keep-alive.
        socketConnector.getSessionConfig().setIdleTime(IdleStatus.WRITER_IDLE, IDLE_SECONDS);
        // The codec comes before the handler, so the handler gets BasePack objects rather than raw
        // buffers.
        socketConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PackCodecFactory()));
        socketConnector.setHandler(new PackHandler());
        return socketConnector;
    }

    private synchronized void scheduleReconnect() {
        if (shutDown || !wantConnection) {
            return;
        }
        // This attempt waits the current delay; the next waits twice as long, up to the cap, e.g.
        // 32000 now, then 60000.
        long delay = retryDelay;
        retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY_MILLIS);
        retryExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends a request of the app: the JSON text under its sequence. Dropped (and logged) while
     * the connection is down.
     */
    public synchronized void sendMessage(int sequence, String message) {
        // A dropped request also starts a connection attempt. Nothing is sent for its sequence.
        if (!isConnected()) {
            Logger.w(TAG, "not connected, request " + sequence + " dropped");
            connect();
            return;
        }
        // A null message is sent as an empty payload.
        byte[] data = message == null ? new byte[0] : message.getBytes(CodeUtil.charset);
        short compress = data.length > COMPRESS_ABOVE ? ConstUtil.MessageFlag.Compress.GZIP_COMPRESS
                : ConstUtil.MessageFlag.Compress.NO_COMPRESS;
        session.write(TransportUtil.request(sequence, false, version, compress, data));
    }

    /**
     * Closes the connection for good: no reconnecting afterwards.
     */
    public synchronized void shutDown() {
        // A second call does nothing.
        if (shutDown) {
            return;
        }
        shutDown = true;
        wantConnection = false;
        if (session != null) {
            session.closeNow();
            session = null;
        }
        if (connector != null) {
            connector.dispose();
            connector = null;
        }
        // Drops any reconnect still pending.
        retryExecutor.shutdownNow();
        networkListener.unregister(context);
    }

    private void notifyConnected(IoSession ioSession) {
        // The volatile field is read once, so a concurrent setCallBack cannot swap it between the
        // check and the call.
        OnRemoteServiceCallBack target = callBack;
        if (target != null) {
            try {
                target.onPeaConnected(String.valueOf(ioSession.getRemoteAddress()));
            } catch (RemoteException e) {
                Logger.w(TAG, "callback gone: " + e);
            }
        }
    }

    private class PackHandler extends IoHandlerAdapter {

        @Override
        public void sessionOpened(IoSession ioSession) {
            Logger.info(TAG, "connected to " + ioSession.getRemoteAddress());
            // The register frame is queued before the callback learns of the connection, so
            // anything it sends follows registration.
            ioSession.write(TransportUtil.register(SEQ_INTERNAL, false, version, ConstUtil.MessageFlag.Compress.NO_COMPRESS));
            notifyConnected(ioSession);
        }

        @Override
        public void messageReceived(IoSession ioSession, Object message) {
            BasePack pack = (BasePack) message;
            short flag = pack.getFlag();
            // Frames that ask for it are acknowledged, unless they are acks themselves. This
            // happens before the callback check, so acks go out even with no callback.
            if (TransportUtil.isNeedAck(pack) && !TransportUtil.isAck(flag)) {
                ioSession.write(TransportUtil.ack(pack, version));
            }
            OnRemoteServiceCallBack target = callBack;
            if (target == null) {
                return;
            }
            try {
                if (TransportUtil.isResponse(flag)) {
                    // Replies under SEQ_INTERNAL answer the register and keep-alive frames and are
                    // not passed on.
                    if (pack.getSequence() != SEQ_INTERNAL) {
                        target.onPeaResponse(pack.getSequence(), ((ResponsePack) pack).getCode(),
                                TransportUtil.parseBasePackData(pack));
                    }
                } else if (TransportUtil.isNotify(flag) || TransportUtil.isRequest(flag)) {
                    target.onPeaNotify(TransportUtil.parseBasePackData(pack));
                }
            } catch (RemoteException e) {
                Logger.w(TAG, "callback gone: " + e);
            }
        }

        @Override
        public void sessionIdle(IoSession ioSession, IdleStatus status) {
            ioSession.write(TransportUtil.keepAlive(SEQ_INTERNAL, version));
        }

        @Override
        public void exceptionCaught(IoSession ioSession, Throwable cause) {
            Logger.w(TAG, "connection error: " + cause);
            // Closing leads to sessionClosed, which schedules the reconnect.
            ioSession.closeNow();
        }

        @Override
        public void sessionClosed(IoSession ioSession) {
            boolean reconnect;
            synchronized (SocketSdk.this) {
                // Only the current session is cleared, so an older session closing does not drop a
                // newer one.
                if (session == ioSession) {
                    session = null;
                }
                // After shutDown the callback is not told and no reconnect is scheduled.
                reconnect = !shutDown;
            }
            OnRemoteServiceCallBack target = callBack;
            if (target != null && reconnect) {
                try {
                    target.onPeaDisconneted(-1, "connection closed");
                } catch (RemoteException e) {
                    Logger.w(TAG, "callback gone: " + e);
                }
            }
            if (reconnect) {
                scheduleReconnect();
            }
        }
    }

    /**
     * Frames out with CodeUtil.encode and in with CodeUtil.decode, which waits for a whole frame.
     */
    private static class PackCodecFactory implements ProtocolCodecFactory {

        /**
         * One encoder and one decoder serve every session. CumulativeProtocolDecoder keeps its
         * partial bytes per session.
         */
        private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out) throws Exception {
                CodeUtil.encode((BasePack) message, out);
            }
        };

        private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
            @Override
            protected boolean doDecode(IoSession ioSession, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                // False waits for more bytes. True means a frame went to out, and the rest of the
                // buffer is decoded again.
                return CodeUtil.decode(in, out, ioSession);
            }
        };

        @Override
        public ProtocolEncoder getEncoder(IoSession ioSession) {
            return encoder;
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession ioSession) {
            return decoder;
        }
    }
}
