package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventReceiver;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;

/**
 * The part of a union screen that shows it: it finds the screen's views, sends UnionRequests on
 * the screen's EventSender and shows the ResultEvents that the screen's service sends back.
 * Every union screen has a back button (iv_back) and a title (tv_title).
 */
public abstract class UnionPresenter implements EventReceiver {

    protected final Activity activity;
    protected final EventSender eventSender;

    protected UnionPresenter(Activity activity, EventSender eventSender) {
        this.activity = activity;
        this.eventSender = eventSender;
        // The back button is optional: a layout without iv_back gets no listener.
        View back = activity.findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnionPresenter.this.activity.finish();
                }
            });
        }
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Only ResultEvents reach onResult; every other event is ignored.
        if (event instanceof ChatEvents.ResultEvent) {
            onResult(event.getType(), (ChatEvents.ResultEvent<?>) event);
        }
    }

    /**
     * A reply of the screen's service.
     */
    protected abstract void onResult(int type, ChatEvents.ResultEvent<?> result);

    /**
     * Unchecked: T must be the dataType the service passed to UnionApi.call. Any other type throws
     * ClassCastException where the value is assigned.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T data(ChatEvents.ResultEvent<?> result) {
        return (T) result.getData();
    }

    protected void send(UnionRequest request) {
        eventSender.send(request);
    }

    protected void setTitle(CharSequence title) {
        // A layout without tv_title leaves the title unset.
        TextView titleView = (TextView) activity.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Gives the list its adapter and a vertical layout.
     */
    protected void setUpList(RecyclerView list, RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }

    /**
     * Shows the empty hint (tv_empty) when there is nothing in the list.
     */
    protected void showEmpty(boolean empty) {
        View emptyView = activity.findViewById(R.id.tv_empty);
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Tells the user that a request failed, with the server's message for its code when there is
     * one.
     */
    protected void showError(ChatEvents.ResultEvent<?> result) {
        // No reply means no server code, so no message is looked up. Any other code is looked up
        // by its decimal string, for example "1003".
        String message = result.getCode() == ChatEvents.ResultEvent.CODE_NO_REPLY
                ? null : MyApplication.getErrorMessage(String.valueOf(result.getCode()));
        // A null or empty message falls back to the generic request_failed text.
        if (message == null || message.length() == 0) {
            ToastUtil.show(R.string.request_failed);
        } else {
            ToastUtil.show(message);
        }
    }

    /**
     * Returns 0 when nobody is logged in or the user id is not a number.
     */
    protected int currentUserId() {
        if (MyApplication.getCurrentUser() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(MyApplication.getCurrentUser().getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
