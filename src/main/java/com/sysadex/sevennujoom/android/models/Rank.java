/*
 * Builds ranking entries from fastjson objects that use short keys, such as "nn" for the nick name
 * and "ri" for the room id, and exposes them through plain getters and setters. parseJsonArray
 * walks an array and hands each element to parseJson, which copies only the keys that are present.
 * Nothing here is stored in a database. cate and timeCate are never filled by parsing and can only
 * be set through their setters.
 */
package com.sysadex.sevennujoom.android.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Rank {
    private static final long serialVersionUID = -1495435428786645194L;
    public boolean changeBg = false;
    String cate;
    String nickName;
    String headPic;
    int rankTrend;
    String roomPic;
    String roomName;
    String roomAddr;
    String timeCate;
    /**
     * 所在房间号
     */
    int roomId;
    String val;

    String surfing;
    String userId;
    String userType;
    // 等级
    String level;
    int vip;
    // 徽章
    List<String> badges;

    /**
     * Returns null for a null object. Otherwise it returns a Rank whose fields stay at their
     * defaults (null strings, 0 numbers, no badges) for every key the object lacks. For example,
     * an object holding only "nn" and "vip" yields a Rank with just nickName and vip set.
     */
    public static Rank parseJson(JSONObject js) {
        Rank rank = null;
        if (js != null) {
            rank = new Rank();

            if (js.containsKey("bt")) {
                rank.setRankTrend(js.getIntValue("bt"));
            }
            if (js.containsKey("hp")) {
                rank.setHeadPic(js.getString("hp"));
            }
            if (js.containsKey("rc")) {
                rank.setRoomAddr(js.getString("rc"));
            }
            if (js.containsKey("rn")) {
                rank.setRoomName(js.getString("rn"));
            }
            if (js.containsKey("rp")) {
                rank.setRoomPic(js.getString("rp"));
            }

            if (js.containsKey("le")) {
                rank.setLevel(js.getString("le"));
            }
            if (js.containsKey("nn")) {
                rank.setNickName(js.getString("nn"));
            }
            if (js.containsKey("ri")) {
                rank.setRoomId(js.getIntValue("ri"));
            }
            if (js.containsKey("sf")) {
                rank.setSurfing(js.getString("sf"));
            }
            if (js.containsKey("ui")) {
                rank.setUserId(js.getString("ui"));
            }
            if (js.containsKey("ut")) {
                rank.setUserType(js.getString("ut"));
            }
            if (js.containsKey("va")) {
                rank.setVal(js.getString("va"));
            }
            if (js.containsKey("vip")) {
                rank.setVip(js.getIntValue("vip"));
            }
            if (js.containsKey("ba")) {
                // The badge entry is turned into text with getString, and that text is parsed
                // again as a JSON array of strings.
                rank.setBadges(JSON.parseArray(
                        js.getString("ba"), String.class));
            }

        }

        return rank;
    }

    /**
     * 由JSONArray解析出对象数组
     * */
    public static List<Rank> parseJsonArray(JSONArray arr) {
        // A null array gives null rather than an empty list, while an empty array gives an empty
        // list.
        List<Rank> ranks = null;
        if (arr != null) {
            ranks = new ArrayList<Rank>();
            for (int i = 0; i < arr.size(); ++i) {
                // Entries keep the array's order. If getJSONObject yields null for an element,
                // parseJson returns null and that null is added, so callers may meet null entries.
                Rank rank = parseJson(arr.getJSONObject(i));
                ranks.add(rank);
            }
        }

        return ranks;
    }

    public List<String> getBadges() {
        // A missing badge list is replaced by a fresh empty list on each call. That list is not
        // stored, so items added to it are lost.
        return badges == null ? new ArrayList<String>() : badges;
    }

    public String getCate() {
        return cate;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRankTrend() {
        return rankTrend;
    }

    public String getRoomAddr() {
        return roomAddr;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPic() {
        return roomPic;
    }

    public String getSurfing() {
        return surfing;
    }

    public String getTimeCate() {
        return timeCate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getVal() {
        return val;
    }

    public int getVip() {
        return vip;
    }

    public void setBadges(List<String> l) {
        this.badges = l;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRankTrend(int rankTrend) {
        this.rankTrend = rankTrend;
    }

    public void setRoomAddr(String roomAddr) {
        this.roomAddr = roomAddr;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPic(String roomPic) {
        this.roomPic = roomPic;
    }

    public void setSurfing(String surfing) {
        this.surfing = surfing;
    }

    public void setTimeCate(String timeCate) {
        this.timeCate = timeCate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Only headPic, cate, nickName and timeCate are printed. For example, "and:
        // |headPic:a.png|cate:null|nickName:Bob|timeCate:null" is printed when cate and timeCate
        // were never set.
        StringBuffer buf = new StringBuffer();

        buf.append("and: ");
        buf.append("|headPic:").append(headPic).append("|cate:").append(cate).append("|nickName:")
                .append(nickName);
        buf.append("|timeCate:").append(timeCate);

        return buf.toString();
    }

}
