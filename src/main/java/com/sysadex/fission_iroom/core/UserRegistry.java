/*
 * Indexes played users by room id, then by user id. Every method is synchronized on the registry,
 * so lookups, changes and copies do not interleave across threads. The LinkedHashMaps keep
 * insertion order for allUsers.
 */
package com.sysadex.fission_iroom.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users being played, by room and user id.
 */
public class UserRegistry {

    private final Map<Long, Map<String, RoomUser>> rooms = new LinkedHashMap<>();

    public synchronized RoomUser findUser(long roomId, String uid) {
        Map<String, RoomUser> users = rooms.get(roomId);
        return users == null ? null : users.get(uid);
    }

    public synchronized void addUser(RoomUser user) {
        Map<String, RoomUser> users = rooms.get(user.getRoomId());
        if (users == null) {
            users = new LinkedHashMap<>();
            rooms.put(user.getRoomId(), users);
        }
        // A second user with the same room and id replaces the first without releasing it.
        users.put(user.getUid(), user);
    }

    public synchronized RoomUser removeUser(long roomId, String uid) {
        Map<String, RoomUser> users = rooms.get(roomId);
        RoomUser user = users == null ? null : users.remove(uid);
        // A room whose map becomes empty is removed, so the outer map holds only rooms that have
        // users.
        if (users != null && users.isEmpty()) {
            rooms.remove(roomId);
        }
        return user;
    }

    /**
     * Returns a new list, so callers can remove users while iterating over it.
     */
    public synchronized List<RoomUser> allUsers() {
        List<RoomUser> all = new ArrayList<>();
        for (Map<String, RoomUser> users : rooms.values()) {
            all.addAll(users.values());
        }
        return all;
    }

    public synchronized void clear() {
        rooms.clear();
    }
}
