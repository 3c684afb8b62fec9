/*
 * Search screen that builds one EventSender on the activity's handler and shares it between a view
 * adapter and a presenter. It registers both as listeners and then sends event 3200.
 */
package com.sysadex.sevennujoom.search;

import android.os.Bundle;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.EventSender;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseEventActivity {
    private SearchPresenter searchPresenter;
    private SearchAdapter searchAdapter;
    private EventSender chatManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        chatManager = new EventSender(handler);
        searchAdapter = new SearchAdapter(this, chatManager);
        searchPresenter = new SearchPresenter(chatManager);
        addListeners(searchAdapter, searchPresenter);
        // Sent last, after addListeners, so the adapter and presenter are registered before
        // anything this event triggers is dispatched.
        chatManager.send(ChatEvent.obtain(3200));
    }
}
