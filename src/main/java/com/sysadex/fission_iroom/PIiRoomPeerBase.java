package com.sysadex.fission_iroom;

import com.sysadex.fission_iroom.api.JsonConverter;
import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.api.PIiLiveBaseApi;
import com.sysadex.fission_iroom.api.UiTaskRunner;
import com.sysadex.fission_iroom.core.RoomController;
import com.sysadex.fission_iroom.core.UserRegistry;
import com.sysadex.fission_iroom.impl.ActivityMonitor;
import com.sysadex.fission_iroom.impl.ActivityObserver;
import com.sysadex.fission_iroom.impl.ActivityTaskHelper;
import com.sysadex.fission_iroom.impl.TranscoderHandler;

import java.util.List;

/**
 * A peer of the multi-party rooms: joins and leaves rooms, changes its role, and keeps its rooms
 * going through its RoomController once started and configured. It follows its activity: to the
 * background and back, and released (leaving every room) when the activity is destroyed. After
 * release every call is ignored and logged.
 */
public abstract class PIiRoomPeerBase {

    private static final String TAG = "PIiRoomPeerBase";

    protected final RoomController roomController;
    /**
     * One registry per peer, handed to the RoomController so both work on the same users.
     */
    protected final UserRegistry userRegistry = new UserRegistry();
    protected TranscoderHandler transcoderHandler;
    protected boolean startRequested;

    private final ActivityMonitor activityMonitor;
    private final ActivityObserver activityObserver;
    private final Logger logger;
    private boolean released;

    protected PIiRoomPeerBase(ActivityMonitor activityMonitor, ActivityObserver activityObserver, PIiLiveBaseApi liveBaseApi,
                              JsonConverter jsonConverter, UiTaskRunner uiTaskRunner, ActivityTaskHelper taskHelper,
                              Logger logger, String sdkVersion, String deviceId, String uid, int streamType,
                              boolean usePreviewCamera, PIiRoomShared.PeerCallback callback) {
        this.activityMonitor = activityMonitor;
        this.activityObserver = activityObserver;
        this.logger = logger;
        // The controller is built before either listener is set, so an early callback already
        // finds it.
        this.roomController = new RoomController(liveBaseApi, jsonConverter, uiTaskRunner, taskHelper, logger, sdkVersion,
                deviceId, uid, streamType, usePreviewCamera, callback, userRegistry);
        activityMonitor.setListener(new ActivityMonitor.Listener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                // Foreground changes are dropped once released, even if the monitor reports one
                // before its stop().
                if (!released) {
                    roomController.onForegroundChanged(foreground);
                }
            }
        });
        activityObserver.setListener(new ActivityObserver.Listener() {
            @Override
            public void onActivityDestroyed() {
                // Destroying the activity releases the peer. Since release() runs only once, a
                // later explicit release() does nothing.
                release();
            }
        });
    }

    /**
     * Starts the peer's rooms; before configure, they start once it is configured.
     */
    public void start() {
        if (!checkReleased("start")) {
            // Recorded even when not yet configured, so the start can happen once configuration
            // arrives.
            startRequested = true;
            if (roomController.isConfigured()) {
                roomController.start();
            }
        }
    }

    /**
     * Joins the rooms in the role (PIiRoomShared.ROLE_NORMAL pushes and plays, ROLE_VIEWER only
     * plays).
     */
    public void join(long[] roomIds, int role) {
        join(roomIds, role, false);
    }

    public void join(long[] roomIds, int role, boolean forceAllocNew) {
        if (!checkReleased("join")) {
            roomController.join(roomIds, role, forceAllocNew);
        }
    }

    public void leave(long[] roomIds) {
        if (!checkReleased("leave")) {
            roomController.leave(roomIds);
        }
    }

    public void leaveAll() {
        if (!checkReleased("leaveAll")) {
            roomController.leaveAll();
        }
    }

    public void changeRole(List<Long> roomIds, int role) {
        if (!checkReleased("changeRole")) {
            roomController.changeRole(roomIds, role);
        }
    }

    /**
     * Leaves every room and lets go of the players, the transcoder and the activity.
     */
    public void release() {
        if (released) {
            return;
        }
        // Set before any teardown, so calls made while stopping are refused by checkReleased and
        // by the foreground listener.
        released = true;
        logger.info(TAG, "release");
        // The rooms are stopped first, then the activity tracking, and only then does the subclass
        // free what it holds.
        roomController.stop();
        activityMonitor.stop();
        activityObserver.stop();
        onRelease();
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * True (with a warning naming the call) once the peer is released.
     */
    protected boolean checkReleased(String api) {
        if (released) {
            logger.warn(TAG, api + " called after release");
        }
        // Returns the flag so that each public call can skip its work after release.
        return released;
    }

    /**
     * Frees what the subclass holds, at release.
     */
    protected abstract void onRelease();
}
