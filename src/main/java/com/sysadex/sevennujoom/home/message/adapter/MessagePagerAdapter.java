package com.sysadex.sevennujoom.home.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.MailMessageBean;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.home.jsonbean.MsgYouJsonBean;
import com.sysadex.sevennujoom.home.message.event.MessageDetailEvent;
import com.sysadex.sevennujoom.home.message.event.MessageListEvent;
import com.sysadex.sevennujoom.home.message.event.MessageLoadRequest;
import com.sysadex.sevennujoom.home.message.event.TabReadEvent;
import com.sysadex.sevennujoom.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the message center (built here): 0 the system messages, 1 the messages to the
 * user. Each is a list pulled down to reload and loaded further at its end; a message opens in
 * full (MessageDetailEvent). A page is loaded when it is first shown, and again when it shows with
 * news; showing it marks its messages seen (TabReadEvent).
 */
public class MessagePagerAdapter extends PagerAdapter implements ChatEventListener {

    public static final int TAB_SYSTEM = 0;
    public static final int TAB_YOU = 1;

    private final EventSender eventSender;
    private final Context context;
    private final Page[] pages;

    public MessagePagerAdapter(EventSender eventSender, Context context) {
        this.eventSender = eventSender;
        this.context = context;
        pages = new Page[]{new Page(TAB_SYSTEM), new Page(TAB_YOU)};
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == TAB_SYSTEM ? context.getString(R.string.sys_msg) : context.getString(R.string.messages_you);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position].view);
        return pages[position].view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The page shows with news (or for the first time): it is loaded from its start and its
     * messages count as seen.
     */
    public void notifyPageSelected(int position) {
        if (position < 0 || position >= pages.length) {
            return;
        }
        pages[position].load(1);
        eventSender.send(new TabReadEvent(position));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == MessageListEvent.TYPE) {
            MessageListEvent list = (MessageListEvent) event;
            if (list.tabIndex >= 0 && list.tabIndex < pages.length) {
                pages[list.tabIndex].show(list);
            }
        }
    }

    private class Page extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int tab;
        final FrameLayout view;
        final SwipeRefreshLayout refreshLayout;
        final TextView emptyView;
        final List<Object> items = new ArrayList<>();
        int page;
        boolean hasMore;
        boolean loading;

        Page(int tab) {
            this.tab = tab;
            view = new FrameLayout(context);
            refreshLayout = new SwipeRefreshLayout(context);
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(this);
            refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loading = false;
                    load(1);
                }
            });
            view.addView(refreshLayout);
            emptyView = new TextView(context);
            emptyView.setText(R.string.nodate);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(View.GONE);
            view.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        void load(int pageNo) {
            if (loading) {
                return;
            }
            loading = true;
            eventSender.send(new MessageLoadRequest(tab, pageNo));
        }

        void show(MessageListEvent list) {
            loading = false;
            refreshLayout.setRefreshing(false);
            if (list.items != null) {
                if (list.page <= 1) {
                    items.clear();
                }
                items.addAll(list.items);
                page = list.page;
                hasMore = list.hasMore;
                notifyDataSetChanged();
            }
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageHolder(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageHolder row = (MessageHolder) holder;
            Object item = items.get(position);
            final String title;
            final String text;
            String picture;
            long time;
            if (item instanceof MailMessageBean) {
                MailMessageBean mail = (MailMessageBean) item;
                title = mail.getTitle();
                text = mail.getContent();
                picture = mail.getPic();
                time = mail.getTime();
            } else {
                MsgYouJsonBean.DataInfoBean.ListBean you = (MsgYouJsonBean.DataInfoBean.ListBean) item;
                title = you.nk;
                text = you.ct;
                picture = you.hp;
                time = you.dt;
            }
            row.title.setText(title);
            row.text.setText(text);
            row.time.setText(time > 0 ? DateFormat.format("MM-dd HH:mm", time) : "");
            if (TextUtils.isEmpty(picture)) {
                row.picture.setVisibility(View.GONE);
            } else {
                row.picture.setVisibility(View.VISIBLE);
                ImageLoader.load(row.picture, picture);
            }
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventSender.send(new MessageDetailEvent(title, text));
                }
            });
            if (position == items.size() - 1 && hasMore) {
                load(page + 1);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView picture;
        final TextView title;
        final TextView text;
        final TextView time;

        MessageHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = DensityUtil.dpToPx(12);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = DensityUtil.dpToPx(40);
            picture = new SimpleDraweeView(context);
            LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(size, size);
            pictureParams.setMarginEnd(padding);
            row.addView(picture, pictureParams);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            text = new TextView(context);
            text.setTextColor(Color.DKGRAY);
            text.setMaxLines(2);
            texts.addView(title);
            texts.addView(text);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            row.addView(time);
        }
    }
}
