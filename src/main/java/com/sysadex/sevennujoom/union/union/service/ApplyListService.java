/*
 * Turns the applies screen's UnionRequests into UnionApi calls. APPLIES loads a page into an
 * ApplyListBean, and APPLY_HANDLE agrees to or refuses one application. Each reply comes back with
 * its matching _RESULT type, and other request types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.ApplyListBean;

/**
 * The join applications of a union: loads a page (value), agrees to or refuses one (targetId the
 * application, value 1 agree).
 */
public class ApplyListService extends UnionService {

    public ApplyListService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.APPLIES:
                call(UnionApi.applies(request.unionId, request.value), ApplyListBean.class, UnionEvents.APPLIES_RESULT);
                break;
            case UnionEvents.APPLY_HANDLE:
                // Only value 1 agrees; any other value refuses. No data type is given, so the
                // reply carries only its code.
                call(UnionApi.handleApply(request.unionId, request.targetId, request.value == 1), null,
                        UnionEvents.APPLY_HANDLE_RESULT);
                break;
            default:
                break;
        }
    }
}
