package com.sysadex.fission_iroom.data;

import java.util.List;

/**
 * Where the room server wants the user's stream pushed: the room, the slot, and the push URLs
 * (with their pzb data) of which push_stream_mode picks one, counted from 1.
 */
public class PushTarget {
    private long rid;
    private int slot;
    /**
     * Counts from 1. pushUrl shows how out-of-range values are handled.
     */
    private int push_stream_mode;
    private List<String> url;
    private List<String> pzb_data;

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getPush_stream_mode() {
        return push_stream_mode;
    }

    public void setPush_stream_mode(int push_stream_mode) {
        this.push_stream_mode = push_stream_mode;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public List<String> getPzb_data() {
        return pzb_data;
    }

    public void setPzb_data(List<String> pzb_data) {
        this.pzb_data = pzb_data;
    }

    /**
     * The URL to push to, null when there is none.
     */
    public String pushUrl() {
        // A null or empty list gives null, which RoomController takes as no push.
        if (url == null || url.isEmpty()) {
            return null;
        }
        // An out-of-range mode falls back to the first URL. With 2 URLs, mode 2 gives url[1],
        // while mode 0 or 3 gives url[0].
        int index = push_stream_mode >= 1 && push_stream_mode <= url.size() ? push_stream_mode - 1 : 0;
        return url.get(index);
    }

    @Override
    public String toString() {
        // Leaves out the stream mode and pzb_data.
        return "PushTarget{rid=" + rid + ", slot=" + slot + ", url=" + url + "}";
    }
}
