package com.sysadex.sevennujoom.chat.listener;

import java.util.HashMap;
import java.util.Map;

/**
 * The avatar frame level of the users seen in the chat rooms (the level that HeadgearAvatarView
 * draws the frame for), by user id; 0 for a user not seen yet.
 */
public class AvatarFrameCache {

    /**
     * The map is shared by all screens and threads. It is a plain HashMap, so every access goes
     * through the synchronized methods. Entries stay until the process ends.
     */
    private static final Map<String, Integer> levels = new HashMap<>();

    public static synchronized int get(String userId) {
        Integer level = userId == null ? null : levels.get(userId);
        return level == null ? 0 : level;
    }

    public static synchronized void put(String userId, int level) {
        if (userId != null) {
            levels.put(userId, level);
        }
    }
}
