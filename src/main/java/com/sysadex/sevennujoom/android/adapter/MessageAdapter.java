/*
 * Binds a list of mail messages to RecyclerView rows that are built in code, one vertical
 * LinearLayout per row holding the title, time and content text views. The adapter keeps the list
 * passed in by reference, so the caller changes that list and then notifies the adapter. Binding
 * reads each message's state to pick the title's weight, formats its time as a short date and
 * time, and uses the HTML body over the plain content when one is present. A row's click goes
 * through the presenter first, then rebinds that row, then navigates if the message has a link.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.bean.MailMessageBean;
import com.sysadex.sevennujoom.android.fragments.MessageListFrag;
import com.sysadex.sevennujoom.android.helper.MessagePresenter;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the system mail list: title (bold while unread), time and text. A tap marks the message
 * read and, when it carries a link, opens it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    private final Activity activity;
    private final MessageListFrag fragment;
    private final List<MailMessageBean> messages;
    private final MessagePresenter presenter;

    public MessageAdapter(Activity activity, MessageListFrag fragment, List<MailMessageBean> messages,
                          MessagePresenter presenter) {
        this.activity = activity;
        this.fragment = fragment;
        this.messages = messages;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any messages arrive.
        // onBindViewHolder reads the list directly, so it is only reached when the list is
        // non-null.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row starts as a bare LinearLayout, and MessageHolder lays it out and adds the three
        // text views.
        return new MessageHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, final int position) {
        final MailMessageBean message = messages.get(position);
        holder.title.setText(message.getTitle());
        // Only the exact unread constant gives a bold title. Any other state value is drawn
        // normal.
        boolean unread = message.getState() == MailMessageBean.MESSAGE_STATE_UNREAD;
        holder.title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        // getTime is read as milliseconds since the epoch, as Date expects. A new formatter is
        // made on each bind, using the default locale's short date and short time styles.
        holder.time.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(message.getTime())));
        String html = message.getHtmlF();
        // An empty or null HTML body falls back to the plain content. Otherwise the HTML is parsed
        // into styled text.
        holder.content.setText(TextUtils.isEmpty(html) ? message.getContent() : Html.fromHtml(html));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update runs before the rebind so that notifyItemChanged draws the title from
                // the message's new state. The position used is the one captured when this row was
                // bound.
                presenter.updateMessage(message, MessagePresenter.UPDATE_TYPE, null);
                notifyItemChanged(position);
                if (!TextUtils.isEmpty(message.getLink())) {
                    ActivityNavigator.openHelp(activity, message.getTitle(), message.getLink());
                }
            }
        });
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;

        MessageHolder(LinearLayout row) {
            super(row);
            // This converts 12 dp to pixels, and the cast drops any fraction. At density 2.0 the
            // padding is 24 px; at 1.5 it is 18 px.
            int pad = (int) (12 * row.getResources().getDisplayMetrics().density);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            // The row needs RecyclerView.LayoutParams because it is a direct child of the
            // RecyclerView. It takes the full width, and its height follows its three lines of
            // text.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(row.getContext());
            title.setTextColor(Color.BLACK);
            row.addView(title);
            time = new TextView(row.getContext());
            time.setTextColor(Color.GRAY);
            row.addView(time);
            content = new TextView(row.getContext());
            row.addView(content);
        }
    }
}
