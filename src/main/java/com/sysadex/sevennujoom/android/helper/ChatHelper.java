/*
 * Wraps the Hyphenate EMClient singleton for one-to-one chat: reading a conversation's messages,
 * paging stored ones, counting messages, sending text or image messages, and logging in or out.
 * Conversations are looked up by the peer's uid. The read helpers return null, 0 or -1 when no
 * conversation exists, but loadMessages expects one to exist. getRecentMessages combines
 * getLastMessage and loadMessages to build a short history.
 */
package com.sysadex.sevennujoom.android.helper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class ChatHelper {

	public static List<EMMessage> getMessages(String uid) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(uid);
		if (conversation == null) {
			return null;
		}
		return conversation.getAllMessages();
	}

	/**
	 * The conversation for uid must exist. Loading a page also marks every message in the
	 * conversation as read, so its unread count drops to 0 after any page load.
	 */
	public static List<EMMessage> loadMessages(String uid, String startId, int pagesize) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(uid);
		List<EMMessage> messages = conversation.loadMoreMsgFromDB(startId, pagesize);
		conversation.markAllMessagesAsRead();
		return messages;
	}

	public static void deleteConversation2(String id, boolean b) {
		EMClient.getInstance().chatManager().deleteConversation(id, b);
	}

	public static void login2(String loginId, String token, final EMCallBack callback) {
		EMClient.getInstance().login(loginId, token, new EMCallBack() {
			@Override
			public void onSuccess() {
				// After login succeeds, groups and conversations are loaded from local storage
				// before the caller's onSuccess runs, so the caller can query conversations right
				// away.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				Logger.error("HX login", "登录聊天服务器成功！");
				callback.onSuccess();
			}

			@Override
			public void onProgress(int progress, String status) {
				Logger.error("HX login", "登录聊天服务器失败！");
				callback.onProgress(progress, status);
			}

			@Override
			public void onError(int code, String message) {
				callback.onError(code, message);
			}
		});
	}

	public static void logout2(final EMCallBack callback) {
		EMClient.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onError(int code, String message) {
				callback.onError(code, message);
			}

			@Override
			public void onProgress(int progress, String status) {
				callback.onProgress(progress, status);
			}

			@Override
			public void onSuccess() {
				callback.onSuccess();
			}
		});

	}

	/**
	 * Returns null when there is no last message. Otherwise it loads up to 9 messages keyed on the
	 * last message's id and appends the last message, giving at most 10.
	 */
	public static List<EMMessage> getRecentMessages(String uid) {
		List<EMMessage> msgList = null;
		EMMessage last = getLastMessage(uid);
		if (last != null) {
			msgList = ChatHelper.loadMessages(uid, last.getMsgId(), 9);
			msgList.add(last);
		}
		return msgList;
	}

	public static void sendImageMessage(String uid, String imgPath) {
		EMMessage imgMessage = EMMessage.createImageSendMessage(uid, false, imgPath);
		EMClient.getInstance().chatManager().sendMessage(imgMessage);
	}

	public static EMMessage getLastMessage(String uid) {
		List<EMMessage> messages = ChatHelper.getMessages(uid);
		if (messages != null && messages.size() > 0) {
			return messages.get(messages.size() - 1);
		}
		return null;
	}

	public static void sendTextMessage(String uid, String content) {
		EMMessage textMessage = EMMessage.createTxtSendMessage(uid, content);
		EMClient.getInstance().chatManager().sendMessage(textMessage);
	}

	public static int getUnreadCount(String uid) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(uid);
		if (conversation == null) {
			return 0;
		}
		return conversation.getUnreadMsgCount();
	}

	public static void sendMessage2(EMMessage msg) {
		EMClient.getInstance().chatManager().sendMessage(msg);
	}

	public static int getTotalMessageCount(String uid) {
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(uid);
		if (conversation != null) {
			return conversation.getAllMsgCount();
		}
		// Returning -1 tells a missing conversation apart from an empty one, which would give 0.
		return -1;
	}

}
