/*
 * Keeps three collections in step: the free windows, the window each user holds and the view each
 * user shows. Adding a user moves a window from free to taken and inserts the view into the root
 * layout. Removing a user does the reverse and puts the window back in z-index order. attach
 * creates the transcoder; once it exists, its preview view is moved into the first free window
 * under the peer's uid. A drag converts the new position back to percent and reports the move to
 * the window listener.
 */
package com.sysadex.fission_iroom.impl;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.fission_iroom.PIiRoom;
import com.sysadex.fission_iroom.PIiRoomShared;
import com.sysadex.fission_iroom.api.Logger;
import com.sysadex.fission_iroom.utils.TextUtils;
import com.sysadex.fission_iroom.window.UserWindow;
import com.sysadex.fission_iroom.window.UserWindowUpdateListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the users of the room out in the windows of the layout config (positions and sizes in
 * percent of the root layout, MATCH_PARENT for all of it, drawn in z-index order): the user's own
 * preview comes first, each played user takes the next free window. Window taps and long presses
 * go to the config's listener; with dragging on, a window other than the full one can be moved.
 */
public class LayoutHandler {

    private static final String TAG = "LayoutHandler";

    private final Logger logger;
    private final PIiRoom.LayoutConfig layoutConfig;
    private final TranscoderManager transcoderManager;
    private final PIiRoomShared.PeerCallback callback;
    /**
     * Starts in the config's order and is re-sorted by z-index after each removal. The next user
     * always takes the first entry.
     */
    private final List<UserWindow> freeWindows = new ArrayList<>();
    /**
     * Windows in use, keyed by uid. Unlike the free windows, each of these carries its uid.
     */
    private final Map<String, UserWindow> windowsByUid = new LinkedHashMap<>();
    private final Map<String, View> viewsByUid = new LinkedHashMap<>();

    public LayoutHandler(Logger logger, PIiRoom.LayoutConfig layoutConfig, TranscoderManager transcoderManager,
                         PIiRoomShared.PeerCallback callback) {
        this.logger = logger;
        this.layoutConfig = layoutConfig;
        this.transcoderManager = transcoderManager;
        this.callback = callback;
        // A config with no windows leaves none free, so every addUser reports
        // ERR_ALLOC_WINDOW_FAIL.
        if (layoutConfig.initWindows() != null) {
            freeWindows.addAll(layoutConfig.initWindows());
        }
    }

    /**
     * Makes the transcoder with its preview in the root layout; the preview then takes the first
     * window as the given user.
     */
    public void attach(final String selfUid) {
        // The listener is set before create, so it is in place whenever the transcoder reports
        // that it was created.
        transcoderManager.setCreatedListener(new Runnable() {
            @Override
            public void run() {
                if (transcoderManager.getTranscoder() != null && transcoderManager.getTranscoder().getViewContainer() != null) {
                    View preview = transcoderManager.getTranscoder().getViewContainer();
                    // A view can have only one parent, so a preview already inside another parent
                    // is detached before it goes into the root.
                    if (preview.getParent() instanceof ViewGroup) {
                        ((ViewGroup) preview.getParent()).removeView(preview);
                    }
                    addUser(selfUid, preview);
                }
                // Fires even when there is no preview to place.
                callback.onTranscoderCreated();
            }
        });
        transcoderManager.create(layoutConfig.rootLayout());
    }

    public boolean hasUser(String uid) {
        return windowsByUid.containsKey(uid);
    }

