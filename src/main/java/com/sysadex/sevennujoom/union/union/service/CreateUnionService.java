/*
 * Serves the create screen. CREATE_INIT fetches the price and badges, CREATE posts the form, and
 * each reply comes back with its _RESULT type; other types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.CreateUnionBean;
import com.sysadex.sevennujoom.union.union.uibean.CreateUnionInitBean;

/**
 * Union creation: loads the price and the badges, then creates the union (name, notice, badge).
 */
public class CreateUnionService extends UnionService {

    public CreateUnionService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.CREATE_INIT:
                call(UnionApi.createInit(), CreateUnionInitBean.class, UnionEvents.CREATE_INIT_RESULT);
                break;
            case UnionEvents.CREATE:
                // The request carries the name in text, the notice in text2 and the badge id in
                // value, in the order of UnionApi.create's fn, fd and bi.
                call(UnionApi.create(request.text, request.text2, request.value), CreateUnionBean.class,
                        UnionEvents.CREATE_RESULT);
                break;
            default:
                break;
        }
    }
}
