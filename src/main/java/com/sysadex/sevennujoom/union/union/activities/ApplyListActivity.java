/*
 * Sets up a screen for one union whose id is read from the launching intent under "union_id", or 0
 * when the extra is absent. The id goes to a presenter. The presenter and a service both use the
 * inherited mEventSender and are registered as listeners, service first, so the service sees each
 * event before the presenter. A per-activity map caches findViewById results.
 */
package com.sysadex.sevennujoom.union.union.activities;

import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.union.BaseEventActivity;
import com.sysadex.sevennujoom.union.union.presenters.ApplyListPresenter;
import com.sysadex.sevennujoom.union.union.service.ApplyListService;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplyListActivity extends BaseEventActivity {
    private int unionId;
    @NotNull
    private static String unionIdKey = "union_id";
    public static final Keys keys = new Keys();
    private ApplyListPresenter applyListPresenter;
    private ApplyListService applyListService;

    public final int getUnionId() {
        return unionId;
    }

    public final void setUnionId(int unionId) {
        this.unionId = unionId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_list);

        // Without an intent, no presenter or service is built or registered, so union events sent
        // by the base class reach no listener.
        if (getIntent() != null) {
            unionId = getIntent().getIntExtra(ApplyListActivity.keys.getUnionIdKey(), 0);

            applyListPresenter = new ApplyListPresenter(this, this.mEventSender, unionId);
            applyListService = new ApplyListService(this.mEventSender);

            addListeners(applyListService, applyListPresenter);
        }
    }


    private HashMap _$_findViewCache;

    /**
     * Lookups are keyed by the boxed id. A null result is also stored, but it reads back as null,
     * so a missing view is looked up again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View findViewById = findViewById(i);
            _$_findViewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Call this after the content view is replaced so that stale views are not returned.
     */
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public static final class Keys {
        @NotNull
        public final String getUnionIdKey() {
            return unionIdKey;
        }

        private Keys() {

        }

    }

}
