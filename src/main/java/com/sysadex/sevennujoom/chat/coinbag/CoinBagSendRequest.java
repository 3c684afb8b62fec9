package com.sysadex.sevennujoom.chat.coinbag;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks CoinBagManager to send a coin bag of gold coins split into quantity parts in the room;
 * the reply is a CoinBagResultEvent of type COIN_BAG_SENT.
 */
public class CoinBagSendRequest extends ChatEvents.ChatEvent {

    public final String roomId;
    /**
     * The whole bag in gold coins. SendCoinBagPresenter only sends 0 < quantity <= gold, so there
     * are never more parts than coins.
     */
    public final int gold;
    public final int quantity;

    public CoinBagSendRequest(String roomId, int gold, int quantity) {
        super(ChatEvents.COIN_BAG_SEND);
        this.roomId = roomId;
        this.gold = gold;
        this.quantity = quantity;
    }
}
