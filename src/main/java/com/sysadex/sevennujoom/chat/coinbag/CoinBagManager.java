/*
 * Bridges the screen's coin bag events and the server: a pushed bag becomes a lucky chat line, and
 * send and open requests become API calls whose replies are posted back as CoinBagResultEvents.
 * The reply code and data pass through as they come, so listeners of COIN_BAG_SENT and
 * COIN_BAG_DETAIL check the code themselves.
 */
package com.sysadex.sevennujoom.chat.coinbag;

import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.ChatLineEvent;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;
import com.sysadex.sevennujoom.chat.coinbag.uibean.CoinBag;

/**
 * The coin bag requests of a screen: sends a bag, opens or loads one, and puts every bag that
 * arrives in the room into the chat list as a lucky line.
 */
public class CoinBagManager implements ChatEventListener {

    private final EventSender eventSender;

    public CoinBagManager(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Each case casts by event type, so an event of one of these types must be of the matching
        // class.
        switch (event.getType()) {
            case ChatEvents.COIN_BAG:
                eventSender.send(new ChatLineEvent(MsgUibean.newLuckyMsg(((CoinBagEvent) event).coinBag)));
                break;
            case ChatEvents.COIN_BAG_SEND:
                send((CoinBagSendRequest) event);
                break;
            case ChatEvents.COIN_BAG_OPEN:
                open((CoinBagOpenRequest) event);
                break;
        }
    }

    private void send(CoinBagSendRequest request) {
        ChatRoomApi.call(ChatRoomApi.sendCoinBag(request.roomId, request.gold, request.quantity), CoinBag.class,
                new ChatRoomApi.Reply<CoinBag>() {
                    @Override
                    public void onReply(int code, CoinBag data) {
                        // Posted on every reply, failures included.
                        eventSender.send(new CoinBagResultEvent(ChatEvents.COIN_BAG_SENT, code, data));
                    }
                });
    }

    private void open(CoinBagOpenRequest request) {
        // The open flag picks the call: true opens the bag, false only loads its details; both
        // replies go out as COIN_BAG_DETAIL.
        ChatRoomApi.call(request.open ? ChatRoomApi.openCoinBag(request.coinBagId) : ChatRoomApi.coinBag(request.coinBagId),
                CoinBag.class, new ChatRoomApi.Reply<CoinBag>() {
                    @Override
                    public void onReply(int code, CoinBag data) {
                        eventSender.send(new CoinBagResultEvent(ChatEvents.COIN_BAG_DETAIL, code, data));
                    }
                });
    }
}
