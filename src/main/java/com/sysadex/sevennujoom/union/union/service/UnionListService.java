/*
 * Serves the union list screen: LIST loads one page of unions as a UnionListBean and JOIN applies
 * to a union from the list, each reply sent as its result event; other types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.UnionListBean;

/**
 * The union list: loads a page of unions (value: the page) and sends join applications.
 */
public class UnionListService extends UnionService {

    public UnionListService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.LIST:
                // request.value is the page number here, not an amount as in the donate service.
                call(UnionApi.list(request.value), UnionListBean.class, UnionEvents.LIST_RESULT);
                break;
            case UnionEvents.JOIN:
                // Same call and result type as the JOIN case of UnionDetailService, so both
                // screens get a JOIN_RESULT.
                call(UnionApi.join(request.unionId), null, UnionEvents.JOIN_RESULT);
                break;
            default:
                break;
        }
    }
}
