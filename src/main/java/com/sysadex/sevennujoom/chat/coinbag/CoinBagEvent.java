package com.sysadex.sevennujoom.chat.coinbag;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.MsgCoinBag;

/**
 * A coin bag was sent in the room (a server push).
 */
public class CoinBagEvent extends ChatEvents.ChatEvent {

    /**
     * The bag as pushed; CoinBagManager turns it into a lucky chat line.
     */
    public final MsgCoinBag coinBag;

    public CoinBagEvent(MsgCoinBag coinBag) {
        super(ChatEvents.COIN_BAG);
        this.coinBag = coinBag;
    }
}
