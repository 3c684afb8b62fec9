package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventReceiver;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;

import java.lang.reflect.Type;

/**
 * The part of a union screen that talks to the server: it takes the UnionRequests that the
 * screen's presenter sends, calls the server (UnionApi) and sends the reply back as a ResultEvent.
 * Each screen's service answers the requests of its screen.
 */
public abstract class UnionService implements EventReceiver {

    protected final EventSender eventSender;

    protected UnionService(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Other events on the same channel are ignored; only UnionRequests reach onRequest.
        if (event instanceof UnionRequest) {
            onRequest((UnionRequest) event);
        }
    }

    /**
     * Sends the request of the types this service answers.
     */
    protected abstract void onRequest(UnionRequest request);

    /**
     * The server's reply goes out through this service's eventSender as an event of resultType,
     * with its data read as dataType.
     */
    protected void call(HttpRequest request, Type dataType, int resultType) {
        UnionApi.call(request, dataType, eventSender, resultType);
    }
}
