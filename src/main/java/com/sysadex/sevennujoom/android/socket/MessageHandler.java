/*
 * Receives the decoded session events from MINA. Each received message goes to the UI Handler, and
 * an exception closes the session. Other events are only logged. detach cuts the link to the UI so
 * that messages arriving afterwards are dropped.
 */
package com.sysadex.sevennujoom.android.socket;

import android.os.Handler;
import android.os.Message;

import com.sysadex.sevennujoom.android.helper.Logger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * desc:socket消息监听器
 */
public class MessageHandler extends IoHandlerAdapter {
    final int idleTimeout = 120;

    private Handler uiHandler;

    public MessageHandler(Handler UIHandler) {
        this.uiHandler = UIHandler;
    }

    /**
     * Called on disconnect, so that a session closing late cannot post to a UI that has gone away.
     */
    public void detach() {
        this.uiHandler = null;
    }


    /**
     * Exceptions close the session; reconnection is driven by the session-close filter.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable e) throws Exception {
        Logger.debug("messageHandler", "exceptionCaught: " + e);
        session.close(true);
    }


    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        if (uiHandler != null) {
            // Posts with what = 100 and obj = the decoded message, which is a String from
            // MessageDecoder.
            uiHandler.sendMessage(Message.obtain(uiHandler, 100, message));
        }
    }


    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Logger.debug("messageHandler", "sessionCreated");

    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Logger.debug("messageHandler", "sessionCreated");
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        Logger.debug("messageHandler", "sessionIdle");
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Logger.debug("messageHandler", "sessionOpened");
    }

}
