package com.sysadex.sevennujoom.android.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rank lists last loaded, by data key (for example daily or weekly) and then by rank key; the
 * map of a data key is made on first use and filled by whoever loads the ranks.
 */
public class RankDataCache {

    /**
     * Made when the class loads, so getInstance needs no lock.
     */
    private static final RankDataCache instance = new RankDataCache();

    private final Map<String, Map<String, List<?>>> ranks = new HashMap<String, Map<String, List<?>>>();

    public static RankDataCache getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking for a new data key get the same inner map. The inner
     * map it returns is a plain HashMap, and this lock does not guard it.
     */
    public synchronized Map<String, List<?>> getRankMap(String dataKey) {
        Map<String, List<?>> map = ranks.get(dataKey);
        if (map == null) {
            map = new HashMap<String, List<?>>();
            ranks.put(dataKey, map);
        }
        return map;
    }
}
