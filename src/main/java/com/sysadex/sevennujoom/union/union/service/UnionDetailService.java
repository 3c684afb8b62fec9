/*
 * Answers the union page's requests: a DETAIL, JOIN or QUIT UnionRequest becomes a server call
 * through the inherited call, whose reply goes out as the matching *_RESULT event, and any other
 * type is ignored. Only DETAIL names a reply type (UnionDetailBean); JOIN and QUIT pass null.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.UnionDetailBean;

/**
 * A union's page: loads the union, sends a join application, quits it.
 */
public class UnionDetailService extends UnionService {

    public UnionDetailService(EventSender eventSender) {
        super(eventSender);
    }

    /**
     * Loads the union; its page shows it when the reply comes.
     */
    public void requestUnionInfo(int unionId) {
        // DETAIL requests in onRequest come through here as well; the id goes to UnionApi.info as
        // given, with no check.
        call(UnionApi.info(unionId), UnionDetailBean.class, UnionEvents.DETAIL_RESULT);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.DETAIL:
                requestUnionInfo(request.unionId);
                break;
            case UnionEvents.JOIN:
                call(UnionApi.join(request.unionId), null, UnionEvents.JOIN_RESULT);
                break;
            case UnionEvents.QUIT:
                call(UnionApi.quit(request.unionId), null, UnionEvents.QUIT_RESULT);
                break;
            default:
                break;
        }
    }
}
