/*
 * Drives an inflated room list. It loads the open rooms page by page through
 * AudioRoomApi.loadRooms and appends the next page when the last row binds. Chat events that
 * report a changed room patch that single row. A tap does not open a room: it records
 * joiningRoomId and sends a RoomJoinRequest, and only a later ROOM_INFO event for the same id
 * hands off to RoomOpener. The loading flag keeps one page request out at a time, except that
 * refresh clears it to restart from page 1.
 */
package com.sysadex.sevennujoom.home.audio.room;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.room.RoomChangedEvent;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;
import com.sysadex.sevennujoom.chat.room.event.RoomJoinRequest;

import java.util.List;

/**
 * The rooms page of the home audio tab: the open chat rooms page by page, pulled down to reload,
 * kept current by the server's room pushes (RoomChangedEvent). A room is entered through the
 * screen's RoomPresenter (RoomJoinRequest) and opened when the server lets the user in.
 * <p>
 * Views of activity_audio_room_list: srf_refresh (SwipeRefreshLayout) holding rv_list
 * (RecyclerView), tv_empty.
 */
public class AudioRoomPresenter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final SwipeRefreshLayout refreshLayout;
    private final View emptyView;
    private final AudioRoomAdapter adapter;
    /**
     * Id of the room last tapped. It is cleared when its ROOM_INFO arrives, so a repeated event
     * does not open the room twice. A newer tap replaces it, so only the latest tap can open a
     * room.
     */
    private String joiningRoomId;
    /**
     * Last page loaded successfully; the next page requested is page + 1.
     */
    private int page;
    private boolean hasMore;
    /**
     * True while a request is out; stops the repeated last-item calls from sending duplicate
     * requests.
     */
    private boolean loading;

    public AudioRoomPresenter(Activity activity, EventSender eventSender, View roomListView) {
        this.activity = activity;
        this.eventSender = eventSender;
        refreshLayout = (SwipeRefreshLayout) roomListView.findViewById(R.id.srf_refresh);
        emptyView = roomListView.findViewById(R.id.tv_empty);
        RecyclerView list = (RecyclerView) roomListView.findViewById(R.id.rv_list);
        adapter = new AudioRoomAdapter(new AudioRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(AudioRoom room) {
                joiningRoomId = room.roomId;
                AudioRoomPresenter.this.eventSender.send(new RoomJoinRequest(room.roomId));
            }
        });
        adapter.setOnLastItemListener(new AudioRoomAdapter.OnLastItemListener() {
            @Override
            public void onLastItem() {
                // Once the last page was short, reaching the end of the list does nothing.
                if (hasMore) {
                    load(page + 1);
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refresh();
    }

    public void refresh() {
        // Clears the guard, so a pull always reloads page 1 even while another page is still
        // loading.
        loading = false;
        load(1);
    }

    private void load(final int pageNo) {
        if (loading) {
            return;
        }
        loading = true;
        AudioRoomApi.loadRooms(pageNo, new ChatRoomApi.Reply<List<AudioRoom>>() {
            @Override
            public void onReply(int code, List<AudioRoom> rooms) {
                loading = false;
                refreshLayout.setRefreshing(false);
                if (code == 0 && rooms != null) {
                    // page and hasMore change only on success, so after a failure the next
                    // last-item call retries the same page + 1.
                    page = pageNo;
                    // A full page means there may be more: 20 rooms (PAGE_SIZE) gives true, while
                    // 13 gives false and paging stops.
                    hasMore = rooms.size() >= AudioRoomApi.PAGE_SIZE;
                    // Page 1 replaces the rows, so a refresh drops the old ones; later pages
                    // append.
                    if (pageNo == 1) {
                        adapter.setRooms(rooms);
                    } else {
                        adapter.addRooms(rooms);
                    }
                }
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.ROOM_CHANGED) {
            adapter.updateRoom(((RoomChangedEvent) event).room);
        } else if (event.getType() == ChatEvents.ROOM_INFO && event instanceof RoomInfoEvent) {
            RoomInfoEvent info = (RoomInfoEvent) event;
            // The equals call is made on info.roomId, so a null joiningRoomId never matches;
            // events for other rooms are ignored.
            if (info.roomId != null && info.roomId.equals(joiningRoomId)) {
                joiningRoomId = null;
                RoomOpener.open(activity, info);
            }
        }
    }
}
