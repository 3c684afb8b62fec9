/*
 * Wires the search screen's views and trades events with the presenter through the shared
 * EventSender: the search key sends a SearchRequest, and onChatEvent takes the SearchResultEvent
 * back, refills the host list and sets the two hints. The host list is owned here and handed to
 * SearchHostAdapter once, so each answer replaces its contents in place. The constructor looks up
 * the views of activity_search2 and uses them directly.
 */
package com.sysadex.sevennujoom.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.SearchHostAdapter;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's view: the search field (the keyboard's search key or the search button sends
 * a SearchRequest), clear, cancel, and the hosts of the answer (SearchResultEvent), with a hint
 * when they are the recommended hosts because nothing was found. A host opens its live room.
 * <p>
 * Views of activity_search2: et_search (EditText), iv_search_clear, tv_search_cancel,
 * tv_search_no_result_hint, tv_search_recommend_hint, rv_search_list (RecyclerView).
 */
public class SearchAdapter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final EditText searchInput;
    private final TextView noResultHint;
    private final TextView recommendHint;
    /**
     * The one list SearchHostAdapter shows; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing the current hosts.
     */
    private final List<Host> hosts = new ArrayList<>();
    private final SearchHostAdapter resultAdapter;
    /**
     * Set by the first search sent and never reset; it keeps the no-result hint off for the
     * recommended hosts shown when the screen opens.
     */
    private boolean searched;

    public SearchAdapter(Activity activity, EventSender eventSender) {
        this.activity = activity;
        this.eventSender = eventSender;
        searchInput = (EditText) activity.findViewById(R.id.et_search);
        // With a single line, IME_ACTION_SEARCH makes the keyboard offer a search key, caught by
        // the listener below; other editor actions return false and keep their default handling.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        activity.findViewById(R.id.iv_search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field leaves the list and hints showing the last answer until the
                // next search.
                if (searchInput.getText().length() > 0) {
                    searchInput.setText("");
                } else {
                    search();
                }
            }
        });
        activity.findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                SearchAdapter.this.activity.finish();
            }
        });
        noResultHint = (TextView) activity.findViewById(R.id.tv_search_no_result_hint);
        recommendHint = (TextView) activity.findViewById(R.id.tv_search_recommend_hint);
        noResultHint.setVisibility(View.GONE);
        recommendHint.setVisibility(View.GONE);
        RecyclerView resultList = (RecyclerView) activity.findViewById(R.id.rv_search_list);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        resultAdapter = new SearchHostAdapter(activity, hosts);
        resultList.setAdapter(resultAdapter);
    }

    private void search() {
        // The words are trimmed, so a field of spaces sends nothing and does not mark the screen
        // as searched.
        String words = searchInput.getText().toString().trim();
        if (words.length() == 0) {
            return;
        }
        hideKeyboard();
        searched = true;
        // The answer arrives later as a RESULT event in onChatEvent.
        eventSender.send(new SearchPresenter.SearchRequest(words));
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Only RESULT is handled; the cast below relies on that type being sent only as a
        // SearchResultEvent.
        if (event.getType() != SearchPresenter.RESULT) {
            return;
        }
        SearchPresenter.SearchResultEvent result = (SearchPresenter.SearchResultEvent) event;
        // A failed answer keeps the previous hosts on screen and only shows a toast.
        if (result.failed) {
            ToastUtil.show(R.string.request_failed);
            return;
        }
        hosts.clear();
        if (result.hosts != null) {
            hosts.addAll(result.hosts);
        }
        resultAdapter.notifyDataSetChanged();
        // Example: on opening, recommended hosts arrive with searched false, so only the recommend
        // hint shows; after a search that found nothing, both show; a search with hits hides both.
        // An empty recommended list hides the recommend hint.
        noResultHint.setVisibility(searched && result.recommended ? View.VISIBLE : View.GONE);
        recommendHint.setVisibility(result.recommended && !hosts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
