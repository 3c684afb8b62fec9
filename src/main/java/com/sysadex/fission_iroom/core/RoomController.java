/*
 * Runs a peer's session with the room server. configure must come before start, and stop ends the
 * instance for good, because started and stopped never go back to false. Every step shares three
 * pieces of state: joinedRooms, the user registry and the foreground flag. The loops and the
 * handling of server replies, which goes through taskHelper, update that state on the UI thread,
 * while the single poster thread only does the blocking posts. Each reply is applied in a fixed
 * order: rooms first, then push, players, messages, stream events and app data. Because of that
 * order, users of a room just left are dropped before play targets are matched.
 */
package com.sysadex.fission_iroom.core;

import com.sysadex.fission_iroom.PIiRoomShared;
import com.sysadex.fission_iroom.api.AudioDeviceManager;
import com.sysadex.fission_iroom.api.JsonConverter;
import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.api.PIiLiveBaseApi;
import com.sysadex.fission_iroom.api.UiTaskRunner;
import com.sysadex.fission_iroom.data.ChangeRefreshResult;
import com.sysadex.fission_iroom.data.ChangeRequest;
import com.sysadex.fission_iroom.data.Cmd;
import com.sysadex.fission_iroom.data.LegacyCmd;
import com.sysadex.fission_iroom.data.PlayTarget;
import com.sysadex.fission_iroom.data.PushTarget;
import com.sysadex.fission_iroom.data.RefreshRequest;
import com.sysadex.fission_iroom.data.ReportAliveRequest;
import com.sysadex.fission_iroom.impl.ActivityTaskHelper;
import com.sysadex.fission_iroom.impl.LayoutHandler;
import com.sysadex.fission_iroom.impl.TranscoderHandler;
import com.sysadex.fission_iroom.impl.TranscoderManager;
import com.sysadex.fission_iroom.impl.VideoPlayerHolder;
import com.sysadex.fission_iroom.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A peer's rooms on the room server. Joining, leaving and changing role send a change request
 * (LegacyCmd commands per room); once started, a refresh request goes out every REFRESH_MILLIS and
 * a report-alive every REPORT_ALIVE_MILLIS while in a room. Each change or refresh reply says
 * which rooms the peer is in, where to push its stream (the transcoder streams there) and whose
 * streams to play (each gets a player in a window of the layout), and carries the room's messages;
 * the callback hears of all of it on the UI thread. Posts run one at a time off the UI thread.
 */
public class RoomController {

    private static final String TAG = "RoomController";
    /**
     * A refresh post goes out every 2 seconds while the loop runs. It is skipped when no room is
     * joined, but the loop keeps rescheduling itself.
     */
    public static final long REFRESH_MILLIS = 2000;
    /**
     * Five refresh periods. The first report-alive waits a full period after start.
     */
    public static final long REPORT_ALIVE_MILLIS = 10000;

    private final PIiLiveBaseApi liveBaseApi;
    private final JsonConverter jsonConverter;
    private final UiTaskRunner uiTaskRunner;
    private final ActivityTaskHelper taskHelper;
    private final Logger logger;
    private final String sdkVersion;
    private final String deviceId;
    private final String uid;
    private final int streamType;
    private final boolean usePreviewCamera;
    private final PIiRoomShared.PeerCallback callback;
    /**
     * Holds only the other users being played; the peer's own uid is filtered out before anything
     * is added.
     */
    private final UserRegistry userRegistry;
    /**
     * A single thread, so posts reach the server in the order they were queued and a change is
     * never overtaken by a later refresh on its way out.
     */
    private final ExecutorService poster = Executors.newSingleThreadExecutor();

    /**
     * Null until configure runs; until then start does nothing and isConfigured reports false.
     */
    private PIiRoomShared.Config config;
    private TranscoderManager transcoderManager;
    private LayoutHandler layoutHandler;
    private TranscoderHandler transcoderHandler;
    /**
     * The rooms the server last said the peer is in. Only a reply changes this set, so a join
     * counts only once a reply lists the room.
     */
    private final Set<Long> joinedRooms = new HashSet<>();
    /**
     * started and stopped only ever go from false to true, so one instance starts once and stops
     * once.
     */
    private boolean started;
    private boolean stopped;
    /**
     * Starts true, the same starting value ActivityMonitor uses. Read when push and play targets
     * are applied.
     */
    private boolean foreground = true;

