package com.sysadex.sevennujoom.android.helper;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.bean.MailMessageBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.home.jsonbean.MsgSystemJsonBean;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's system mail page by page from the news service of the user
 * (RequestFactory.getNewsTopic with "page" and "pageSize"; the reply is a MsgSystemJsonBean) and
 * hands each page to its view. The view advances {@link #page}; {@link #loadedPage} is the last
 * page that arrived and {@link #hasMore} says whether a later one exists.
 */
public class MessagePresenter {

	public interface MessageView {
		void onMessagesLoaded(List<MailMessageBean> messages);

		void onLoadError();
	}

	public interface UpdateCallback {
		void onMessageUpdated(MailMessageBean message);
	}

	/** updateMessage: the message has been read. */
	public static final int UPDATE_TYPE = 1;

	private static final String TAG = "MessagePresenter";

	private final Context context;
	private final int pageSize;
	private MessageView view;
	private boolean loading;

	public int page = 1;
	public int loadedPage = 0;
	public boolean hasMore = true;

	public MessagePresenter(Context context, int pageSize) {
		this.context = context;
		this.pageSize = pageSize;
	}

	public void setView(MessageView view) {
		this.view = view;
	}

	/**
	 * Requests {@link #page}; a request already on its way is not sent twice. Guests have no mail
	 * and get an empty page.
	 */
	public void loadMessages() {
		// One request at a time; the flag is cleared only in onSuccess and onFailure.
		if (loading) {
			return;
		}
		if (MyApplication.getCurrentUser() == null) {
			// Guests send no request: the view gets an empty list and there are no further pages.
			hasMore = false;
			if (view != null) {
				view.onMessagesLoaded(new ArrayList<MailMessageBean>());
			}
			return;
		}
		loading = true;
		// The page is captured now because the view may move page on before the reply, and
		// loadedPage must name the page that was sent.
		final int requested = page;
		HttpRequest request = RequestFactory.getNewsTopic(context, MyApplication.getCurrentUser().getUserId(), null);
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(requested));
		params.put("pageSize", String.valueOf(pageSize));
		request.setParams(params);
		request.setCallback(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				loading = false;
				MsgSystemJsonBean reply = JsonUtils.parseObject(body, MsgSystemJsonBean.class);
				// A body that does not parse, or any non-zero code, is an error; loadedPage and
				// hasMore keep their old values.
				if (reply == null || reply.code != 0) {
					Logger.info(TAG, "load page " + requested + " failed: " + body);
					if (view != null) {
						view.onLoadError();
					}
					return;
				}
				List<MailMessageBean> list = new ArrayList<>();
				if (reply.dataInfo != null) {
					if (reply.dataInfo.list != null) {
						list.addAll(reply.dataInfo.list);
					}
					// Page 2 of 3 leaves hasMore true; page 3 of 3 sets it false.
					hasMore = reply.dataInfo.page < reply.dataInfo.pageCount;
				} else {
					hasMore = false;
				}
				// Set only on success, so a failed page can be requested again under the same
				// number.
				loadedPage = requested;
				if (view != null) {
					view.onMessagesLoaded(list);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
				loading = false;
				Logger.info(TAG, "load page " + requested + " failed: " + statusCode);
				if (view != null) {
					view.onLoadError();
				}
			}
		});
		HttpRequestUtil.loadQuietly(request);
	}

	/**
	 * UPDATE_TYPE marks the message read, and an unread one takes one off the app's unread count.
	 * The callback, when given, gets the updated message.
	 */
	public void updateMessage(MailMessageBean message, int type, UpdateCallback callback) {
		if (message == null) {
			return;
		}
		if (type == UPDATE_TYPE) {
			// The count falls only for a message that was unread, and never below zero.
			if (message.getState() == MailMessageBean.MESSAGE_STATE_UNREAD && MyApplication.unreadMessageCount > 0) {
				MyApplication.unreadMessageCount--;
			}
			message.setState(MailMessageBean.MESSAGE_STATE_READ);
		}
		// The callback runs for every type, even when nothing changed.
		if (callback != null) {
			callback.onMessageUpdated(message);
		}
	}
}
