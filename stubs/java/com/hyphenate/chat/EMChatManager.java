// Stand-in for the Easemob (Hyphenate) SDK's EMChatManager: a process-wide in-memory store of every
// user's conversations. A sent message lands in the sender's conversation with the receiver and, as
// an unread copy, in the receiver's conversation with the sender; when the receiver is the
// logged-in user, the message listeners are told.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** user -> (peer -> conversation). */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private String currentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    private EMConversation conversation(String user, String peer, boolean create) {
        Map<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            if (!create) {
                return null;
            }
            conversations = new LinkedHashMap<>();
            store.put(user, conversations);
        }
        EMConversation conversation = conversations.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversation with username, or null when there is none. */
    public EMConversation getConversation(String username) {
        String user = currentUser();
        synchronized (store) {
            return user == null ? null : conversation(user, username, false);
        }
    }

    /** Removes the logged-in user's conversation with username; the peer's side is kept. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        String user = currentUser();
        // Removes the conversation whatever deleteMessages says; Easemob's keeps the stored
        // messages when it is false.
        synchronized (store) {
            Map<String, EMConversation> conversations = user == null ? null : store.get(user);
            return conversations != null && conversations.remove(username) != null;
        }
    }

    /** Conversations are always held in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Delivers the message from its sender (the logged-in user unless the message says another)
     * to its receiver.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom() != null ? message.getFrom() : currentUser();
        String to = message.getTo();
        EMCallBack callback = message.getMessageStatusCallback();
        if (from == null || to == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, from == null ? "not logged in" : "no receiver");
            }
            return;
        }
        message.setFrom(from);
        message.setStatus(EMMessage.Status.INPROGRESS);
        EMMessage received = null;
        synchronized (store) {
            conversation(from, to, true).appendMessage(message);
            if (!from.equals(to)) {
                EMConversation peerConversation = conversation(to, from, true);
                int before = peerConversation.getAllMsgCount();
                EMMessage copy = message.copyForReceiver();
                peerConversation.appendMessage(copy);
                if (peerConversation.getAllMsgCount() > before) {
                    received = copy;
                }
            }
        }
        // The callback and listeners run on the calling thread before this returns; Easemob's SDK
        // sends asynchronously.
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
        if (received != null && to.equals(currentUser())) {
            List<EMMessage> messages = Collections.singletonList(received);
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(messages);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
