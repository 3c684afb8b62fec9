/*
 * Builds a gift button and a hidden panel in the actions slot, and registers a local broadcast
 * receiver that refills the gift row when the gift-load success action arrives. open() sends
 * guests to login. Otherwise it fills the row from the stored gifts, starts the loading service
 * only when the row comes out empty, then shows the balance and the panel. A gift tap does not
 * call the server: it posts a GiftRequest through the EventSender, and onChatEvent hands a
 * GIFT_SEND event to send(), which checks coins before the API call. release() undoes the receiver
 * registration made in the constructor.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.servicies.LoadGiftV3Service;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.GiftRequest;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;
import com.sysadex.sevennujoom.optimize.data.loader.UserDataLoader;

import java.util.List;

/**
 * The gifts of the chat room: a gift button opens the gift panel (the gifts that can be shown and
 * the user's coins; with none stored it has the gift table loaded, as a live room does, and shows
 * them once stored); a tap sends one of the gift to the host when the coins cover it (else the
 * recharge is offered, BALANCE_SHORT, as when the server refuses it for want of coins, 6102). The
 * server then tells the whole room (a gift push), and the user's coins are loaded again.
 */
public class ChatGiftPresenter implements ChatEventListener, BackPressHandler {

    private final EventSender eventSender;
    private final Activity activity;
    private final LinearLayout panel;
    private final LinearLayout giftRow;
    private final TextView balanceView;
    /**
     * Runs showGifts() on every load-success broadcast, even while the panel is hidden, so the row
     * is rebuilt from the freshly stored gifts.
     */
    private final BroadcastReceiver giftsLoaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showGifts();
        }
    };

    public ChatGiftPresenter(View contentView, EventSender eventSender, Activity activity) {
        this.eventSender = eventSender;
        this.activity = activity;
        // The same actions slot holds both the gift button and, below it, the panel that the
        // button toggles.
        LinearLayout actions = ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_ACTIONS);
        Button giftButton = new Button(activity);
        giftButton.setText(R.string.chat_gift);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // panel is assigned further down in this constructor; a click can only arrive
                // after construction ends, so the field is set by then.
                if (panel.getVisibility() == View.VISIBLE) {
                    close();
                } else {
                    open();
                }
            }
        });
        actions.addView(giftButton);

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(View.GONE);
        balanceView = new TextView(activity);
        panel.addView(balanceView);
        HorizontalScrollView scroller = new HorizontalScrollView(activity);
        giftRow = new LinearLayout(activity);
        giftRow.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(giftRow);
        panel.addView(scroller);
        actions.addView(panel);
        // This registration stays live until release() unregisters it, so the host must call
        // release() when the room goes away.
        LocalBroadcastManager.getInstance(activity).registerReceiver(giftsLoaded,
                new IntentFilter("com.sysadex.sevennujoom.android.action.cast.LoadGiftSuccess"));
    }

    void open() {
        // A guest is sent to login and the panel stays closed; nothing is loaded.
        if (!MyApplication.isLogin()) {
            RechargeNavigator.openLogin(activity);
            return;
        }
        // The service is started only when the table gave nothing to show; the giftsLoaded
        // receiver then fills the row once the success broadcast comes.
        if (!showGifts()) {
            activity.startService(new Intent(activity, LoadGiftV3Service.class));
        }
        showBalance();
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the gift row from the gift table; false when it holds none to show.
     */
    private boolean showGifts() {
        // Cleared first because both open() and the broadcast call this, and items would otherwise
        // pile up twice.
        giftRow.removeAllViews();
        List<GiftV3> gifts = new GiftV3().queryCanShow(activity);
        if (gifts != null) {
            for (final GiftV3 gift : gifts) {
                TextView item = new TextView(activity);
                item.setText(gift.getName() + "\n" + gift.getPrice());
                item.setPadding(12, 6, 12, 6);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Always one gift, sent to the host id read from ChatRoomStore at tap time
                        // rather than at build time.
                        eventSender.send(new GiftRequest(gift, 1, ChatRoomStore.getHostId()));
                    }
                });
                giftRow.addView(item);
            }
        }
        // The answer comes from the row itself, so a null list and an empty list both give false.
        return giftRow.getChildCount() > 0;
    }

    void close() {
        panel.setVisibility(View.GONE);
    }

    private void showBalance() {
        // With no current user the balance text is blanked rather than failing.
        balanceView.setText(MyApplication.getCurrentUser() == null ? "" : activity.getString(R.string.chat_coins_balance, MyApplication.getCurrentUser().getAmount()));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.GIFT_SEND:
                send((GiftRequest) event);
                break;
            case ChatEvents.BALANCE_CHANGED:
                showBalance();
                break;
        }
    }

    private void send(final GiftRequest request) {
        String roomId = ChatRoomStore.getRoomId();
        // Without a room id or a current user the request is dropped silently.
        if (roomId == null || MyApplication.getCurrentUser() == null) {
            return;
        }
        // The price is cast before the multiply. Example: price 99, count 1 gives cost 99; with 80
        // coins the branch below posts BALANCE_SHORT and no call is made.
        long cost = (long) request.gift.getPrice() * request.count;
        if (MyApplication.getCurrentUser().getAmountNum() < cost) {
            eventSender.send(ChatEvent.create(ChatEvents.BALANCE_SHORT));
            return;
        }
        ChatRoomApi.call(ChatRoomApi.sendGift(roomId, request.gift.getGid(), request.count, request.toUserId), null,
                new ChatRoomApi.Reply<Object>() {
                    @Override
                    public void onReply(int code, Object data) {
                        // On success the user data is loaded again, which is how the coin count
                        // catches up after the spend.
                        if (code == 0) {
                            new UserDataLoader().load();
                        } else if (code == 6102) {
                            // The server's refusal code 6102 takes the same recharge path as the
                            // local coin check.
                            eventSender.send(ChatEvent.create(ChatEvents.BALANCE_SHORT));
                        } else {
                            // Any other non-zero code only shows a toast with that code.
                            Toast.makeText(activity, activity.getString(R.string.chat_gift_not_sent, code), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        // Back is consumed only to close an open panel; otherwise it passes on to other handlers.
        if (panel.getVisibility() == View.VISIBLE) {
            close();
            return true;
        }
        return false;
    }

    public void release() {
        // Pairs with the registration in the constructor.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(giftsLoaded);
        close();
        giftRow.removeAllViews();
    }
}
