/*
 * Builds the related-rooms page in code and fills it from AudioRoomApi.loadRelatedRooms. The
 * constructor puts a SwipeRefreshLayout holding the room list and a centered hint into one
 * FrameLayout, then loads at once. Pull-to-refresh and later refresh calls go through the same
 * load. Each reply stops the spinner and, on success, replaces the rows and stores the count of
 * occupied rooms in HomeDots.relatedCount. The hint shows only while the adapter holds no rows.
 */
package com.sysadex.sevennujoom.home.audio.related;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.home.HomeDots;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomAdapter;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomApi;

import java.util.List;

/**
 * The related page of the home audio tab (built here): the rooms of the hosts the user follows and
 * the rooms the user was in lately, pulled down to reload. With none, a hint leads to the rooms
 * page (RoomListListener.onRefresh). Each load counts the related rooms with users in them
 * (HomeDots.relatedCount) for the tab's dot.
 */
public class RoomListController {

    /**
     * Implemented by the owner of this page; a click on the empty hint is its only caller here.
     */
    public interface RoomListListener {
        /**
         * The user asked for the rooms page.
         */
        void onRefresh();
    }

    private final Activity activity;
    private final RoomListListener listener;
    private final FrameLayout view;
    private final SwipeRefreshLayout refreshLayout;
    private final TextView emptyView;
    private final AudioRoomAdapter adapter;

    public RoomListController(Activity activity, RoomListListener listener) {
        this.activity = activity;
        this.listener = listener;
        view = new FrameLayout(activity);
        refreshLayout = new SwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A tapped row opens ChatRoomActivity directly with the room id; no join request is sent
        // first.
        adapter = new AudioRoomAdapter(new AudioRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(AudioRoom room) {
                Intent intent = new Intent(RoomListController.this.activity, ChatRoomActivity.class);
                intent.putExtra(ChatRoomActivity.ROOM_ID_EXTRA, room.roomId);
                RoomListController.this.activity.startActivity(intent);
            }
        });
        list.setAdapter(adapter);
        // The list fills the refresh layout, so the pull gesture works anywhere on the page.
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        view.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The hint is added after the refresh layout, so the FrameLayout draws it over the list.
        // It starts GONE and stays so until a reply finds the list empty.
        emptyView = new TextView(activity);
        emptyView.setText(R.string.chat_room_giude);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(24);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomListController.this.listener.onRefresh();
            }
        });
        view.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Loads in the constructor, so the page starts filling as soon as it is built; getView can
        // be placed on screen before the reply comes.
        refresh();
    }

    public View getView() {
        return view;
    }

    public void refresh() {
        AudioRoomApi.loadRelatedRooms(new ChatRoomApi.Reply<List<AudioRoom>>() {
            @Override
            public void onReply(int code, List<AudioRoom> rooms) {
                // The spinner stops on every reply, failed or not, so a pull never leaves it
                // turning.
                refreshLayout.setRefreshing(false);
                // On a non-zero code or a null list the old rows stay and relatedCount keeps its
                // last value.
                if (code == 0 && rooms != null) {
                    adapter.setRooms(rooms);
                    // Counts rooms with at least one user in them: rooms with onlineNum 3, 0 and 1
                    // give active 2.
                    int active = 0;
                    for (AudioRoom room : rooms) {
                        if (room.onlineNum > 0) {
                            active++;
                        }
                    }
                    HomeDots.relatedCount = active;
                }
                // Checked after any update, so a failed reload with earlier rows loaded keeps the
                // hint hidden, while a failed first load shows it.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
