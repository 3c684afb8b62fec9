/*
 * Turns a DONATE_RANK UnionRequest into a donation-rank call for its unionId, read as a
 * DonateRankBean and sent back as DONATE_RANK_RESULT; other request types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.DonateRankBean;

/**
 * Loads the donation rank of a union.
 */
public class UnionDonateRankService extends UnionService {

    public UnionDonateRankService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        // Any other type, JOIN included, gets no call from this service.
        if (request.getType() == UnionEvents.DONATE_RANK) {
            call(UnionApi.donateRank(request.unionId), DonateRankBean.class, UnionEvents.DONATE_RANK_RESULT);
        }
    }
}
