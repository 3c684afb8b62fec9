/*
 * Manages the room socket: it connects to one of several host:port addresses and sends a login
 * message. A keep-alive can then be sent, and retries follow every 2 seconds when a connection
 * fails or closes. connect builds a new connector with a logging filter, the string codec and a
 * filter that schedules a reconnect on close. tryConnect walks the address list in a round-robin
 * and logs in. disconnect and stop tear down the timer, session, connector and handler. stop also
 * blocks all further reconnects. Status reaches the UI Handler as what codes -996 and 500, and
 * messages arrive with code 100.
 */
package com.sysadex.sevennujoom.android.socket;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.net.InetSocketAddress;
import java.util.Timer;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * desc:房间消息 socket 连接与心跳
 */
public class RoomHeartbeat {

    private NioSocketConnector connector = null;
    private IoSession session = null;

    private String loginKey;
    private String roomId;
    private String clientParam;

    private Handler uiHandler;

    /**
     * These defaults are replaced by nextAddress before any connection is made.
     */
    private String host = "203.0.113.10";
    private int port = 1968;

    /**
     * Each entry must be in "host:port" form; entries without a colon are skipped.
     */
    private String[] addresses;

    private MessageHandler handler;

    /**
     * if re-try connect after the session is closed
     */
    private boolean reconnectEnabled = true;

    /**
     * Holds at most one pending reconnect. It is replaced, not reused, each time a reconnect is
     * scheduled.
     */
    private Timer timer = null;

    /**
     * is it trying to connect
     */
    private boolean connecting = false;

    /**
     * index of the current entry in addresses
     */
    int hostIndex = -1;

    public RoomHeartbeat(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * On a live session, the login is simply resent with the new room. Otherwise everything is
     * torn down and connect runs on a new thread, because it blocks while it waits for the socket.
     */
    public void changeRoom(int roomId) {
        this.roomId = String.valueOf(roomId);
        Logger.debug("messgeclient", " change room id :" + roomId);
        if (isConnected()) {
            session.write(buildLoginMessage());
        } else if (!isConnected() || connecting) {
            disconnect();
            new Thread() {
                @Override
                public void run() {
                    connect();
                }
            }.start();
        }
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    /**
     * The client's parameters (device and version), sent with the login message.
     */
    public void setClientParam(String clientParam) {
        this.clientParam = clientParam;
    }


    public void setAddresses(String[] addresses) {
        this.addresses = addresses;
    }

    /**
     * desc:socket 连接
     */
    public boolean connect() {
        // connecting is set to true here and is cleared only when tryConnect succeeds.
        boolean connected = false;
        if (host == null || host.length() == 0) {
            return false;
        }
        if (port == 0) {
            return false;
        }
        connecting = true;

        // A fresh connector is made on every call, with a 10-second connect timeout.
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(1000 * 10);
        handler = new MessageHandler(this.uiHandler);
        connector.setHandler(handler);

        // In the filter chain, the logger sees raw buffers, the codec turns them into strings, and
        // the reconnection filter runs after the codec.
        connector.getFilterChain().addLast("logger", new LoggingFilter(RoomHeartbeat.class));
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MessageCodecFactory()));
        // This override does not call nextFilter.sessionClosed, so the close event stops here and
        // never reaches MessageHandler.
        connector.getFilterChain().addLast("reconnection", new IoFilterAdapter() {
            @Override
            public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession ioSession) {
                Logger.info("message_client", "socket session close and will reconnect");
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(-996);
                // This also fires when disconnect closes the session. The retry that follows finds
                // the connector gone, tryConnect returns true, and the chain ends.
                scheduleReconnect();
            }

        });

        // The first attempt runs on the calling thread; later ones run on the timer thread.
        if (!tryConnect()) {
            scheduleReconnect();
        } else {
            connected = true;
        }

        return connected;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * desc:断开 socket
     */
    public boolean disconnect() {
        // stop any pending reconnect
        if (this.timer != null) {
            try {
                timer.cancel();
                timer.purge();
            } catch (RuntimeException e) {
                e.printStackTrace();
                timer = null;
            }
        }

        if (this.session != null) {
            // close(true) closes the session at once without flushing pending writes.
            this.session.close(true);
        }

        if (this.connector != null) {
            this.connector.dispose();
            this.connector = null;

        }

        if (this.handler != null) {
            // The handler is detached, so the UI gets nothing after a disconnect.
            this.handler.detach();
            this.handler = null;
        }

        return true;
    }

