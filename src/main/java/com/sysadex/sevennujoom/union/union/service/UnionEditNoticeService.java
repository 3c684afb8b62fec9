/*
 * Turns a NOTICE UnionRequest into a call that saves request.text as the notice of
 * request.unionId, answered as NOTICE_RESULT; other types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;

/**
 * Saves a union's notice (text).
 */
public class UnionEditNoticeService extends UnionService {

    public UnionEditNoticeService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        if (request.getType() == UnionEvents.NOTICE) {
            // Passes null for the data type, as the JOIN and QUIT calls of the other services do.
            call(UnionApi.notice(request.unionId, request.text), null, UnionEvents.NOTICE_RESULT);
        }
    }
}
