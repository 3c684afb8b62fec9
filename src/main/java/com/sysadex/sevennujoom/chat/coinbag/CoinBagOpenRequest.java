package com.sysadex.sevennujoom.chat.coinbag;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks CoinBagManager to open (take a part of) the coin bag, or with open false only to load it;
 * the reply is a CoinBagResultEvent of type COIN_BAG_DETAIL.
 */
public class CoinBagOpenRequest extends ChatEvents.ChatEvent {

    public final String coinBagId;
    /**
     * False only loads the bag for showing. True also takes a part of it for the current user.
     */
    public final boolean open;

    public CoinBagOpenRequest(String coinBagId, boolean open) {
        super(ChatEvents.COIN_BAG_OPEN);
        this.coinBagId = coinBagId;
        this.open = open;
    }
}
