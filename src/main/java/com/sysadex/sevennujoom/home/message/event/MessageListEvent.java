package com.sysadex.sevennujoom.home.message.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

import java.util.List;

/**
 * A page of messages of a message center tab: MailMessageBeans (system) or
 * MsgYouJsonBean.DataInfoBean.ListBeans (to the user); null items when the load failed.
 */
public class MessageListEvent extends ChatEvents.ChatEvent {

    public static final int TYPE = 3111;

    public final int tabIndex;
    public final int page;
    public final List<?> items;
    public final boolean hasMore;

    public MessageListEvent(int tabIndex, int page, List<?> items, boolean hasMore) {
        super(TYPE);
        this.tabIndex = tabIndex;
        this.page = page;
        this.items = items;
        this.hasMore = hasMore;
    }
}
