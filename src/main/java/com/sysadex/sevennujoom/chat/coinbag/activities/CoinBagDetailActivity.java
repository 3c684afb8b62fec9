/*
 * Hosts the coin bag detail screen. onCreate inflates the layout and wraps the inherited handler
 * in one EventSender. It passes that sender to a CoinBagManager and a CoinBagDetailPresenter, then
 * registers both with addListeners.
 */
package com.sysadex.sevennujoom.chat.coinbag.activities;

import android.os.Bundle;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagManager;
import com.sysadex.sevennujoom.chat.coinbag.presenter.CoinBagDetailPresenter;

public class CoinBagDetailActivity extends BaseEventActivity {

    private CoinBagManager coinBagPresenter;
    private CoinBagDetailPresenter detailPresenter;

    EventSender chatSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_bag_detail);
        // One sender is shared by both listeners below, so their outgoing events all go through
        // the same handler.
        chatSender = new EventSender(handler);

        coinBagPresenter = new CoinBagManager(chatSender);
        detailPresenter = new CoinBagDetailPresenter(this, chatSender);
        addListeners(coinBagPresenter, detailPresenter);
    }
}