    /**
     * Reschedules itself after each run, so the chain ends only when stop removes it from the
     * runner.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
            uiTaskRunner.postDelayed(this, REFRESH_MILLIS);
        }
    };

    /**
     * Same self-rescheduling pattern as refreshTask, on the longer period. Its replies are only
     * checked for parsing, never applied.
     */
    private final Runnable reportAliveTask = new Runnable() {
        @Override
        public void run() {
            reportAlive();
            uiTaskRunner.postDelayed(this, REPORT_ALIVE_MILLIS);
        }
    };

    public RoomController(PIiLiveBaseApi liveBaseApi, JsonConverter jsonConverter, UiTaskRunner uiTaskRunner,
                          ActivityTaskHelper taskHelper, Logger logger, String sdkVersion, String deviceId, String uid,
                          int streamType, boolean usePreviewCamera, PIiRoomShared.PeerCallback callback,
                          UserRegistry userRegistry) {
        this.liveBaseApi = liveBaseApi;
        this.jsonConverter = jsonConverter;
        this.uiTaskRunner = uiTaskRunner;
        this.taskHelper = taskHelper;
        this.logger = logger;
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
        this.uid = uid;
        this.streamType = streamType;
        this.usePreviewCamera = usePreviewCamera;
        this.callback = callback;
        this.userRegistry = userRegistry;
    }

    /**
     * Must run before start. The transcoder is attached only when the peer pushes video or wants a
     * camera preview, so that its preview takes the first window.
     */
    public void configure(PIiRoomShared.Config config, TranscoderManager transcoderManager, LayoutHandler layoutHandler,
                          TranscoderHandler transcoderHandler) {
        this.config = config;
        this.transcoderManager = transcoderManager;
        this.layoutHandler = layoutHandler;
        this.transcoderHandler = transcoderHandler;
        if (config.pushVideo() || usePreviewCamera) {
            layoutHandler.attach(uid);
        }
        // Reports the audio device in use at configure time, and whether echo cancellation is
        // forced on, before any room is joined.
        callback.onAudioDeviceChanged(AudioDeviceManager.currentDevice(taskHelper.getActivity()));
        callback.onAecStatusChanged(config.aecMode() == PIiRoomShared.AEC_FORCE_ON);
    }

    public boolean isConfigured() {
        return config != null;
    }

    /**
     * Starts the refresh and report-alive loops.
     */
    public void start() {
        // Does nothing when already started, after stop, or before configure.
        if (started || stopped || config == null) {
            return;
        }
        started = true;
        logger.info(TAG, "start " + uid + ", stream type " + streamType);
        // The first refresh runs at once; the first report-alive comes one period later.
        uiTaskRunner.runOnUiThread(refreshTask);
        uiTaskRunner.postDelayed(reportAliveTask, REPORT_ALIVE_MILLIS);
    }

    /**
     * Does nothing for null or empty ids. Otherwise one change request carries a join command for
     * each room. joinedRooms is not touched here; the reply's joined rooms decide.
     */
    public void join(long[] rids, int role, boolean forceAllocNew) {
        if (rids == null || rids.length == 0) {
            return;
        }
        change(LegacyCmd.createJoinCmds(rids, role, forceAllocNew, jsonConverter));
    }

    public void leave(long[] rids) {
        if (rids == null || rids.length == 0) {
            return;
        }
        change(LegacyCmd.createLeaveCmds(rids, jsonConverter));
    }

    /**
     * Sends a leave for every room currently in joinedRooms. With none, the array is empty and
     * leave returns at once.
     */
    public void leaveAll() {
        leave(joinedRoomIds());
    }

    public void changeRole(List<Long> rids, int role) {
        change(LegacyCmd.createChangeRoleCmds(rids, role, jsonConverter));
    }

    /**
     * Copies the set into an array in the set's iteration order, which for a HashSet is not the
     * join order.
     */
    private long[] joinedRoomIds() {
        long[] rids = new long[joinedRooms.size()];
        int i = 0;
        for (Long rid : joinedRooms) {
            rids[i++] = rid;
        }
        return rids;
    }

