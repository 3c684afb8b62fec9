/*
 * Sets up a screen that needs no launch data. onCreate always builds a presenter and a service on
 * the inherited mEventSender and registers them as event listeners, presenter first. As a result,
 * union-first and union-leave events from the base class reach both of them in that order. A
 * per-activity map caches findViewById results.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.presenters.CreateUnionPresenter;
import com.sysadex.sevennujoom.union.union.service.CreateUnionService;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CreateUnionActivity extends BaseEventActivity {
    private CreateUnionPresenter createUnionPresenter;
    private CreateUnionService createUnionService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_union);

        // Unlike the screens that read an id, this has no intent check, so the listeners are
        // registered on every create.
        createUnionPresenter = new CreateUnionPresenter(this, this.mEventSender);
        createUnionService = new CreateUnionService(this.mEventSender);

        addListeners(createUnionPresenter, createUnionService);
    }


    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // A stored null cannot be told apart from a miss, so ids with no view are searched again
        // on each call.
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View findViewById = findViewById(i);
            _$_findViewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Clearing keeps the map itself; the next lookup repopulates it.
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
