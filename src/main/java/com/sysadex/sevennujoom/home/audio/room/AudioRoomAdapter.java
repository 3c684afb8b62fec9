/*
 * Binds AudioRoom objects to rows built fully in code, with no layout resource. The adapter keeps
 * its own list: setRooms clears and refills it, addRooms appends for paging, and updateRoom swaps
 * one room in place by id. Each bind routes the row's tap to the click listener. When the last
 * position is bound, it asks the last-item listener for more, so scrolling to the end drives
 * paging.
 */
package com.sysadex.sevennujoom.home.audio.room;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a chat room list: the room's cover, name, owner and how many are in it. A tap goes
 * to the OnRoomClickListener; the last row shown tells the OnLastItemListener (to load more).
 */
public class AudioRoomAdapter extends RecyclerView.Adapter<AudioRoomAdapter.RoomHolder> {

    public interface OnRoomClickListener {
        void onRoomClick(AudioRoom room);
    }

    public interface OnLastItemListener {
        void onLastItem();
    }

    /**
     * Rows live in this list, not the caller's, so later adds or removals on a passed list do not
     * reach the adapter; the room objects themselves are shared.
     */
    private final List<AudioRoom> rooms = new ArrayList<>();
    private final OnRoomClickListener clickListener;
    /**
     * May stay null; binding then skips the end-of-list call.
     */
    private OnLastItemListener lastItemListener;

    public AudioRoomAdapter(OnRoomClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnLastItemListener(OnLastItemListener listener) {
        lastItemListener = listener;
    }

    public void setRooms(List<AudioRoom> list) {
        rooms.clear();
        // Goes through addRooms, so one notifyDataSetChanged covers both the clear and the refill.
        addRooms(list);
    }

    public void addRooms(List<AudioRoom> list) {
        // A null list adds nothing but still redraws; after setRooms(null) the adapter is empty.
        if (list != null) {
            rooms.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the changed room in place of the one with its id; a room not in the list is left out.
     */
    public void updateRoom(AudioRoom room) {
        // Linear search by roomId, where TextUtils.equals treats two null ids as equal. Only the
        // first match is replaced and only its row is redrawn.
        for (int i = 0; i < rooms.size(); i++) {
            if (TextUtils.equals(rooms.get(i).roomId, room.roomId)) {
                rooms.set(i, room);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(parent);
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        // The final local lets the click listener capture this room object rather than a position
        // that may shift later.
        final AudioRoom room = rooms.get(position);
        ImageLoader.load(holder.cover, room.headPic);
        holder.name.setText(room.roomName);
        // Falls back to roomDesc when owerName is null or empty.
        holder.owner.setText(TextUtils.isEmpty(room.owerName) ? room.roomDesc : room.owerName);
        holder.online.setText(String.valueOf(room.onlineNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRoomClick(room);
                }
            }
        });
        // Fires on every bind of the last row, including re-binds after scrolling back. Listeners
        // therefore need their own guard against repeated loads, as AudioRoomPresenter has with
        // its loading flag.
        if (position == rooms.size() - 1 && lastItemListener != null) {
            lastItemListener.onLastItem();
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;
        final TextView owner;
        final TextView online;

        RoomHolder(ViewGroup parent) {
            // The row is a horizontal LinearLayout: a square cover, then a text column taking the
            // spare width, then the online count.
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtil.dpToPx(10);
            // Vertical padding is half the side padding by integer division; a side padding of 30
            // px gives 15 px at top and bottom.
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int size = DensityUtil.dpToPx(56);
            cover = new SimpleDraweeView(parent.getContext());
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(size, size);
            coverParams.setMarginEnd(padding);
            row.addView(cover, coverParams);
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            name.setSingleLine(true);
            owner = new TextView(parent.getContext());
            owner.setTextColor(Color.GRAY);
            owner.setSingleLine(true);
            texts.addView(name);
            texts.addView(owner);
            // Width 0 with weight 1 gives the text column all the width left after the cover and
            // the count, so a long name cannot push the count out of the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            online = new TextView(parent.getContext());
            online.setTextColor(Color.GRAY);
            row.addView(online);
        }
    }
}