    /**
     * Every join, leave and role change goes through here, so its reply is applied exactly like a
     * refresh reply.
     */
    private void change(List<Cmd> cmds) {
        ChangeRequest request = ChangeRequest.change(sdkVersion, deviceId, PIiRoomShared.getGroupId(), uid, true, cmds,
                null, null);
        post("change", jsonConverter.changeRequestToJson(request), PIiLiveBaseApi.TYPE_CHANGE, true);
    }

    private void refresh() {
        // With no room joined there is nothing to refresh. The loop keeps running and resumes
        // posting once a change reply adds a room.
        if (joinedRooms.isEmpty()) {
            return;
        }
        RefreshRequest request = new RefreshRequest(PIiRoomShared.getGroupId(), deviceId, sdkVersion, uid);
        post("refresh", jsonConverter.refreshRequestToJson(request), PIiLiveBaseApi.TYPE_REFRESH, true);
    }

    private void reportAlive() {
        if (joinedRooms.isEmpty()) {
            return;
        }
        ReportAliveRequest request = new ReportAliveRequest(PIiRoomShared.getGroupId(), deviceId, sdkVersion, uid,
                new ArrayList<>(joinedRooms));
        // false, because this reply is only checked for parsing, not applied as a room change.
        post("report_alive", jsonConverter.reportRequestToJson(request), PIiLiveBaseApi.TYPE_REPORT_ALIVE, false);
    }

