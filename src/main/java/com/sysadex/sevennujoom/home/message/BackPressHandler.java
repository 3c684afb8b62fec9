package com.sysadex.sevennujoom.home.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.home.message.event.MessageDetailEvent;

/**
 * Shows a message in full over the message center (a MessageDetailEvent) and takes the Back key
 * while it shows: Back, or a tap on it, closes it and leaves the screen open.
 */
public class BackPressHandler implements ChatEventListener {

    private final View root;
    private View detailView;

    public BackPressHandler(EventSender eventSender, View root) {
        this.root = root;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == MessageDetailEvent.TYPE) {
            MessageDetailEvent detail = (MessageDetailEvent) event;
            show(detail.title, detail.text);
        }
    }

    private void show(String title, String text) {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent == null) {
            return;
        }
        hide();
        ScrollView scrollView = new ScrollView(root.getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setClickable(true);
        LinearLayout content = new LinearLayout(root.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(root.getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        TextView textView = new TextView(root.getContext());
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(0, padding, 0, 0);
        content.addView(titleView);
        content.addView(textView);
        scrollView.addView(content);
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        parent.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        detailView = scrollView;
    }

    private void hide() {
        if (detailView != null) {
            ((ViewGroup) detailView.getParent()).removeView(detailView);
            detailView = null;
        }
    }

    /**
     * Closes the message shown; false when none shows, so Back goes on as usual.
     */
    public boolean consumeBackPress() {
        if (detailView == null) {
            return false;
        }
        hide();
        return true;
    }
}
