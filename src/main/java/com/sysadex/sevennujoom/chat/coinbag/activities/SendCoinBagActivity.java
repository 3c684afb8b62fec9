/*
 * Hosts the send coin bag screen. onCreate inflates the layout, builds one EventSender on the
 * inherited handler, and gives it to a CoinBagManager and a SendCoinBagPresenter before
 * registering both with addListeners.
 */
package com.sysadex.sevennujoom.chat.coinbag.activities;

import android.os.Bundle;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagManager;
import com.sysadex.sevennujoom.chat.coinbag.presenter.SendCoinBagPresenter;

public class SendCoinBagActivity extends BaseEventActivity {

    private CoinBagManager coinBagPresenter;
    private SendCoinBagPresenter sendPresenter;

    EventSender chatSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_coin_bag);
        // The manager and the send presenter share this one sender. The field stays null until
        // onCreate has run.
        chatSender = new EventSender(handler);

        coinBagPresenter = new CoinBagManager(chatSender);
        sendPresenter = new SendCoinBagPresenter(this, chatSender);
        addListeners(coinBagPresenter, sendPresenter);
    }
}
