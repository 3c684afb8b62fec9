/*
 * Serves the member list screen. Each of the three request types maps to one UnionApi call
 * answered with its own _RESULT type, and other types are ignored.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.MemberListBean;

/**
 * The members of a union: loads a page (value), sets a member's job, removes a member.
 */
public class MemberListService extends UnionService {

    public MemberListService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.MEMBERS:
                // value is the page number, sent as "no".
                call(UnionApi.members(request.unionId, request.value), MemberListBean.class, UnionEvents.MEMBERS_RESULT);
                break;
            case UnionEvents.SET_JOB:
                // targetId is the member's user id and value is the job code. SET_JOB and KICK
                // pass no data type, so their replies carry only the code.
                call(UnionApi.setJob(request.unionId, request.targetId, request.value), null, UnionEvents.SET_JOB_RESULT);
                break;
            case UnionEvents.KICK:
                call(UnionApi.kick(request.unionId, request.targetId), null, UnionEvents.KICK_RESULT);
                break;
            default:
                break;
        }
    }
}
