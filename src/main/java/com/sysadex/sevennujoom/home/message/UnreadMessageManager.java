package com.sysadex.sevennujoom.home.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.usercenter.data.UserStatus;
import com.sysadex.sevennujoom.android.usercenter.message.SystemMessageFragment;

import org.apache.http.Header;

/**
 * Asks the server how many messages of the user are unread (the news of the user,
 * {@code svc:/user/v3/news/t/{userId}}, whose dataInfo counts them: "sn" system messages, "yn"
 * messages to the user (comments, likes, letters), "fn" new followers) and keeps the counts for the
 * message center.
 */
public class UnreadMessageManager {

    public interface OnUnreadResultListener {
        /**
         * hasNotice: unread system messages; hasChat: unread messages to the user; count: all
         * unread.
         */
        void onResult(boolean hasNotice, boolean hasChat, int count);
    }

    private static final UnreadMessageManager instance = new UnreadMessageManager();

    public static UnreadMessageManager getInstance() {
        return instance;
    }

    private UnreadMessageManager() {
    }

    /**
     * A guest, or a query that fails, has nothing unread.
     */
    public void query(final OnUnreadResultListener listener) {
        if (!MyApplication.isLoggedIn() || MyApplication.getCurrentUser() == null) {
            listener.onResult(false, false, 0);
            return;
        }
        HttpRequest request = RequestFactory.getNewsTopic(MyApplication.getInstance(),
                MyApplication.getCurrentUser().getUserId(), null);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                JSONObject root = null;
                try {
                    root = JSON.parseObject(body);
                } catch (Exception e) {
                    root = null;
                }
                JSONObject counts = root == null ? null : root.getJSONObject("dataInfo");
                if (counts == null) {
                    listener.onResult(false, false, 0);
                    return;
                }
                int system = counts.getIntValue("sn");
                int you = counts.getIntValue("yn");
                int fans = counts.getIntValue("fn");
                UserStatus.systemMsgCount = system;
                UserStatus.youMsgCount = you;
                SystemMessageFragment.unReadNewSysMsgCount = system;
                SystemMessageFragment.unreadNewAddFansCount = fans;
                MyApplication.unreadMessageCount = system;
                listener.onResult(system > 0, you > 0, system + you + fans);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                listener.onResult(false, false, 0);
            }
        });
        HttpRequestUtil.load(request);
    }
}
