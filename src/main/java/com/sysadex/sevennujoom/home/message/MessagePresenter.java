package com.sysadex.sevennujoom.home.message;

import com.sysadex.sevennujoom.android.bean.MailMessageBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.home.jsonbean.MsgSystemJsonBean;
import com.sysadex.sevennujoom.home.jsonbean.MsgYouJsonBean;
import com.sysadex.sevennujoom.home.message.event.MessageListEvent;
import com.sysadex.sevennujoom.home.message.event.MessageLoadRequest;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of the message center (a MessageLoadRequest) and answers with a
 * MessageListEvent:
 * <ul>
 * <li>tab 0, system messages: {@code GET svc:/user/v3/news/t/{userId}} (page, pageSize), a
 * MsgSystemJsonBean</li>
 * <li>tab 1, messages to the user (comments, likes, follows): {@code GET svc:/user/v3/news/you/{userId}}
 * (page, pageSize), a MsgYouJsonBean</li>
 * </ul>
 * A guest has no messages.
 */
public class MessagePresenter implements ChatEventListener {

    public static final int PAGE_SIZE = 20;

    private final EventSender eventSender;

    public MessagePresenter(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == MessageLoadRequest.TYPE) {
            MessageLoadRequest request = (MessageLoadRequest) event;
            if (MyApplication.getCurrentUser() == null) {
                eventSender.send(new MessageListEvent(request.tabIndex, request.page, new ArrayList<Object>(), false));
            } else if (request.tabIndex == 0) {
                loadSystem(request.page);
            } else {
                loadYou(request.page);
            }
        }
    }

    private void loadSystem(final int page) {
        String url = RequestFactory.getServiceUrl("/user/v3/news/t/" + MyApplication.getCurrentUser().getUserId());
        new HttpRequest(url).addParam("page", page).addParam("pageSize", PAGE_SIZE)
                .enqueue(new BeanCallback<MsgSystemJsonBean>(MsgSystemJsonBean.class) {
                    @Override
                    protected void onSuccess(MsgSystemJsonBean bean) {
                        if (bean.code != 0) {
                            onFailure();
                            return;
                        }
                        List<MailMessageBean> list = new ArrayList<>();
                        boolean hasMore = false;
                        if (bean.dataInfo != null) {
                            if (bean.dataInfo.list != null) {
                                list.addAll(bean.dataInfo.list);
                            }
                            hasMore = bean.dataInfo.page < bean.dataInfo.pageCount;
                        }
                        eventSender.send(new MessageListEvent(0, page, list, hasMore));
                    }

                    @Override
                    protected void onFailure() {
                        eventSender.send(new MessageListEvent(0, page, null, false));
                    }
                });
    }

    private void loadYou(final int page) {
        String url = RequestFactory.getServiceUrl("/user/v3/news/you/" + MyApplication.getCurrentUser().getUserId());
        new HttpRequest(url).addParam("page", page).addParam("pageSize", PAGE_SIZE)
                .enqueue(new BeanCallback<MsgYouJsonBean>(MsgYouJsonBean.class) {
                    @Override
                    protected void onSuccess(MsgYouJsonBean bean) {
                        if (bean.code != 0) {
                            onFailure();
                            return;
                        }
                        List<MsgYouJsonBean.DataInfoBean.ListBean> list = new ArrayList<>();
                        boolean hasMore = false;
                        if (bean.dataInfo != null) {
                            if (bean.dataInfo.list != null) {
                                list.addAll(bean.dataInfo.list);
                            }
                            hasMore = bean.dataInfo.page < bean.dataInfo.pageCount;
                        }
                        eventSender.send(new MessageListEvent(1, page, list, hasMore));
                    }

                    @Override
                    protected void onFailure() {
                        eventSender.send(new MessageListEvent(1, page, null, false));
                    }
                });
    }
}