    /**
     * desc:回载 socket
     */
    public void scheduleReconnect() {
        // After stop(), no close event or failed attempt starts a new retry.
        if (reconnectEnabled == false) {
            return;
        }

        // disconnect
        if (this.session != null) {
            this.session.close(true);
        }

        // try to reconnect
        if (this.timer != null) {
            try {
                timer.cancel();
                timer.purge();
            } catch (RuntimeException e) {
                e.printStackTrace();
                timer = null;
            }
        }

        // A new Timer is needed, because a cancelled java.util.Timer cannot schedule again.
        timer = new Timer();
        // The retry runs 2 seconds later.
        timer.schedule(new ReconnectTask(this), 2 * 1000);
        // Unlike the close filter, this line does not check for null, so uiHandler must be set.
        uiHandler.sendEmptyMessage(500);
    }

    /**
     * desc:连接下一个地址并发送登录消息; 连接器不可用时视为已处理
     */
    public synchronized boolean tryConnect() {
        boolean connected = false;
        // Returning true here ends the retry chain, since ReconnectTask only reschedules on false.
        if (this.connector == null || this.connector.isDisposed() || this.connector.isDisposing()) {
            return true;
        }
        // 连接不成功的情况下，选择下一个地址链接。
        if (nextAddress() == false) {
            return false;
        }

        InetSocketAddress address = new InetSocketAddress(host, port);

        ConnectFuture future = null;
        synchronized (connector) {
            if (this.connector == null) {
                return true;
            }
            future = this.connector.connect(address);
        }
        // Blocks until the connect succeeds, fails, or the 10-second timeout passes.
        future.awaitUninterruptibly();
        try {
            // getSession throws when the connect failed; the exception is caught here and the
            // method returns false.
            this.session = future.getSession();
            if (this.session.isConnected()) {
                // Every new session logs in first, with the current loginKey and roomId.
                String msg = buildLoginMessage();
                session.write(msg);
                connecting = false;
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    public boolean isConnected() {
        return this.session != null && this.session.isConnected();
    }

    /**
     * Returns 1 while connecting, 2 when connected and 0 otherwise. connecting takes precedence
     * and stays true after failed attempts.
     */
    public int getState() {
        return this.connecting ? 1 : (this.isConnected() ? 2 : 0);
    }

    public int getConnectState() {
        return getState();
    }

    /**
     * Stops for good: no reconnect follows the disconnect.
     */
    public void stop() {
        reconnectEnabled = false;
        disconnect();
    }

    /**
     * roomId is inserted without quotes, so it must be numeric text. clientParam is passed through
     * JSON.toJSONString and so becomes a quoted, escaped string. For example, loginKey "k", roomId
     * "12" and no clientParam give {"commandId":1,"loginKey":"k","roomId":12,"type":2,"_v":"..."}.
     */
    String buildLoginMessage() {
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        builder.append("\"commandId\":").append(1).append(",");
        builder.append("\"loginKey\":\"").append(loginKey).append("\",");
        builder.append("\"roomId\":").append(roomId).append(",");
        builder.append("\"type\":2,");
        if (clientParam != null) {
            builder.append("\"clientParam\":").append(JSON.toJSONString(clientParam)).append(",");
        }
        builder.append("\"_v\":\"").append(AppConstants.versionName);
        builder.append("\"");
        builder.append("}");

        return builder.toString();
    }

    /**
     * Moves round-robin from the initial -1. With two entries the index goes 0, 1, 0.
     */
    boolean nextAddress() {
        if (addresses == null || addresses.length < 1) {
            Logger.debug("message_client", "message client doConnect chat address array can not used");
            return false;
        }

        hostIndex++;
        if (hostIndex >= addresses.length) {
            hostIndex = 0;
        }

        String addr = addresses[hostIndex];

        // A non-numeric port makes parseInt throw NumberFormatException out of this call.
        if (addr.indexOf(":") != -1) {
            String[] addrs = addr.split(":");
            host = addrs[0];
            port = Integer.parseInt(addrs[1]);
        } else {
            return false;
        }

        Logger.debug("message_client", "current connect host is " + host);
        Logger.debug("message_client", "current connect port is " + port);

        return true;
    }

    /**
     * desc:心跳包
     */
    public void sendKeepAlive() {
        // When no session is connected, the keep-alive is dropped without a retry.
        if (session != null && session.isConnected()) {
            session.write("{\"commandId\":39}");
        }
    }

    public void sendHeartbeat() {
        sendKeepAlive();
    }

    /**
     * A viewer entered the hosted room: the room is in use, so the heartbeat goes now rather than
     * at the next tick.
     */
    public void onUserEntered() {
        sendKeepAlive();
    }
}
