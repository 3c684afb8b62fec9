/*
 * Lists the hosts the user follows, all loaded in one request, with pull-to-refresh reloading the
 * whole list. Tapping a row opens the live room. Selecting a row opens a menu to unfollow, which
 * asks for confirmation, or to flip that host's push setting. Responses carry only a response
 * code, so the row that an unfollow or push request acts on is kept in pendingUnfollowPos or
 * pendingPushPos. The matching success branch then reads that field. A successful unfollow removes
 * the row and broadcasts action_unfollow_host_success.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.FollowingAdapter;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.jsonbean.FollowingRsp;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FollowingListFragment extends BaseFragment implements FollowingAdapter.FollowingListener {
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private FissionRecyclerView recyclerView;
    private FollowingAdapter adapter;
    private List<Host> followingHosts = new ArrayList<Host>();
    /**
     * Index of the row whose unfollow request is in flight; set from the confirm dialog and read
     * when the unfollow response arrives; -1 until then.
     */
    int pendingUnfollowPos = -1;
    /**
     * Set as soon as the options menu opens, whichever item is picked, and read by the push-state
     * response.
     */
    int pendingPushPos = -1;

    private TextView emptyView;

    private void showUnfollowDialog(final int position) {
        AlertDialog.Builder builder = DialogHelper.createAlertBuilder(getContext());
        builder.setTitle(getString(R.string.unfollow_dialog_title));
        builder.setMessage(getString(R.string.unfollow_dialog_message));
        // The confirm action goes on the positive button in RTL layouts and on the negative button
        // otherwise, which swaps the two buttons' positions.
        if (MyApplication.isRtlLayout) {
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The room id is looked up at click time from the position captured when the
                    // dialog was built.
                    load(RequestFactory.unfollowHost(getContext(), String.valueOf(followingHosts.get(position).getRoomId())));
                    pendingUnfollowPos = position;

                }
            });
        } else {
            builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    load(RequestFactory.unfollowHost(getContext(), String.valueOf(followingHosts.get(position).getRoomId())));
                    pendingUnfollowPos = position;

                }
            }).setPositiveButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        Dialog dialog = builder.create();

        DialogHelper.applyDialogFlags(dialog);
        dialog.show();
    }

    /**
     * Fetches the whole list in one call, passing 1000 and no page number. The ignoreSuccess mark
     * makes the response replace the rows. This runs at start-up and on pull-to-refresh.
     */
    private void loadFollowing() {
        HttpRequest request = RequestFactory.getFollowingHosts(getContext(), 1000);
        request.ignoreSuccess = true;
        load(request);
    }

    @Override
    public void onItemSelected(final int position) {
        // Example: push 0 labels the second item R.string.unpush and choosing it sends state "1";
        // any other push value labels it R.string.push and sends "0".
        final int push = followingHosts.get(position).getPush();
        pendingPushPos = position;
        DialogHelper.createAlertBuilder(getContext())
                .setItems(new String[] {getString(R.string.unfollow), getString(push == 0 ? R.string.unpush : R.string.push)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    showUnfollowDialog(position);
                                } else {
                                    int updatedState = push == 0 ? 1 : 0;
                                    load(RequestFactory.setPushState(getContext(),
                                            String.valueOf(followingHosts.get(position).getRoomId()),
                                            String.valueOf(updatedState), null));
                                }
                            }
                        }).show();
    }

    @Override
    protected void onSuccess(HttpRequest request, int result, String content) {
        super.onSuccess(request, result, content);
        // Every successful response, including unfollow and push updates, stops the spinner and
        // broadcasts action_load_done.
        swipeRefresh.setRefreshing(false);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_load_done"));
        switch (request.getResponseCode()) {
        case 33:
            FollowingRsp followed = JsonUtils.parseObject(content, FollowingRsp.class);
            // For a replacing load, a null response, any missing level, an empty list or a tag of
            // 2 all clear the rows and show the empty view.
            if (request.ignoreSuccess
                    && (followed == null || followed.getDataInfo() == null || followed.getDataInfo().getData() == null
                            || followed.getDataInfo().getData().getList() == null
                            || followed.getDataInfo().getData().getList().size() < 1
                            || followed.getDataInfo().getTag() == 2)) {
                followingHosts.clear();
                adapter.notifyDataSetChanged();
                showEmptyView();
            } else {
                // A replacing load clears old rows first; any other request appends to them.
                if (request.ignoreSuccess) {
                    followingHosts.clear();
                }
                swipeRefresh.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                JSONArray hostListJson = followed.getDataInfo().getData().getList();
                if (hostListJson != null && hostListJson.size() > 0) {
                    for (int i = 0; i < hostListJson.size(); i++) {
                        JSONObject hostJson = hostListJson.getJSONObject(i);
                        // Entries that parseHost returns as null are skipped, so the row count can
                        // be below the JSON array size.
                        Host host = new Host().parseHost(hostJson);
                        if (host != null) {
                            followingHosts.add(host);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            break;

        case 34:
            JSONObject jsonObject = JsonUtils.parseJsonObject(content);
            // A body code of 0 is success; any other code shows a toast and leaves the list
            // unchanged.
            if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                // Removes by index, then notifies the same index so the item animator can play the
                // removal.
                followingHosts.remove(pendingUnfollowPos);
                if (followingHosts.size() < 1) {
                    showEmptyView();
                }
                adapter.notifyItemRemoved(pendingUnfollowPos);

                // Broadcast consumed by FollowedListFragment's receiver, which marks its own list
                // for reload.
                Intent notifyUnfollowHost = new Intent("action_unfollow_host_success");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(notifyUnfollowHost);
            } else {
                Toast.makeText(getContext(), getString(R.string.unfollow_faild), Toast.LENGTH_SHORT).show();
            }
            break;

        case 124:
            jsonObject = JsonUtils.parseJsonObject(content);
            if (jsonObject != null) {
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    JSONObject dataObject = jsonObject.getJSONObject("dataInfo");
                    // Uses the state the server returns rather than the value that was requested.
                    int push = dataObject.getIntValue("state");
                    followingHosts.get(pendingPushPos).setPush(push);
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    protected void onFailure(HttpRequest request, int code, String content) {
        super.onFailure(request, code, content);
        swipeRefresh.setRefreshing(false);
    }

    void initViews() {
        // Needs the root view inflated in onCreateView first.
        if (rootView == null) {
            return;
        }
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
        recyclerView = (FissionRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FollowingAdapter(getContext(), followingHosts, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        emptyView = (TextView) rootView.findViewById(R.id.text_empty_view);
        loadFollowing();
        // The spinner starts with the first request and is cleared by either callback.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFollowing();
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.bg_main_color);
    }

    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_folloed, null);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(int position) {
        // A tap opens LiveShow for that row, passing the host's surfing id and room id as extras.
        Host host = followingHosts.get(position);
        Intent intent = new Intent(getContext(), LiveShow.class);
        intent.putExtra("host_sid", host.getSurfing());
        intent.putExtra("room_id", host.getRoomId());
        startActivity(intent);

    }

}
