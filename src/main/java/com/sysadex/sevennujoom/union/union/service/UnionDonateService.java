/*
 * Handles the donate screen's two requests: DONATE_INFO loads the union's donation page data and
 * DONATE sends a donation, each answered as its own result event; other types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.DonatePageBean;

/**
 * Donating coins to a union: loads the balances, donates (value: the coins).
 */
public class UnionDonateService extends UnionService {

    public UnionDonateService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.DONATE_INFO:
                call(UnionApi.donateInfo(request.unionId), DonatePageBean.class, UnionEvents.DONATE_INFO_RESULT);
                break;
            case UnionEvents.DONATE:
                // request.value is passed as the coin amount, and the reply is read into the same
                // DonatePageBean type that DONATE_INFO uses.
                call(UnionApi.donate(request.unionId, request.value), DonatePageBean.class, UnionEvents.DONATE_RESULT);
                break;
            default:
                break;
        }
    }
}
