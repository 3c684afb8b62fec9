/*
 * Keeps private-chat state in memory (messages per peer user, the order of recent conversations
 * and unread counts per peer) and sends outgoing chat messages over HTTP. Incoming messages enter
 * through handlePrivateMessage. It files each message under the sender, moves the sender to the
 * front of the conversation list and raises their unread count unless they are the open chat.
 * Outgoing messages are shown with status 0, and updateMessageStatus later sets them to 1 or 2,
 * matching the request tag stored as statuesKey.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class PrivateChatService extends NoopListener {

    private Context context;
    private Listener listener;
    private RoomUserManager roomUsers;
    /**
     * Peer of the currently open conversation; messages from this user do not raise the unread
     * count.
     */
    private String chatUserId;
    private FaceModel faceModel;

    /**
     * Keyed by the other party's id: incoming messages under the sender, outgoing ones under the
     * recipient.
     */
    private HashMap<String, List<MessageBean>> messagesByUser = new HashMap<String, List<MessageBean>>();
    /**
     * Most recent sender first, with each id at most once.
     */
    private List<String> conversationUserIds = new ArrayList<String>();
    /**
     * clearUnreadCount resets a count to 0 rather than removing it.
     */
    private HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();

    public PrivateChatService(Context context, RoomUserManager roomUsers, Listener notifier) {
        this.context = context;
        faceModel = new FaceModel();
        listener = notifier;
        this.roomUsers = roomUsers;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    /**
     * When no list exists yet, the new one is stored under newMessage.getUserId(), not under the
     * userId argument; the only caller here passes the same value. The listener is told with
     * notify set to true.
     */
    void addMessage(String userId, MessageBean newMessage) {

        if (messagesByUser.containsKey(userId)) {
            messagesByUser.get(userId).add(newMessage);
        } else {
            List<MessageBean> messages = new ArrayList<MessageBean>();
            messages.add(newMessage);
            messagesByUser.put(newMessage.getUserId(), messages);
        }

        if (listener != null) {
            listener.onMessageAdded(newMessage, true);
        }

    }

    /**
     * An empty key marks a normal send: a fresh tag is made and the message is shown in the list.
     */
    public void sendMessage(String message, String toUserId, int type, int showType) {
        sendMessageWithKey(message, toUserId, type, showType, "");
    }

    /**
     * A non-empty key reuses an existing tag, so status updates reach the message already shown
     * under it and no new message is added to the list.
     */
    public void sendMessageWithKey(String message, String toUserId, int type, int showType, String key) {
        final HttpRequest request = RequestFactory.sendChatMessage(context, message, type, 1, toUserId);
        if("".equals(key)){
            // For example, message "hi" sent at time 1000 gets the tag "hi1000".
            request.tag = message + System.currentTimeMillis(); // 赋一个标识给发送的消息，发送失败后，可以做message的状态变化
        }else{
            request.tag = key;
        }
        // The label carries the recipient, so the handler can find that conversation in
        // updateMessageStatus.
        request.label = toUserId;
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int responseCode, Header[] headers, String strResponse) {
                JSONObject jsonObject = JSON.parseObject(strResponse);
                // When the body does not parse to an object, no status update is made and the
                // message stays at its current status.
                if(jsonObject!=null){
                    // Success is judged by the body's "code", not the HTTP status. A non-zero code
                    // marks the message failed and is passed to onSendError.
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        updateMessageStatus(request.label, request.tag, true);
                    } else {
                        updateMessageStatus(request.label, request.tag, false);
                        if (listener != null) {
                            listener.onSendError(code, strResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, Header[] headers, String responseBody, Throwable error) {
                if (!TextUtils.isEmpty(request.tag)) {
                    updateMessageStatus(request.label, request.tag, false);
                }
            }
        };
        request.setCallback(responseHandler);
        HttpRequestUtil.load(request);


        //消息加入到列表中，在消息加载前,不加入到列表中
        final MessageBean newMessage = new MessageBean();
        // For showType 1 the text is looked up as a face code, and a match copies the face's code
        // and icon onto the message.
        if (showType == 1) {
            FaceModel emotion = (FaceModel) faceModel.querySingle(context, "code=?", new String[]{message});
            if (emotion != null) {
                newMessage.setFaceCode(emotion.getCode());
                newMessage.setFaceCanUseIcon(emotion.getCanUseIcon());
                newMessage.setMsgShowType(emotion.getFaceSendFlag());
            }
        }

        newMessage.setUserId(MyApplication.getUserField(1));
        newMessage.setToUserId(toUserId);
        newMessage.status = 0; // 0显示转圈，1正常，2失败
        newMessage.statuesKey = request.tag;
        newMessage.setMsgShowType(showType);
        newMessage.setMessage(message);
        newMessage.loginUserSend = true;

        newMessage.setHeadPic(MyApplication.getCurrentUser().getHeadPic());

        // The message is added only when a list for the recipient already exists, as getMessages
        // creates, and no key was given.
        List<MessageBean> privateChatData = messagesByUser.get(newMessage.getToUserId());
        // 是断网的消息不放入队列
        if (privateChatData != null && "".equals(key)) {
            privateChatData.add(newMessage);
            if (listener != null) {
                listener.onMessageAdded(newMessage, false);
            }
        }
    }

    /**
     * Scans the recipient's list for messages to that recipient whose statuesKey equals key. Each
     * match is set to 1 on success or 2 on failure, and the listener is notified. With no list,
     * nothing changes.
     */
    public void updateMessageStatus(String toUserId, String key, boolean success) {
        List<MessageBean> messageData = messagesByUser.get(toUserId);
        if (messageData != null) {
            for (final MessageBean message : messageData) {
                if (toUserId.equals(message.getToUserId()) && key.equals(message.statuesKey)) {
                    if (success) {
                        message.status = 1;
                    } else {
                        message.status = 2;
                    }
                    if (listener != null) {
                        listener.onMessageUpdated(message);
                    }
                }
            }
        }
    }

    /**
     * Copies counts only onto users that have an entry; others keep their current value.
     */
    public void applyUnreadCounts(List<RoomUser> users) {
        if (users != null) {
            for (RoomUser user : users) {
                if (user != null && unreadCounts.containsKey(user.getUserId())) {
                    user.unReadMsgCount = unreadCounts.get(user.getUserId());
                }
            }
        }
    }

    /**
     * Returns false for null input or a messageType other than 1, and true for every type-1
     * message. That includes messages whose userId equals the sender id this class puts on
     * outgoing messages, which are dropped without being stored.
     */
    public boolean handlePrivateMessage(JSONObject jsonObject) {
        if(jsonObject==null){
            return false;
        }

        int messageType = JsonUtils.getIntOrZero(jsonObject, "messageType");

        if (messageType == 1) {

            String userId = jsonObject.getString("userId");

            if (MyApplication.getUserField(1).equals(userId)) {
                return true;
            }

            final MessageBean privateChat = new MessageBean();

            // The head picture comes from RoomUserManager when it can resolve the sender,
            // including users who have left.
            RoomUser user = roomUsers.findUser(userId);
            if(user != null){
                privateChat.setHeadPic(user.getHeadPic());
            }

            privateChat.setMessageType(messageType);
            privateChat.setMessage(jsonObject.getString("message"));
            privateChat.setUserName(jsonObject.getString("userName"));
            privateChat.setUserId(userId);
            privateChat.setToUserId(jsonObject.getString("toUserId"));


            privateChat.recTime = System.currentTimeMillis();

            FaceModel emotion = (FaceModel) faceModel.querySingle(context, "code=?",
                    new String[]{privateChat.getMessage()});
            if (emotion != null) {
                privateChat.setFaceCode(emotion.getCode());
                privateChat.setFaceCanUseIcon(emotion.getCanUseIcon());
                privateChat.setMsgShowType(emotion.getFaceSendFlag());
            }

            // 直接添加到消息列表
            addMessage(privateChat.getUserId(), privateChat);

            // Removing and then inserting at 0 keeps the list free of duplicates and newest first.
            // For example, [B, A] with a new message from A becomes [A, B].
            if (conversationUserIds.contains(privateChat.getUserId())) {
                conversationUserIds.remove(privateChat.getUserId());
            }
            conversationUserIds.add(0, privateChat.getUserId());

            // For the open conversation the message is stored but not counted as unread.
            if (privateChat.getUserId().equals(chatUserId)) {
                return true;
            }


            // The first message from a user starts the count at 1.
            if (unreadCounts.containsKey(privateChat.getUserId())) {
                int count = unreadCounts.get(privateChat.getUserId());
                unreadCounts.put(privateChat.getUserId(), count + 1);
            } else {
                unreadCounts.put(privateChat.getUserId(), 1);
            }

            Logger.log("pchat", " private chat map " + messagesByUser.size());
            Logger.log("pchat", " private chat conversation " + conversationUserIds.size());
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns only the users RoomUserManager can still resolve, in conversation order, with their
     * unread counts copied on.
     */
    public List<RoomUser> getConversationUsers() {

        List<RoomUser> conversations = roomUsers.findUsers(conversationUserIds);
        if (conversations != null) {
            for (RoomUser user : conversations) {
                if (user != null && unreadCounts.containsKey(user.getUserId())) {
                    user.unReadMsgCount = unreadCounts.get(user.getUserId());
                }
            }
        }
        return conversations;
    }

    /**
     * Unknown users get an empty list that is stored. This is what later lets sendMessageWithKey
     * add outgoing messages to that user.
     */
    public List<MessageBean> getMessages(String userId) {
        List<MessageBean> result;
        if (messagesByUser.containsKey(userId)) {
            result = messagesByUser.get(userId);
        } else {
            result = new ArrayList<MessageBean>();
            messagesByUser.put(userId, result);
        }
        return result;
    }

    /**
     * Sums over all peers; counts cleared to 0 add nothing.
     */
    public int getTotalUnreadCount() {
        int count = 0;
        for (Integer unread : unreadCounts.values()) {
            count += unread;
        }
        return count;
    }

    /**
     * Stores 0 rather than removing the entry, so the next count copy sets that user's count to 0.
     */
    public void clearUnreadCount(String uid) {
        unreadCounts.put(uid, 0);
    }


    public interface Listener {

        void onMessageAdded(MessageBean messageBean, boolean notify);

        void onMessageUpdated(MessageBean privateChat);

        void onSendError(int code, String response);

        void onMessageReceived(MessageBean obj);
    }


}
