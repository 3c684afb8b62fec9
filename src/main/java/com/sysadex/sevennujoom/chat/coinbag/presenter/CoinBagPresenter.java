/*
 * Reacts to two room events. A request to open the send screen starts SendCoinBagActivity with
 * this room's id and chat mode. A COIN_BAG_DETAIL reply either starts CoinBagDetailActivity with
 * the bag itself or shows the reply code in a toast. The room id and chat mode are fixed when the
 * presenter is made.
 */
package com.sysadex.sevennujoom.chat.coinbag.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagResultEvent;
import com.sysadex.sevennujoom.chat.coinbag.activities.CoinBagDetailActivity;
import com.sysadex.sevennujoom.chat.coinbag.activities.SendCoinBagActivity;

/**
 * The coin bags of a chat room: opens the send screen for the room, and shows a bag that was
 * opened in the room on the detail screen.
 */
public class CoinBagPresenter implements ChatEventListener {

    /**
     * The room id, bag and bag id keys are read back by SendCoinBagPresenter and
     * CoinBagDetailPresenter, so a change here must match what those screens read.
     */
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_CHAT_MODE = "chat_mode";
    public static final String EXTRA_COIN_BAG = "coin_bag";
    public static final String EXTRA_COIN_BAG_ID = "coin_bag_id";

    private final Activity activity;
    private final EventSender eventSender;
    private final short chatMode;
    private final String roomId;

    public CoinBagPresenter(Activity activity, EventSender eventSender, short chatMode, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.chatMode = chatMode;
        this.roomId = roomId;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.COIN_BAG_SEND_OPEN: {
                Intent intent = new Intent(activity, SendCoinBagActivity.class);
                intent.putExtra(EXTRA_ROOM_ID, roomId);
                // chatMode is a short, so it goes in as a short extra and must be read back as
                // one.
                intent.putExtra(EXTRA_CHAT_MODE, chatMode);
                activity.startActivity(intent);
                break;
            }
            case ChatEvents.COIN_BAG_DETAIL: {
                CoinBagResultEvent result = (CoinBagResultEvent) event;
                if (result.isSuccess() && result.getData() != null) {
                    Intent intent = new Intent(activity, CoinBagDetailActivity.class);
                    // Passing the whole bag lets the detail screen show it at once, without a
                    // second load request.
                    intent.putExtra(EXTRA_COIN_BAG, result.getData());
                    activity.startActivity(intent);
                } else {
                    // Also reached when the reply succeeded but carried no bag; the toast then
                    // shows that success code.
                    Toast.makeText(activity, activity.getString(R.string.coin_bag_result, result.getCode()), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
