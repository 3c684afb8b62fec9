/*
 * Serves the bonus coin screen. BONUS_HOME, BONUS_DETAIL and BONUS_OPEN map to the bonus page, bag
 * detail and open calls, each answered with its own _RESULT type. onChatEvent is overridden so
 * that a UnionIdMessage triggers the same bonus page call as BONUS_HOME, which lets the screen
 * refresh through the reply it already handles.
 */
package com.sysadex.sevennujoom.union.union.service;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.events.UnionIdMessage;
import com.sysadex.sevennujoom.union.union.uibean.BonusBagDetailResult;
import com.sysadex.sevennujoom.union.union.uibean.BonusCoinHomeData;
import com.sysadex.sevennujoom.union.union.uibean.OpenBonusBagData;

/**
 * The union bonus coins: the bonus page of a union, one bag and who got what, taking coins from a
 * bag. A new bag pushed by the server (UnionIdMessage) reloads the bonus page.
 */
public class BonusCoinService extends UnionService {

    public BonusCoinService(EventSender eventSender) {
        super(eventSender);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Checked first, so a UnionIdMessage never reaches the base handling; every other event
        // goes to super.
        if (event instanceof UnionIdMessage) {
            call(UnionApi.bonusHome(((UnionIdMessage) event).unionId), BonusCoinHomeData.class,
                    UnionEvents.BONUS_HOME_RESULT);
        } else {
            super.onChatEvent(event);
        }
    }

    @Override
    protected void onRequest(UnionRequest request) {
        switch (request.getType()) {
            case UnionEvents.BONUS_HOME:
                call(UnionApi.bonusHome(request.unionId), BonusCoinHomeData.class, UnionEvents.BONUS_HOME_RESULT);
                break;
            case UnionEvents.BONUS_DETAIL:
                // The bag calls use targetId as the bag id and ignore unionId.
                call(UnionApi.bonusBag(request.targetId), BonusBagDetailResult.class, UnionEvents.BONUS_DETAIL_RESULT);
                break;
            case UnionEvents.BONUS_OPEN:
                call(UnionApi.openBonusBag(request.targetId), OpenBonusBagData.class, UnionEvents.BONUS_OPEN_RESULT);
                break;
            default:
                break;
        }
    }
}
