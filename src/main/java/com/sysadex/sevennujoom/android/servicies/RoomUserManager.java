/*
 * Tracks a room's users in four collections. roomUsers is an ordered list that callers fill with
 * setUsers, addUser and removeUser. userCache is a RoomUserList of online users, searched by
 * findUser. joinedUsers holds everyone who joined since attach, and offlineUsers holds users who
 * left, so lookups still succeed after they depart. attach creates joinedUsers and the cache, so
 * it must precede userJoined and isUserCached; other cache users do nothing before it.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.helper.RoomUserList;

import java.util.ArrayList;
import java.util.List;

public class RoomUserManager extends NoopListener {

    public RoomUserList userCache;
    Activity activity;
    /**
     * Set only by refreshUsers, to the size of the last list given.
     */
    int userCount;
    List<RoomUser> roomUsers = new ArrayList<RoomUser>(); //房间列表
    List<RoomUser> joinedUsers; //所有进过房间的用户
    ArrayMap<String, RoomUser> offlineUsers = new ArrayMap<String, RoomUser>(); //下线的列表

    /**
     * position must lie within 0 to size minus 1 of roomUsers, or List.get throws
     * IndexOutOfBoundsException.
     */
    public RoomUser getUserAt(int position){
        RoomUser roomUser = roomUsers.get(position);
        return roomUser;
    }

    /**
     * Clears the online cache on notification; roomUsers and offlineUsers are kept.
     */
    @Override
    public void onNotify() {
        super.onNotify();
        if (userCache != null) {
            userCache.clearUsers();
        }
    }

    /**
     * Each call replaces the cache and the joined list with empty ones, dropping earlier state.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        userCache = new RoomUserList();
        joinedUsers = new ArrayList<RoomUser>();
    }

    public void addUser(RoomUser user){
        roomUsers.add(user);
    }

    /**
     * Removes only the first user whose id matches; an empty id does nothing.
     */
    public void removeUser(String userId){
        if(!TextUtils.isEmpty(userId)){
            RoomUser retUser = null;
            for(RoomUser user : roomUsers){
                if(userId.equals(user.getUserId())){
                    retUser = user;
                    break;
                }
            }
            if(retUser != null){
                roomUsers.remove(retUser);
            }
        }
    }

    public void setUsers(List<RoomUser> users){
        roomUsers.clear();
        roomUsers.addAll(users);
    }

    public List<RoomUser> getUsers(){
        return roomUsers;
    }

    /**
     * Marks the user online and adds it to the cache. joinedUsers gets each user once, compared
     * with equals. A null user still reaches the cache and the list.
     */
    public void userJoined(RoomUser user) {

        if (user != null) {
            user.onLine = true;
        }

        if (userCache != null) {
            userCache.addUser(user);
        }
        if(!joinedUsers.contains(user)){
            joinedUsers.add(user);
        }
    }

    /**
     * Replaces the cache contents. Before attach it changes nothing, including userCount.
     */
    public void refreshUsers(List<RoomUser> list){
        if (userCache != null) {
            userCache.clearUsers();
            userCache.addUsers(list);
            userCount = list.size();
        }
    }

    /**
     * Searches roomUsers, not the online cache.
     */
    public boolean containsUser(String userId){
        if(!TextUtils.isEmpty(userId)){
            for(RoomUser user : roomUsers){
                if(user.getUserId().equals(userId)){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Checks only the online cache, not offlineUsers.
     */
    public boolean isUserCached(String userId) {
        boolean result = true;
        RoomUser roomUser = userCache.findUser(userId);
        if (roomUser == null) {
            result = false;
        }
        return result;
    }

    /**
     * Looks in the online cache first, then among users who left; returns null before attach.
     */
    public RoomUser findUser(String userId) {
        if (userCache == null) {
            return null;
        }
        RoomUser foundUser = userCache.findUser(userId);
        if(foundUser != null){
            return foundUser;
        }
        return offlineUsers.get(userId);
    }

    /**
     * Ids that resolve to no user are skipped, so the result can be shorter than uids.
     */
    public List<RoomUser> findUsers(List<String> uids){
        List<RoomUser> conversation = new ArrayList<RoomUser>();
        for (String uid : uids) {
            RoomUser userFound = findUser(uid);
            if (userFound != null) {
                conversation.add(userFound);
            }
        }
        return conversation;
    }

    /**
     * Only the first departure of an id is recorded in offlineUsers; later ones do not overwrite
     * it. If the id was not in the cache, null is stored for it.
     */
    public void userLeft(String userId) {
        if (userCache != null) {
            RoomUser user = userCache.removeUser(userId);
            if (user != null) {
                user.onLine = false;
            }
            if (!offlineUsers.containsKey(userId)) {
                offlineUsers.put(userId, user);
            }
        }
    }
}
