/*
 * Lists live hosts under the "new star" sub-tag of a Level1Tag passed in through start().
 * resolveTabTitle picks the sub-tag id, first from the user's info and otherwise from a fixed
 * default per region, and takes the title from the matching Level2Tag. initViews builds the list
 * and makes the first request. loadHosts asks HostService for level1Tag.id and newStarId, and
 * pull-to-refresh calls it again. Entering and leaving use custom slide animations.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.bean.Level1Tag;
import com.sysadex.sevennujoom.android.bean.Level2Tag;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.EmptyViewFactory;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class NewStarsActivity extends BaseActivity {

    /**
     * Both start() and onCreate use this constant as the extra key for the serialized Level1Tag.
     */
    public static final String EXTRA_TAG = "";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HostListAdapter adapter;
    private View emptyView;

    private Level1Tag level1Tag;
    private Level2Tag level2Tag;
    /**
     * Stays 0 when the tag or its sub-tag list is missing; otherwise resolveTabTitle sets it
     * before the first request.
     */
    private int newStarId = 0;

    private HostService hostService = HostService.getInstance();
    List<Host> hosts = new ArrayList<Host>();
    HostListAdapter.ListType listType = null;
    private String tabTitle;
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_TID = "tid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.view_exit_from_right, R.anim.view_change_activity);
        setContentView(R.layout.activity_small_tab);
        // The tag is read before resolveTabTitle and initViews, which both depend on it.
        level1Tag = (Level1Tag) getIntent().getSerializableExtra(EXTRA_TAG);
        resolveTabTitle();
        initViews();
    }

    public static void start(Context context, Level1Tag level1Tag) {
        Intent intent = new Intent(context, NewStarsActivity.class);
        intent.putExtra(EXTRA_TAG, level1Tag);
        context.startActivity(intent);
    }

    private void resolveTabTitle() {
        if (level1Tag != null && level1Tag.sn != null) {
            // A non-zero id from the user info wins. Otherwise the fixed default is 152 for
            // overseas builds and 155 for other builds.
            if (MyApplication.getUserInfo(this) != null && MyApplication.getUserInfo(this).getNewstarId() != 0) {
                newStarId = MyApplication.getUserInfo(this).getNewstarId();
            } else {
                if (MyApplication.isOverseas) {
                    newStarId = 152;
                } else {
                    newStarId = 155;
                }
            }
            // The first sub-tag whose id matches is kept.
            for (Level2Tag level2Tag : level1Tag.sn) {
                if (level2Tag.id == newStarId) {
                    this.level2Tag = level2Tag;
                    break;
                }
            }

        }
        if (level2Tag != null) {
            tabTitle = level2Tag.getTabText();
        }
        // With no match or an empty tab text, the generic new-star string becomes the title.
        if (TextUtils.isEmpty(tabTitle)) {
            tabTitle = getString(R.string.new_star);
        }
    }

    private void initViews() {
        toolbar.setTitle(tabTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closePage();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sl_samll_tab);
        refreshLayout.setColorSchemeResources(R.color.nav_select_text);
        recyclerView = (RecyclerView) findViewById(R.id.rv_samll_tab);

        initList();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadHosts();
            }
        });
        // The first load runs here directly; the refresh listener only fires on a user pull.
        loadHosts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back icon is set again on every resume.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.icon_back_in_toolbar);
        }
    }

    private void initList() {
        // Tapping the empty view closes the screen.
        emptyView = EmptyViewFactory.getInstance().createView(this, 8, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        }, R.string.no_online_host);
        // LIVE is the list type passed to setHosts on every successful load.
        listType = HostListAdapter.ListType.LIVE;
        adapter = new HostListAdapter(this, true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HostListAdapter.SpacingDecoration());
    }

    private void loadHosts() {
        hostService.requestHosts( level1Tag.id, newStarId, new HostListCallback<List<Host>>() {
            @Override
            public void onError(int errorCode) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(long requestId, int status, final List<Host> data) {
                // Logs the callback's thread name and the number of hosts received.
                Log.e("SmallTabActivity", Thread.currentThread().getName());
                Log.e("SmallTabActivity", "Host Size:" + (data != null ? data.size() : 0));
                refreshLayout.setRefreshing(false);
                // A null or empty result leaves the hosts already shown in place. The spinner is
                // stopped either way, and also on error.
                if (data != null && data.size() != 0) {
                    hosts.clear();
                    hosts.addAll(data);
                    adapter.setHosts(hosts, listType, 0);
                }
            }
        });
    }

    /**
     * Finishing uses the same exit animation as the back key in onBackPressed.
     */
    private void closePage() {
        finish();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }
}
