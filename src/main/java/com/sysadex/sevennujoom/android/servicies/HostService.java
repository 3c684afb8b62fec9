package com.sysadex.sevennujoom.android.servicies;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live hosts of the home tabs. The host list of a tag comes from the room list of the server
 * (svc:/room/v3, with the tag id as "gi"; tag 0 is every live host) and is kept in memory, so the
 * tabs show it again without a request; the global socket's host up, host down and top card
 * messages change the kept lists in place.
 */
public class HostService {

    /**
     * The tag of the list that holds every live host.
     */
    public static final int ALL_HOSTS = 0;

    /**
     * How long a kept list counts as fresh, in milliseconds.
     */
    private static final long CACHE_TIME = 60 * 1000;

    /**
     * Created when the class loads; every caller shares these kept lists.
     */
    private static final HostService instance = new HostService();

    public static HostService getInstance() {
        return instance;
    }

    /**
     * Hands on the host for the live room guide (null when no host is live), or the error code
     * when the list could not be loaded.
     */
    public interface OnHostLoadedListener {
        void onLoaded(Host host);

        void onFailed(int result);
    }

    /**
     * Told after a kept list changed; may be called on the socket thread.
     */
    public interface OnHostChangedListener {
        void onChanged();
    }

    /**
     * The kept lists by tag id, and when each was loaded.
     */
    private final Map<Integer, List<Host>> hostsByTag = new HashMap<Integer, List<Host>>();
    /**
     * Both maps are written only together and under this lock, so a tag in hostsByTag always has a
     * load time.
     */
    private final Map<Integer, Long> loadTimes = new HashMap<Integer, Long>();

    private HostService() {
    }

    /**
     * Loads the hosts of the second level tag id (under the first level tag pid) from the server.
     */
    public void requestHosts(int pid, int id, HostListCallback<List<Host>> callback) {
        // The reply is kept under id alone, like a loadHosts request.
        request(id, callback);
    }

    /**
     * Gives the kept list of the tag when there is one and fromServer is false; otherwise asks the
     * server.
     */
    public void loadHosts(int tagId, boolean fromServer, HostListCallback<List<Host>> callback) {
        List<Host> hosts = null;
        long loadTime = 0;
        synchronized (this) {
            if (!fromServer && hostsByTag.containsKey(tagId)) {
                // A copy is handed out, so socket changes to the kept list never reach the
                // caller's list and the caller cannot change the kept one.
                hosts = new ArrayList<Host>(hostsByTag.get(tagId));
                // Cannot be null: see the rule on the two maps.
                loadTime = loadTimes.get(tagId);
            }
        }
        if (hosts != null) {
            // The first value is the time until which the list counts as fresh (load time +
            // CACHE_TIME), not a count. The kept list is given whatever its age.
            callback.onSuccess(loadTime + CACHE_TIME, 0, hosts);
        } else {
            request(tagId, callback);
        }
    }

    /**
     * The hosts of the tag that are live now: the kept list while it is fresh, else a new one.
     */
    public void loadOnlineHosts(int tagId, boolean fromServer, HostListCallback<List<Host>> callback) {
        // A missing or stale list forces a request even when fromServer is false.
        loadHosts(tagId, fromServer || !isFresh(tagId), callback);
    }

    public void loadHostList(int tagId, boolean fromServer, HostListCallback<List<Host>> callback) {
        loadHosts(tagId, fromServer, callback);
    }

    /**
     * The host for the live room guide: the first recommended live host, else the first live host.
     */
    public void loadGuideHost(final OnHostLoadedListener listener) {
        // Uses the kept list of every live host whatever its age; an empty list hands on null.
        loadHosts(ALL_HOSTS, false, new HostListCallback<List<Host>>() {
            @Override
            public void onSuccess(long count, int status, List<Host> hosts) {
                Host guide = null;
                for (Host host : hosts) {
                    if (host.getRecommend() > 0) {
                        guide = host;
                        break;
                    }
                }
                if (guide == null && hosts.size() > 0) {
                    guide = hosts.get(0);
                }
                listener.onLoaded(guide);
            }

            @Override
            public void onFailure(int code) {
                listener.onFailed(code);
            }
        });
    }

