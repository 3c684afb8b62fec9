package com.sysadex.sevennujoom.search;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.servicies.HostListService;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;

import java.util.List;

/**
 * The searches of the search screen, through the app's host search ({@code svc:/room/v3/search},
 * by name or id): the screen opening (START) asks for the hosts to recommend (an empty search); a
 * SearchRequest searches its words. The answer is a SearchResultEvent: the hosts found, or the
 * recommended ones when nothing was found.
 */
public class SearchPresenter implements ChatEventListener, HostListService.Callback {

    /** The screen opened. */
    public static final int START = 3200;
    /** SearchRequest. */
    public static final int SEARCH = 3201;
    /** SearchResultEvent. */
    public static final int RESULT = 3202;

    /**
     * Search the hosts for the words.
     */
    public static class SearchRequest extends ChatEvents.ChatEvent {
        public final String words;

        public SearchRequest(String words) {
            super(SEARCH);
            this.words = words;
        }
    }

    /**
     * The hosts found; recommended when they are the recommended hosts instead (the screen opened,
     * or nothing was found); failed when no answer came.
     */
    public static class SearchResultEvent extends ChatEvents.ChatEvent {
        public final List<Host> hosts;
        public final boolean recommended;
        public final boolean failed;

        public SearchResultEvent(List<Host> hosts, boolean recommended, boolean failed) {
            super(RESULT);
            this.hosts = hosts;
            this.recommended = recommended;
            this.failed = failed;
        }
    }

    private final EventSender eventSender;
    private final HostListService hostService;

    public SearchPresenter(EventSender eventSender) {
        this.eventSender = eventSender;
        // The service is bound to the application, not to a screen.
        hostService = new HostListService(MyApplication.getInstance(), this);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == START) {
            // The answer comes back through the HostListService callbacks below.
            hostService.requestHostList();
        } else if (event.getType() == SEARCH) {
            // A SEARCH event is taken to be a SearchRequest.
            hostService.requestSearchHosts(((SearchRequest) event).words);
        }
    }

    @Override
    public void onHostsUpdated() {
        // The hot hosts are read as the hosts found. When they are null or empty, the new hosts
        // are sent instead, marked recommended.
        List<Host> found = hostService.getHotHosts();
        if (found == null || found.isEmpty()) {
            eventSender.send(new SearchResultEvent(hostService.getNewHosts(), true, false));
        } else {
            eventSender.send(new SearchResultEvent(found, false, false));
        }
    }

    @Override
    public void onNewHostsUpdated() {
        // New hosts are always sent as recommended, whether or not a search was made.
        eventSender.send(new SearchResultEvent(hostService.getNewHosts(), true, false));
    }

    @Override
    public void onHostsFailed() {
        // A failure carries no hosts. The screen keeps what it shows and toasts.
        eventSender.send(new SearchResultEvent(null, false, true));
    }
}