    /**
     * Drops the post after stop. The blocking server call runs on the poster thread, and the reply
     * is handled on the UI thread through taskHelper, so it is skipped if the activity is
     * finishing or destroyed by then. A null or empty reply is reported as a timeout only when the
     * config asks for that; otherwise it is ignored.
     */
    private void post(final String path, final String json, final int type, final boolean changeResult) {
        if (stopped) {
            return;
        }
        poster.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the poster thread until the server answers, which keeps later posts
                // queued behind this one.
                final String reply = liveBaseApi.roomServerPost(path, json, type);
                taskHelper.run(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(reply)) {
                            // join can be called before configure, so config may still be null
                            // here.
                            if (config != null && config.reportNoneFatalRsTimeout()) {
                                callback.onError(PIiRoomShared.ERR_RS_API_TIMEOUT, path + " got no reply");
                            }
                            return;
                        }
                        if (changeResult) {
                            // A reply that does not parse reaches apply as null, which reports
                            // ERR_RS_UNKNOWN.
                            apply(jsonConverter.parseChangeRefreshResult(reply));
                        } else if (jsonConverter.parseReportAliveResult(reply) == null) {
                            logger.warn(TAG, "bad report-alive reply " + reply);
                        }
                    }
                });
            }
        });
    }

    /**
     * Ignored after stop. A null result, or an rs_result other than success, goes to the callback
     * as an error and changes nothing. A successful result is applied part by part.
     */
    void apply(ChangeRefreshResult result) {
        if (stopped) {
            return;
        }
        if (result == null) {
            callback.onError(PIiRoomShared.ERR_RS_UNKNOWN, "room server reply not understood");
            return;
        }
        if (result.getRs_result() != PIiRoomShared.RS_RESULT_SUCCESS) {
            callback.onError(result.getRs_result(), "room server result " + result.getRs_result());
            return;
        }
        // Rooms go first, so users of a room that was left are dropped without onPeerLeft before
        // play targets are matched.
        applyJoinedRooms(result.getJoined_rooms());
        applyPushTargets(result.getPush_targets());
        applyPlayTargets(result.getPlay_targets());
        applyMessages(result.getSigcmd());
        if (result.getStream_event_cmd() != null) {
            for (ChangeRefreshResult.StreamEventCmd cmd : result.getStream_event_cmd()) {
                if (cmd.getEvents() != null) {
                    for (ChangeRefreshResult.StreamEventCmd.Event event : cmd.getEvents()) {
                        // One callback per event; the slot number is passed as a string.
                        callback.onIAEvent(cmd.getRid(), String.valueOf(cmd.getSlot()), event.getContent());
                    }
                }
            }
        }
        // Null or empty app data is not passed on.
        if (!TextUtils.isEmpty(result.getApp_private_data())) {
            callback.onReceiveAppPrivateData(result.getApp_private_data());
        }
        // A reply with refresh set to 1 triggers an immediate extra refresh, but only after start.
        // The loop's own schedule stays as it was.
        if (result.getRefresh() == 1 && started) {
            refresh();
        }
    }

    /**
     * Compares the reply's list with joinedRooms. Each new room fires onJoinediRoom; each missing
     * room quietly drops its users and fires onLeftiRoom. A null list counts as no rooms. Example:
     * {1, 2} followed by null leaves both rooms and then fires onLeftAlliRoom once. onLeftAlliRoom
     * needs at least one room to have been joined before.
     */
    private void applyJoinedRooms(List<Long> rooms) {
        boolean hadRooms = !joinedRooms.isEmpty();
        Set<Long> now = rooms == null ? new HashSet<Long>() : new HashSet<>(rooms);
        for (Long rid : now) {
            if (joinedRooms.add(rid)) {
                callback.onJoinediRoom(rid);
            }
        }
        // Iterates over a copy because rooms are removed from the set inside the loop.
        for (Long rid : new ArrayList<>(joinedRooms)) {
            if (!now.contains(rid)) {
                joinedRooms.remove(rid);
                for (RoomUser user : userRegistry.allUsers()) {
                    // rid unboxes here, so this is a numeric comparison, not a comparison of Long
                    // references.
                    if (user.getRoomId() == rid) {
                        dropUser(user, false);
                    }
                }
                callback.onLeftiRoom(rid);
            }
        }
        if (hadRooms && joinedRooms.isEmpty()) {
            callback.onLeftAlliRoom();
        }
    }

    /**
     * Pushes to the first target that has a usable URL and ignores the rest. Example: if the first
     * of two targets has no URLs, the push goes to the second target's URL.
     */
    private void applyPushTargets(List<PushTarget> targets) {
        if (transcoderHandler == null) {
            return;
        }
        String url = null;
        if (targets != null) {
            for (PushTarget target : targets) {
                if (target.pushUrl() != null) {
                    url = target.pushUrl();
                    break;
                }
            }
        }
        // && binds tighter than ||, so the push stops when url is null, or when the app is in the
        // background and backgroundBehavior is 0.
        if (url == null || !foreground && config.backgroundBehavior() == 0) {
            transcoderHandler.stopPush();
        } else {
            transcoderHandler.startPush(url);
        }
    }

    /**
     * Makes the played users match the reply. Each valid target from another user is keyed as
     * rid/uid. An unknown key gets a new player, a window and the success callbacks; a known key
     * is told to play the URL again. Every registered user whose key is not wanted is dropped with
     * onPeerLeft, so a null or empty list drops all of them.
     */
    private void applyPlayTargets(List<PlayTarget> targets) {
        Set<String> wanted = new HashSet<>();
        if (targets != null) {
            for (PlayTarget target : targets) {
                // Targets sent by the peer itself are skipped, so its own stream is never played
                // back.
                if (!PlayTarget.isValidAfterRefined(target, uid) || TextUtils.equals(target.getFrom_uid(), uid)) {
                    continue;
                }
                wanted.add(target.getRid() + "/" + target.getFrom_uid());
                // play_stream_mode counts from 1: mode 2 picks the URL at index 1.
                String url = target.getUrl().get(target.getPlay_stream_mode() - 1);
                RoomUser user = userRegistry.findUser(target.getRid(), target.getFrom_uid());
                if (user == null) {
                    // A new user gets a window only when a layout exists; without one the player
                    // still plays, but this code adds its view nowhere.
                    user = new RoomUser(target.getRid(), target.getFrom_uid(), new VideoPlayerHolder(taskHelper.getActivity(), logger));
                    userRegistry.addUser(user);
                    if (layoutHandler != null) {
                        layoutHandler.addUser(target.getFrom_uid(), user.getPlayerHolder().getView());
                    }
                    user.getPlayerHolder().play(url);
                    callback.onReceivePeerAudioSuccess(target.getRid(), target.getFrom_uid());
                    callback.onReceivePeerVideoSuccess(target.getRid(), target.getFrom_uid());
                } else if (foreground || config == null || !config.stopPlayOnPause()) {
                    user.getPlayerHolder().play(url);
                }
            }
        }
        // allUsers builds a new list, so removing users inside this loop does not disturb it.
        for (RoomUser user : userRegistry.allUsers()) {
            if (!wanted.contains(user.getRoomId() + "/" + user.getUid())) {
                dropUser(user, true);
            }
        }
    }

    /**
     * Removes the user from the registry and from its window, then stops any recording and the
     * player. onPeerLeft is sent only when tell is true; leaving a room and stop both pass false.
     */
    private void dropUser(RoomUser user, boolean tell) {
        userRegistry.removeUser(user.getRoomId(), user.getUid());
        if (layoutHandler != null) {
            layoutHandler.removeUser(user.getUid());
        }
        user.release();
        if (tell) {
            callback.onPeerLeft(user.getRoomId(), user.getUid());
        }
    }

    /**
     * cmsg goes to the callback under the peer's own uid. Each room's bc goes out with an empty
     * uid, meaning the whole room. Of each room's uc entries, only those addressed to this peer
     * that carry a message are passed on.
     */
    private void applyMessages(ChangeRefreshResult.SigCmd sigCmd) {
        if (sigCmd == null) {
            return;
        }
        if (sigCmd.getCmsg() != null) {
            PIiRoomMessage message = sigCmd.getCmsg();
            callback.onMessageOutput(message.getRid(), uid, jsonConverter.messageToJson(message));
        }
        if (sigCmd.getDst() != null) {
            for (ChangeRefreshResult.SigCmd.Dst dst : sigCmd.getDst()) {
                if (dst.getBc() != null) {
                    callback.onMessageOutput(dst.getRid(), "", jsonConverter.messageToJson(dst.getBc()));
                }
                if (dst.getUc() != null) {
                    for (ChangeRefreshResult.SigCmd.Dst.Uc uc : dst.getUc()) {
                        if (TextUtils.equals(uc.getUid(), uid) && uc.getMsg() != null) {
                            callback.onMessageOutput(dst.getRid(), uc.getUid(), jsonConverter.messageToJson(uc.getMsg()));
                        }
                    }
                }
            }
        }
    }

    /**
     * In the background the players stop when the config says so, and the push stops unless the
     * background behaviour keeps it; back in the foreground the next refresh brings them back.
     */
    public void onForegroundChanged(boolean nowForeground) {
        // Stored first, so the next push and play decisions see the new state.
        foreground = nowForeground;
        liveBaseApi.setForeground(nowForeground);
        if (!nowForeground && config != null) {
            if (config.stopPlayOnPause()) {
                // Players stop but stay registered with their windows; the next foreground refresh
                // plays them again.
                for (RoomUser user : userRegistry.allUsers()) {
                    user.getPlayerHolder().stop();
                }
            }
            // With backgroundBehavior 0 the push stops right away instead of waiting for the next
            // reply.
            if (config.backgroundBehavior() == 0 && transcoderHandler != null) {
                transcoderHandler.stopPush();
            }
        } else if (nowForeground && started) {
            // On return to the foreground, an immediate refresh brings players and push back
            // without waiting up to 2 seconds.
            refresh();
        }
    }

    /**
     * Leaves every room, stops the loops, the players and the transcoder.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        // leaveAll runs before stopped is set, because post drops everything once stopped is true.
        // apply will still ignore the leave reply.
        if (!joinedRooms.isEmpty()) {
            leaveAll();
        }
        stopped = true;
        uiTaskRunner.removeCallbacks(refreshTask);
        uiTaskRunner.removeCallbacks(reportAliveTask);
        // Remaining players are dropped quietly, without onPeerLeft.
        for (RoomUser user : userRegistry.allUsers()) {
            dropUser(user, false);
        }
        if (transcoderHandler != null) {
            transcoderHandler.stopPush();
        }
        if (layoutHandler != null) {
            layoutHandler.removeAll();
        }
        if (transcoderManager != null) {
            transcoderManager.release();
        }
        // shutdown still runs tasks already queued, such as the leave post, but accepts no new
        // ones.
        poster.shutdown();
    }
}
