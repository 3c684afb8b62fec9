/*
 * Holds two parallel ranking blocks, one for a room and one for a user, plus one shared eid_gift
 * string. Each block has gift, disparity, rank_num, nickName and a list of RainRankItem. The
 * fields have package access, so code in this package can read them directly as well as through
 * the getters and setters. Nothing links the two blocks: every value, each list included, is
 * stored exactly as set.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import java.util.List;

public class RainRankBen {
    /**
     * room_gift and user_gift are ints while eid_gift is a String, so the three cannot be compared
     * or summed without a conversion.
     */
    int room_gift;
    int room_disparity;
    int room_rank_num;
    String room_nickName;
    /**
     * Null when unset; the getters return the stored lists themselves, so changes made through
     * them show up here.
     */
    List<RainRankItem> room_rank;
    String eid_gift;
    int user_disparity;
    int user_gift;
    int user_rank_num;
    String user_nickName;
    List<RainRankItem> user_rank;

    public String getEid_gift() {
        return eid_gift;
    }

    public int getRoom_disparity() {
        return room_disparity;
    }

    public int getRoom_gift() {
        return room_gift;
    }

    public String getRoom_nickName() {
        return room_nickName;
    }

    public List<RainRankItem> getRoom_rank() {
        return room_rank;
    }

    public int getRoom_rank_num() {
        return room_rank_num;
    }

    public int getUser_disparity() {
        return user_disparity;
    }

    public int getUser_gift() {
        return user_gift;
    }

    public String getUser_nickName() {
        return user_nickName;
    }

    public List<RainRankItem> getUser_rank() {
        return user_rank;
    }

    public int getUser_rank_num() {
        return user_rank_num;
    }

    public void setEid_gift(String eid_gift) {
        this.eid_gift = eid_gift;
    }

    public void setRoom_disparity(int room_disparity) {
        this.room_disparity = room_disparity;
    }

    public void setRoom_gift(int room_gift) {
        this.room_gift = room_gift;
    }

    public void setRoom_nickName(String room_nickName) {
        this.room_nickName = room_nickName;
    }

    public void setRoom_rank(List<RainRankItem> room_rank) {
        this.room_rank = room_rank;
    }

    public void setRoom_rank_num(int room_rank_num) {
        this.room_rank_num = room_rank_num;
    }

    public void setUser_disparity(int user_disparity) {
        this.user_disparity = user_disparity;
    }

    public void setUser_gift(int user_gift) {
        this.user_gift = user_gift;
    }

    public void setUser_nickName(String user_nickName) {
        this.user_nickName = user_nickName;
    }

    public void setUser_rank(List<RainRankItem> user_rank) {
        this.user_rank = user_rank;
    }

    public void setUser_rank_num(int user_rank_num) {
        this.user_rank_num = user_rank_num;
    }
}