    /**
     * Puts the user's view in the next free window; false (and an error to the callback) when no
     * window is free.
     */
    public boolean addUser(final String uid, final View view) {
        // A user already placed keeps its window; the new view is ignored and true is returned.
        if (windowsByUid.containsKey(uid)) {
            return true;
        }
        if (freeWindows.isEmpty()) {
            callback.onError(PIiRoomShared.ERR_ALLOC_WINDOW_FAIL, "no window for " + uid);
            return false;
        }
        // The free window is copied with the uid attached, and the free entry itself is discarded.
        UserWindow free = freeWindows.remove(0);
        final UserWindow window = new UserWindow(free.getTop(), free.getLeft(), free.getWidth(), free.getHeight(),
                free.getZIndex(), uid);
        windowsByUid.put(uid, window);
        viewsByUid.put(uid, view);
        ViewGroup root = layoutConfig.rootLayout();
        // The new user is already in both maps, but its view has no parent yet, so indexFor does
        // not count it.
        root.addView(view, indexFor(window), paramsFor(window, root));
        final UserWindowUpdateListener listener = layoutConfig.userWindowUpdateListener();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWindowClick(v, uid);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onWindowLongPress(v, uid);
                }
                // Consumes the long press only when a listener exists; otherwise the view's normal
                // handling continues.
                return listener != null;
            }
        });
        // Windows at z-index 0 never get a drag listener.
        if (layoutConfig.draggable() && window.getZIndex() != 0) {
            makeDraggable(uid, view);
        }
        logger.info(TAG, "window added " + window);
        if (listener != null) {
            listener.onWindowAdded(window);
        }
        return true;
    }

    public void removeUser(String uid) {
        // Both maps are cleared even for an unknown uid, and nothing else happens in that case.
        UserWindow window = windowsByUid.remove(uid);
        View view = viewsByUid.remove(uid);
        if (window == null) {
            return;
        }
        // The view is removed only if it still sits directly in the root.
        if (view != null && view.getParent() == layoutConfig.rootLayout()) {
            layoutConfig.rootLayout().removeView(view);
        }
        // The window goes back without its uid, and the free windows are re-sorted so the lowest
        // z-index is handed out next.
        freeWindows.add(new UserWindow(window.getTop(), window.getLeft(), window.getWidth(), window.getHeight(),
                window.getZIndex()));
        sortFree();
        logger.info(TAG, "window removed " + window);
        if (layoutConfig.userWindowUpdateListener() != null) {
            layoutConfig.userWindowUpdateListener().onWindowRemoved(window);
        }
    }

    public void removeAll() {
        // Iterates over a copy of the keys because removeUser edits the map.
        for (String uid : new ArrayList<>(windowsByUid.keySet())) {
            removeUser(uid);
        }
    }

    /**
     * A stable insertion sort by z-index, so windows with equal z-index keep their relative order.
     */
    private void sortFree() {
        for (int i = 1; i < freeWindows.size(); i++) {
            for (int j = i; j > 0 && freeWindows.get(j).getZIndex() < freeWindows.get(j - 1).getZIndex(); j--) {
                UserWindow tmp = freeWindows.get(j);
                freeWindows.set(j, freeWindows.get(j - 1));
                freeWindows.set(j - 1, tmp);
            }
        }
    }

    /**
     * The child index that keeps the root's windows in z-index order.
     */
    private int indexFor(UserWindow window) {
        // Starts past the last child and moves down to the earliest child belonging to any placed
        // window with a higher z-index. Example: placing z 1 while views of z 0 and z 2 sit at
        // children 0 and 1 gives index 1, between them. A window with equal z-index goes after the
        // existing one.
        ViewGroup root = layoutConfig.rootLayout();
        int index = root.getChildCount();
        for (Map.Entry<String, UserWindow> entry : windowsByUid.entrySet()) {
            View other = viewsByUid.get(entry.getKey());
            if (other != null && other.getParent() == root && entry.getValue().getZIndex() > window.getZIndex()) {
                index = Math.min(index, root.indexOfChild(other));
            }
        }
        return index;
    }

    /**
     * Converts percent to pixels with integer math from the root's current size. Example: a
     * 1080-pixel root with width 30 gives 324 px, and left 50 gives a 540 px margin. Before the
     * root is laid out its size is 0, so percent sizes and margins come out as 0, while
     * MATCH_PARENT still fills.
     */
    private static FrameLayout.LayoutParams paramsFor(UserWindow window, ViewGroup root) {
        int rootWidth = root.getWidth();
        int rootHeight = root.getHeight();
        int width = window.getWidth() == UserWindow.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT
                : rootWidth * window.getWidth() / 100;
        int height = window.getHeight() == UserWindow.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT
                : rootHeight * window.getHeight() / 100;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = rootWidth * window.getLeft() / 100;
        params.topMargin = rootHeight * window.getTop() / 100;
        return params;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void makeDraggable(final String uid, final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN returns false, so the tap and long-press listeners still get
                        // the gesture.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Below the threshold a move is not yet a drag and stays unconsumed, so a
                        // slightly shaky tap still counts as a click. Past it, the view follows
                        // the finger by translation.
                        if (!dragging && Math.hypot(dx, dy) < layoutConfig.dragDistanceThreshold()) {
                            return false;
                        }
                        dragging = true;
                        v.setTranslationX(dx);
                        v.setTranslationY(dy);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        // Only a real drag is consumed on release and committed; a plain tap falls
                        // through to the click listener.
                        if (dragging) {
                            moved(uid, v);
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Folds the translation into the margins and clears it, so the view stays where it was
     * dropped, then converts the margins back to percent. Example: a 324 px left margin in a 1080
     * px root gives left 30. Integer division rounds down. The method is skipped when the user has
     * no window or the root has no size, which keeps the division from dividing by zero.
     */
    private void moved(String uid, View view) {
        UserWindow previous = windowsByUid.get(uid);
        ViewGroup root = layoutConfig.rootLayout();
        if (previous == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin += (int) view.getTranslationX();
        params.topMargin += (int) view.getTranslationY();
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setLayoutParams(params);
        UserWindow current = new UserWindow(params.topMargin * 100 / root.getHeight(), params.leftMargin * 100 / root.getWidth(),
                previous.getWidth(), previous.getHeight(), previous.getZIndex(), uid);
        windowsByUid.put(uid, current);
        // The move is reported only for a non-empty uid.
        if (layoutConfig.userWindowUpdateListener() != null && !TextUtils.isEmpty(uid)) {
            layoutConfig.userWindowUpdateListener().onWindowMoved(previous, current);
        }
    }
}