    /**
     * A host went live: it is put in the list of every live host and in the kept lists of its
     * tags, in place of an earlier entry of the same user.
     */
    public void addHost(Host host, OnHostChangedListener listener) {
        synchronized (this) {
            // Only lists already kept get the host; a tag never loaded stays without a list, so
            // the next loadHosts asks the server.
            for (Map.Entry<Integer, List<Host>> entry : hostsByTag.entrySet()) {
                int tagId = entry.getKey();
                if (tagId == ALL_HOSTS || hasTag(host, tagId)) {
                    List<Host> hosts = entry.getValue();
                    // Keeps each user at most once per list; the new entry goes to the end.
                    removeUser(hosts, host.getUserId());
                    hosts.add(host);
                }
            }
        }
        // Called even when no list was kept or changed, unlike removeHost and updateCardTop.
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * A host stopped: the user is taken out of every kept list.
     */
    public void removeHost(int userId, OnHostChangedListener listener) {
        boolean changed = false;
        synchronized (this) {
            for (List<Host> hosts : hostsByTag.values()) {
                // removeUser takes out only the first entry, which suffices because addHost keeps
                // one per user.
                changed |= removeUser(hosts, userId);
            }
        }
        if (changed && listener != null) {
            listener.onChanged();
        }
    }

    /**
     * A top card was used on the room: the room's host gets the card's picture as its recommend
     * icon and goes to the head of every kept list it is in.
     */
    public void updateCardTop(int roomId, String pic, OnHostChangedListener listener) {
        boolean changed = false;
        synchronized (this) {
            for (List<Host> hosts : hostsByTag.values()) {
                for (int i = 0; i < hosts.size(); i++) {
                    Host host = hosts.get(i);
                    if (host.getRoomId() == roomId) {
                        host.setRecommendIcon(pic);
                        // Only the first host with the room in each list moves to the head; the
                        // loop stops there.
                        hosts.remove(i);
                        hosts.add(0, host);
                        changed = true;
                        break;
                    }
                }
            }
        }
        if (changed && listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Fresh means loaded less than CACHE_TIME (60 000 ms) ago; a tag never loaded is never fresh.
     */
    private synchronized boolean isFresh(int tagId) {
        Long loadTime = loadTimes.get(tagId);
        return loadTime != null && System.currentTimeMillis() - loadTime < CACHE_TIME;
    }

    private static boolean removeUser(List<Host> hosts, int userId) {
        for (int i = 0; i < hosts.size(); i++) {
            if (hosts.get(i).getUserId() == userId) {
                hosts.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * The host's tags ("gis") are its tag ids, separated by commas.
     */
    private static boolean hasTag(Host host, int tagId) {
        String tags = host.getTags();
        if (tags == null) {
            return false;
        }
        for (String tag : tags.split(",")) {
            // Each piece is trimmed and compared as text, so "3, 12" matches tag 12, but "12" does
            // not match tag 1.
            if (tag.trim().equals(String.valueOf(tagId))) {
                return true;
            }
        }
        return false;
    }

    private void request(final int tagId, final HostListCallback<List<Host>> callback) {
        HttpRequest request = HttpRequest.create(MyApplication.getInstance(), RequestFactory.getServiceUrl("/room/v3"));
        RequestParams params = new RequestParams();
        params.add("allv", "");
        params.add("rt", "2");
        // Tag 0 sends no "gi" and so gets every live host.
        if (tagId != ALL_HOSTS) {
            params.add("gi", String.valueOf(tagId));
        }
        request.setParams(params);
        HttpRequestUtil.load(request, new LoadListener() {
            @Override
            public boolean canHandle(HttpRequest request) {
                return true;
            }

            @Override
            public void onLoad(HttpRequest request) {
            }

            @Override
            public void onLoadSuccess(HttpRequest request, int code, String result) {
                // On an error code the kept list and its load time stay as they were.
                if (code != 0) {
                    callback.onFailure(code);
                    return;
                }
                List<Host> hosts = parseHosts(result);
                long now = System.currentTimeMillis();
                synchronized (HostService.this) {
                    // The reply replaces the kept list; a copy is kept so the caller's list and
                    // the kept one change apart.
                    hostsByTag.put(tagId, new ArrayList<Host>(hosts));
                    loadTimes.put(tagId, now);
                }
                callback.onSuccess(now + CACHE_TIME, 0, hosts);
            }

            @Override
            public void onLoadFailed(HttpRequest request, int errorCode, String result) {
                callback.onFailure(errorCode);
            }
        });
    }

    /**
     * The live hosts (status 0) of dataInfo.ai.dt in the reply.
     */
    private static List<Host> parseHosts(String response) {
        // Never null: a reply without dataInfo.ai.dt gives an empty list, which is kept like any
        // other.
        List<Host> hosts = new ArrayList<Host>();
        JSONObject json = JsonUtils.parseJsonObject(response);
        JSONObject dataInfo = json == null ? null : json.getJSONObject("dataInfo");
        JSONObject ai = dataInfo == null ? null : dataInfo.getJSONObject("ai");
        JSONArray array = ai == null ? null : ai.getJSONArray("dt");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                Host host = new Host().parseHost(array.getJSONObject(i));
                // Hosts whose status is not 0 are dropped before the list is kept.
                if (host.getStatus() == 0) {
                    hosts.add(host);
                }
            }
        }
        return hosts;
    }
}
