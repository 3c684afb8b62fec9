/*
 * Sets up a screen keyed by a bag id read from the launching intent under "bag_id", defaulting to
 * 0. Instead of the inherited mEventSender, it builds its own EventSender on the same handler. It
 * hands that sender to both the presenter and the service, then registers them as listeners with
 * the presenter first. The static getBagIdKey and Keys.getBagIdKey return the same key, so a
 * caller can build the launching intent with either one.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.presenters.BonusCoinsDetailPresenter;
import com.sysadex.sevennujoom.union.union.service.BonusCoinService;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BonusCoinsDetailActivity extends BaseEventActivity {
    private EventSender eventSender2;
    private BonusCoinsDetailPresenter bonusCoinsDetailPresenter;
    private BonusCoinService bonusCoinService;
    private int bagId;
    @NotNull
    private static String bagIdKey = "bag_id";
    public static final Keys keys = new Keys();

    public final int getBagId() {
        return bagId;
    }

    public final void setBagId(int bagId) {
        this.bagId = bagId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_coins_detail);

        if (getIntent() != null) {
            // 0 also stands for a missing extra, so a real bag id of 0 cannot be told apart from
            // none.
            bagId = getIntent().getIntExtra(BonusCoinsDetailActivity.keys.getBagIdKey(), 0);

            // Only the presenter and the service hold this sender; union events from the base
            // class still go through the inherited mEventSender.
            eventSender2 = new EventSender(handler);

            bonusCoinsDetailPresenter = new BonusCoinsDetailPresenter(this, eventSender2);
            bonusCoinService = new BonusCoinService(eventSender2);

            addListeners(bonusCoinsDetailPresenter, bonusCoinService);
        }
    }

    @NotNull
    public static final String getBagIdKey() {
        return bagIdKey;
    }

    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // The first call for an id runs findViewById and stores the result; later calls return the
        // stored view without searching the view hierarchy again.
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View findViewById = findViewById(i);
            _$_findViewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public static final class Keys {
        @NotNull
        public final String getBagIdKey() {
            // Delegates to the outer static accessor, so both paths always yield "bag_id".
            return BonusCoinsDetailActivity.getBagIdKey();
        }

        private Keys() {

        }

    }

}
