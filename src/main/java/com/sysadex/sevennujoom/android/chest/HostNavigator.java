package com.sysadex.sevennujoom.android.chest;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Host;

import java.util.List;

/**
 * The live room's host and the list of hosts the viewer can swipe through. It reads what the
 * room's starter put in the intent (a host list and position, or a room id, host sid, picture,
 * chat address and port, or a quick start of the user's own live), moves through the list, and
 * takes the room info the server sends.
 */
public class HostNavigator {

    /** The user broadcasts in this room (a quick start). */
    public boolean isHost;

    /** The room is shown in host (broadcast) mode. */
    public boolean isHostMode;

    /** The room is the logged-in user's own. */
    public boolean isMyRoom;

    /** The room was opened to start the user's own live. */
    public boolean quickStart;

    private List<Host> hosts;
    private int position;
    private Host currentHost;

    /**
     * Reads the room to show from the intent.
     *
     * @return false when the intent names no room
     */
    @SuppressWarnings("unchecked")
    public boolean parseIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        quickStart = intent.getBooleanExtra("quick_start_live", false);
        Object array = intent.getSerializableExtra("host_array");
        // Only a non-empty list counts. Its elements are taken as Host without a check.
        if (array instanceof List && !((List<?>) array).isEmpty()) {
            hosts = (List<Host>) array;
            // The position is clamped into the list. With 5 hosts, -1 becomes 0 and 9 becomes 4.
            position = Math.max(0, Math.min(intent.getIntExtra("host_position", 0), hosts.size() - 1));
        } else {
            hosts = null;
            position = 0;
        }
        int roomId = intent.getIntExtra("room_id", 0);
        String surfing = intent.getStringExtra("host_sid");
        // The list's host is used when no room id is given or the id matches it. A different room
        // id builds a bare host from the single extras, and the list is still kept for swiping.
        if (hosts != null && (roomId == 0 || roomId == hosts.get(position).getRoomId())) {
            currentHost = hosts.get(position);
        } else {
            currentHost = new Host();
            currentHost.setRoomId(roomId);
            currentHost.setSurfing(surfing);
            currentHost.setPic(intent.getStringExtra("pic"));
            currentHost.setChatAddress(intent.getStringExtra("host_chat"));
            currentHost.setPort(intent.getIntExtra("host_port", 0));
            currentHost.setUserId(intent.getIntExtra("host_id", 0));
        }
        // A room needs a room id or a host sid. With neither, the intent names no room.
        if (currentHost.getRoomId() == 0 && TextUtils.isEmpty(currentHost.getSurfing())) {
            return false;
        }
        // A quick start puts the user in host mode, which also turns off swiping through
        // hasOtherHost.
        isHost = quickStart;
        isHostMode = quickStart;
        updateMyRoom();
        return true;
    }

    public Host getCurrentHost() {
        return currentHost;
    }

    public Host getHost() {
        return currentHost;
    }

    /**
     * The room shown: its host with the room info the server sent.
     */
    public Host getRoom() {
        return currentHost;
    }

    /**
     * Whether the viewer can swipe to another host.
     */
    public boolean hasOtherHost() {
        // The broadcaster never swipes, and a list of one host gives no other host.
        return !isHost && hosts != null && hosts.size() > 1;
    }

    /**
     * Moves to the next host of the list; false at the end of the list.
     */
    public boolean nextHost() {
        // position always stays within 0 to size - 1, so nothing moves at the ends.
        if (!hasOtherHost() || position >= hosts.size() - 1) {
            return false;
        }
        position++;
        currentHost = hosts.get(position);
        // isMyRoom is worked out again on every host change.
        updateMyRoom();
        return true;
    }

    /**
     * Moves to the previous host of the list; false at its start.
     */
    public boolean previousHost() {
        if (!hasOtherHost() || position <= 0) {
            return false;
        }
        position--;
        currentHost = hosts.get(position);
        updateMyRoom();
        return true;
    }

    /**
     * The picture of the host a swipe up would show, empty when there is none.
     */
    public String getNextPicUrl() {
        return hasOtherHost() && position < hosts.size() - 1 ? picUrl(hosts.get(position + 1)) : "";
    }

    /**
     * The picture of the host a swipe down would show, empty when there is none.
     */
    public String getPrevPicUrl() {
        return hasOtherHost() && position > 0 ? picUrl(hosts.get(position - 1)) : "";
    }

    /**
     * Whether the host paused the live (left the room for a while without ending it).
     */
    public boolean isLivePaused() {
        // Any non-zero hangState counts as paused.
        return currentHost != null && currentHost.hangState != 0;
    }

    /**
     * The room's user list was loaded: its size is the room's viewer count now.
     *
     * @return the viewer count to show
     */
    public int updateOnline(int count) {
        if (currentHost != null) {
            currentHost.setOnline(count);
        }
        return count;
    }

    /**
     * Takes the room info of the server ("dataInfo" of the room request) into the current host.
     */
    public void fillFromJson(JSONObject jo) {
        if (jo == null || currentHost == null) {
            return;
        }
        // Only keys present in the JSON replace host fields. A missing key keeps the value that
        // came from the intent or the list.
        if (jo.containsKey("rid")) {
            currentHost.setRoomId(jo.getIntValue("rid"));
        }
        if (jo.containsKey("hostId")) {
            currentHost.setUserId(jo.getIntValue("hostId"));
        }
        if (jo.containsKey("nk")) {
            currentHost.setNickName(jo.getString("nk"));
        }
        if (jo.containsKey("headPic")) {
            currentHost.setHeadPic(jo.getString("headPic"));
        }
        if (jo.containsKey("rpp")) {
            currentHost.setPic(jo.getString("rpp"));
        }
        if (jo.containsKey("flg")) {
            currentHost.setState(jo.getIntValue("flg"));
        }
        if (jo.containsKey("port")) {
            currentHost.setPort(jo.getIntValue("port"));
        }
        if (jo.containsKey("hl")) {
            currentHost.setHostLevel(jo.getIntValue("hl"));
        }
        if (jo.containsKey("prefixion")) {
            currentHost.setPrefixion(jo.getString("prefixion"));
        }
        if (jo.containsKey("hfvn")) {
            currentHost.setFavoriteCount(jo.getIntValue("hfvn"));
        }
        if (jo.containsKey("bfv")) {
            currentHost.setFavorite(jo.getBooleanValue("bfv"));
        }
        if (jo.containsKey("videoAddr")) {
            currentHost.setVideoAddr(jo.getString("videoAddr"));
        }
        if (jo.containsKey("chatAddr")) {
            currentHost.setChatAddress(jo.getString("chatAddr"));
        }
        if (jo.containsKey("recv")) {
            currentHost.setTotalBalance(jo.getString("recv"));
        }
        if (jo.containsKey("gd")) {
            currentHost.setGoodNum(jo.getIntValue("gd"));
        }
        if (jo.containsKey("online")) {
            currentHost.setOnline(jo.getIntValue("online"));
        }
        if (jo.containsKey("sharedNum")) {
            currentHost.sharedNum = jo.getIntValue("sharedNum");
        }
        if (jo.containsKey("facuIds")) {
            currentHost.facuIds = jo.getString("facuIds");
        }
        // Read even when the key is missing, since fastjson's getIntValue gives 0 then. A reply
        // without hangState therefore marks the live as not paused.
        currentHost.hangState = jo.getIntValue("hangState");
        updateMyRoom();
    }

    private void updateMyRoom() {
        // Room id 0 never counts as the user's own, so a host known only by its sid is never my
        // room.
        isMyRoom = MyApplication.isLoggedIn() && currentHost != null && currentHost.getRoomId() != 0
                && MyApplication.getCurrentUser().getHostRoomId() == currentHost.getRoomId();
    }

    private static String picUrl(Host host) {
        // The stored path goes through getFullUrl. A null or empty path gives "" instead.
        return TextUtils.isEmpty(host.getPic()) ? "" : AppConstants.getFullUrl(host.getPic());
    }
}
