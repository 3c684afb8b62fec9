/*
 * Keeps one static registry of screen listeners and one socket listener. The first register call
 * runs start, which hooks up the socket listener and an activity-lifecycle callback that
 * unregisters each screen when it is destroyed. Each socket message is parsed by MessageParser
 * and, when it carries information, passed with its command id to handle. handle checks the
 * message against the current user, updates the stored union and then calls every registered
 * listener with the union id. Listeners run on the thread that delivers the socket message.
 */
package com.sysadex.sevennujoom.union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.union.union.message.UnionAddMessage;
import com.sysadex.sevennujoom.union.union.message.UnionExitMessage;
import com.sysadex.sevennujoom.union.union.message.UnionKickedMessage;
import com.sysadex.sevennujoom.union.union.message.UnionStatusMessage;
import com.sysadex.socket.GlobalSocketListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the current user's union through the global socket and tells the open screens when the
 * user comes into a union or leaves it:
 * <ul>
 * <li>800008 (UnionAddMessage): the user (joinId) joined: first</li>
 * <li>800001 (UnionStatusMessage): status 1, the union is active: first; any other status: leave</li>
 * <li>800005 (UnionExitMessage): the user (quitId) quit: leave</li>
 * <li>800009 (UnionKickedMessage): the user (buid) was removed: leave</li>
 * </ul>
 * Each message also updates the user's stored union (familyInfo). A screen registers once in
 * onCreate; its listener is dropped when the screen is destroyed.
 */
public class UnionManager {

    public static final int CMD_UNION_STATUS = 800001;
    public static final int CMD_UNION_EXIT = 800005;
    public static final int CMD_UNION_ADD = 800008;
    public static final int CMD_UNION_KICKED = 800009;

    public interface UnionListener {
        void onUnionFirst(int unionId);

        void onUnionLeave(int unionId);
    }

    /**
     * Keyed by activity, so registering a screen again replaces its listener instead of adding a
     * second one; insertion order sets the order of notification. Guarded by its own monitor, not
     * the class lock that start takes.
     */
    private static final Map<Activity, UnionListener> listeners = new LinkedHashMap<>();
    /**
     * Set on the first start and never cleared, so the socket listener and lifecycle callback are
     * added only once per process.
     */
    private static boolean started;

    private static final MessageReceiveAdapter socketListener = new MessageReceiveAdapter() {
        @Override
        public void onMessageReceive(String message) {
            BaseMessage baseMessage = MessageParser.getInstance().parse(message);
            if (baseMessage != null && baseMessage.getInformation() != null) {
                handle(baseMessage.getCommandId(), baseMessage.getInformation().toString());
            }
        }
    };

    private UnionManager() {
    }

    public static void register(Activity activity, UnionListener listener) {
        synchronized (listeners) {
            listeners.put(activity, listener);
        }
        // start runs on every register but returns at once after the first time.
        start(activity.getApplication());
    }

    public static void addListener(Activity activity, UnionListener listener) {
        register(activity, listener);
    }

    public static void unregister(Activity activity) {
        synchronized (listeners) {
            listeners.remove(activity);
        }
    }

    private static synchronized void start(Application application) {
        if (started) {
            return;
        }
        started = true;
        GlobalSocketListener.getInstance().onAddPeasCallBack(socketListener);
        // With a null application the lifecycle callback is not installed, and listeners stay
        // until unregister is called directly.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    unregister(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    /**
     * Handles one pushed union message (command id and its info JSON).
     */
    static void handle(int commandId, String info) {
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            return;
        }
        String me = user.getUserId();
        switch (commandId) {
            case CMD_UNION_ADD: {
                UnionAddMessage message = JsonUtils.parseObject(info, UnionAddMessage.class);
                // Joins by other users are ignored: the join id is compared as a string with the
                // current user's id, so a user with a null id matches nothing.
                if (message != null && String.valueOf(message.joinId).equals(me)) {
                    message.updateUnionInfo();
                    notifyFirst(message.unionId);
                }
                break;
            }
            case CMD_UNION_STATUS: {
                UnionStatusMessage message = JsonUtils.parseObject(info, UnionStatusMessage.class);
                // Unlike the other commands, a status message is applied without checking a user
                // id: status 1 notifies first, any other value notifies leave.
                if (message != null) {
                    message.updateUnionInfo();
                    if (message.unionStatus == 1) {
                        notifyFirst(message.unionId);
                    } else {
                        notifyLeave(message.unionId);
                    }
                }
                break;
            }
            case CMD_UNION_EXIT: {
                UnionExitMessage message = JsonUtils.parseObject(info, UnionExitMessage.class);
                if (message != null && String.valueOf(message.quitId).equals(me)) {
                    message.updateUnionInfo();
                    notifyLeave(message.unionId);
                }
                break;
            }
            case CMD_UNION_KICKED: {
                UnionKickedMessage message = JsonUtils.parseObject(info, UnionKickedMessage.class);
                if (message != null && String.valueOf(message.buid).equals(me)) {
                    // The stored union is cleared directly here rather than through the message
                    // object.
                    user.familyInfo = null;
                    notifyLeave(message.unionId);
                }
                break;
            }
            default:
                break;
        }
    }

    private static List<UnionListener> snapshot() {
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it. A listener can therefore
            // register or unregister during a notification without a
            // ConcurrentModificationException, and a slow listener does not block registration.
            return new ArrayList<>(listeners.values());
        }
    }

    private static void notifyFirst(int unionId) {
        for (UnionListener listener : snapshot()) {
            listener.onUnionFirst(unionId);
        }
    }

    private static void notifyLeave(int unionId) {
        for (UnionListener listener : snapshot()) {
            listener.onUnionLeave(unionId);
        }
    }
}
