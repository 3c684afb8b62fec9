package com.sysadex.sevennujoom.chat.chat.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.R;

/**
 * Where the parts of a chat room screen put their views. The room layouts hold the toolbar and the
 * header in a vertical column over the room's background, and the side panel (ll_slide); each
 * presenter takes a slot of that column (made on first use, kept in slot order whatever the order
 * the presenters are made in), the room's frame for floating effects, or the side panel.
 */
public final class ChatRoomViews {

    public static final int SLOT_NOTICE = 0;
    public static final int SLOT_BANNER = 1;
    public static final int SLOT_STATUS = 2;
    public static final int SLOT_SEATS = 3;
    public static final int SLOT_WAIT = 4;
    public static final int SLOT_MESSAGES = 5;
    public static final int SLOT_ACTIONS = 6;
    public static final int SLOT_INPUT = 7;

    private ChatRoomViews() {
    }

    /**
     * Marks the column children made by slot(). The toolbar, the header and other views carry no
     * SlotTag, so they are never returned and never used as an insertion point.
     */
    private static final class SlotTag {
        final int rank;

        SlotTag(int rank) {
            this.rank = rank;
        }
    }

    /**
     * The column under the toolbar: the toolbar's parent.
     */
    private static LinearLayout column(View contentView) {
        // Null when the layout has no toolbar or the toolbar's parent is not a LinearLayout. The
        // methods below then fall back.
        View toolbar = contentView.findViewById(R.id.fission_toolbar_id);
        if (toolbar != null && toolbar.getParent() instanceof LinearLayout) {
            return (LinearLayout) toolbar.getParent();
        }
        return null;
    }

    /**
     * The slot's vertical LinearLayout in the room's column.
     */
    public static LinearLayout slot(View contentView, int slot) {
        LinearLayout column = column(contentView);
        // Without a column the slot is a new, unattached layout: views added to it are kept but
        // never shown.
        if (column == null) {
            LinearLayout detached = new LinearLayout(contentView.getContext());
            detached.setOrientation(LinearLayout.VERTICAL);
            return detached;
        }
        // The new slot goes before the first slot of higher rank, else at the end. Example: slots
        // 2 and 5 at indices 2 and 3, under the toolbar and header. Asking for 4 inserts at 3;
        // asking for 7 appends at 4.
        int insertAt = column.getChildCount();
        for (int i = 0; i < column.getChildCount(); i++) {
            Object tag = column.getChildAt(i).getTag();
            if (tag instanceof SlotTag) {
                int rank = ((SlotTag) tag).rank;
                if (rank == slot) {
                    return (LinearLayout) column.getChildAt(i);
                }
                // insertAt still equal to the child count means none was found yet, so only the
                // first higher slot counts.
                if (rank > slot && insertAt == column.getChildCount()) {
                    insertAt = i;
                }
            }
        }
        LinearLayout layout = new LinearLayout(contentView.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTag(new SlotTag(slot));
        column.addView(layout, insertAt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The room's frame (under the drawer) where floating effects are shown over the room.
     */
    public static FrameLayout overlay(View contentView) {
        LinearLayout column = column(contentView);
        if (column != null && column.getParent() instanceof FrameLayout) {
            return (FrameLayout) column.getParent();
        }
        // Without the column, the content view's first child is taken if it is a frame. The last
        // resort is a detached frame whose effects never show.
        if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildAt(0) instanceof FrameLayout) {
            return (FrameLayout) ((ViewGroup) contentView).getChildAt(0);
        }
        return new FrameLayout(contentView.getContext());
    }

    /**
     * The side panel of the drawer.
     */
    public static LinearLayout panel(View contentView) {
        View panel = contentView.findViewById(R.id.ll_slide);
        if (panel instanceof LinearLayout) {
            return (LinearLayout) panel;
        }
        // Same detached fallback as slot(): views added to it are not shown.
        LinearLayout detached = new LinearLayout(contentView.getContext());
        detached.setOrientation(LinearLayout.VERTICAL);
        return detached;
    }
}
