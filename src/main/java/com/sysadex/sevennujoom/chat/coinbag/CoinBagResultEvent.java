package com.sysadex.sevennujoom.chat.coinbag;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.coinbag.uibean.CoinBag;

/**
 * The reply of a coin bag request: the bag as the server has it now.
 */
public class CoinBagResultEvent extends ChatEvents.ResultEvent<CoinBag> {

    /**
     * type is COIN_BAG_DETAIL or COIN_BAG_SENT. coinBag may be null, so readers check getData.
     */
    public CoinBagResultEvent(int type, int code, CoinBag coinBag) {
        super(type, code, coinBag);
    }
}
