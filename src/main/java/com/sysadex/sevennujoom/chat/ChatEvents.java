package com.sysadex.sevennujoom.chat;

/**
 * The events that the screens built on BaseEventActivity / BaseEventFragment pass between their
 * presenters: an EventSender posts one on the screen's handler (message -1024) and the screen hands
 * it to every registered ChatEventListener. An event is told apart by its type (its code).
 * <p>
 * The codes of the audio chat rooms are named here; the screens also write them out as numbers.
 */
public class ChatEvents {

    // ---- room (RoomPresenter) ----
    /** RoomCreateRequest: create my chat room. */
    public static final int ROOM_CREATE = 1002;
    /** RoomEnterEvent: my room was created, open it. */
    public static final int ROOM_CREATED = 1003;
    /** Close the create-room screen. */
    public static final int ROOM_CREATE_CLOSE = 1004;
    /** A room changed (RoomChangedEvent, from a server push). */
    public static final int ROOM_CHANGED = 1005;
    /** RoomJoinRequest: enter a room. */
    public static final int ROOM_JOIN = 1009;
    /** RoomInfoEvent: the reply of the enter request. */
    public static final int ROOM_INFO = 1010;

    // ---- chat room screen ----
    /** A chat line arrived or was sent (ChatLineEvent). */
    public static final int CHAT_LINE = 2201;
    /** Open the side panel. */
    public static final int PANEL_OPEN = 2205;
    /** Close the side panel. */
    public static final int PANEL_CLOSE = 2207;
    /** The room in ChatRoomStore was replaced: refresh what shows it. */
    public static final int ROOM_UPDATED = 2208;
    /** UserProfileRequest: show a user's card. */
    public static final int USER_PROFILE = 2210;
    /** ChatMessage: show the popup of a mic seat. */
    public static final int SEAT_POPUP = 2211;
    /** Refresh the side panel and open it. */
    public static final int PANEL_REFRESH = 2212;
    /** The online users of the room changed. */
    public static final int USERS_CHANGED = 2213;
    /** The side drawer was opened. */
    public static final int DRAWER_OPENED = 2507;
    /** Close the side panel (from inside it). */
    public static final int PANEL_DISMISS = 2508;
    /** Reload the mic seats. */
    public static final int SEATS_REFRESH = 2509;
    /** MicJoinRequest: take a mic seat. */
    public static final int MIC_JOIN = 2601;
    /** MicLeaveRequest: leave a mic seat. */
    public static final int MIC_LEAVE = 2602;
    /** The mic seats were loaded or changed (SeatsEvent). */
    public static final int SEATS_CHANGED = 2603;
    /** Start the anchor (mic holder) heartbeat. */
    public static final int ANCHOR_HEARTBEAT_START = 2606;
    /** Stop the anchor heartbeat. */
    public static final int ANCHOR_HEARTBEAT_STOP = 2607;
    /** The user may not stay: check whether the room is full. */
    public static final int ROOM_FULL_CHECK = 2612;
    /** Release the sound player. */
    public static final int SOUND_RELEASE = 2614;
    /** ReqFollow: follow the room's host. */
    public static final int FOLLOW = 2705;
    /** Hide the follow button. */
    public static final int FOLLOW_HIDE = 2706;
    /** Show the follow button. */
    public static final int FOLLOW_SHOW = 2707;
    /** GiftRequest: send a gift in the room. */
    public static final int GIFT_SEND = 2708;
    /** A gift was sent in the room (GiftShownEvent). */
    public static final int GIFT_SHOWN = 2709;
    /** Load the gifts that can be shown (GiftPresenter). */
    public static final int GIFT_LIST_REQUEST = 2720;
    /** The gifts that can be shown (GiftListEvent). */
    public static final int GIFT_LIST = 2721;
    /** The user's coins do not cover what was asked for: offer to recharge. */
    public static final int BALANCE_SHORT = 2711;
    /** The user's balance changed. */
    public static final int BALANCE_CHANGED = 2710;
    /** The user's package was loaded. */
    public static final int PACKAGE_LOADED = 2713;
    /** The first recharge task was completed. */
    public static final int FIRST_RECHARGE_DONE = 2716;
    /** Start the room heartbeat. */
    public static final int ROOM_HEARTBEAT_START = 2800;
    /** Stop the room heartbeat. */
    public static final int ROOM_HEARTBEAT_STOP = 2801;
    /** RemoveSuccessEvent: a user was removed from the room. */
    public static final int USER_REMOVED = 3000;
    /** AdminChangeEvent: a user's admin right changed. */
    public static final int ADMIN_CHANGED = 3001;
    /** A coin bag arrived (CoinBagEvent). */
    public static final int COIN_BAG = 3500;
    /** CoinBagSendRequest: send a coin bag. */
    public static final int COIN_BAG_SEND = 3501;
    /** The reply of a coin bag send (ChatEvents.ResultEvent). */
    public static final int COIN_BAG_SENT = 3502;
    /** CoinBagOpenRequest: open (rob) a coin bag. */
    public static final int COIN_BAG_OPEN = 3503;
    /** The reply of a coin bag detail or open (CoinBagResultEvent). */
    public static final int COIN_BAG_DETAIL = 3504;
    /** Open the screen that sends a coin bag in the room. */
    public static final int COIN_BAG_SEND_OPEN = 3505;
    /** The user's headgear changed. */
    public static final int HEADGEAR_CHANGED = 3704;

    /**
     * One event: its type, and for the subclasses what it carries.
     */
    public static class ChatEvent implements EventFactory.FissionEvent {

        /**
         * Fixed when the event is made; listeners pick events out by it.
         */
        private final int type;

        public ChatEvent(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }

        /**
         * The event's code, which is its type; a ResultEvent answers the server's reply code.
         */
        public int getCode() {
            // ResultEvent overrides this to return the server code, so code that dispatches must
            // use getType.
            return type;
        }

        @Override
        public String toString() {
            // Shows the type, not the code. Example: "ResultEvent[3502]".
            return getClass().getSimpleName() + "[" + type + "]";
        }
    }

    /**
     * The reply of a request: the server's code (0 is success; -99999 means no reply came) and
     * what it carried.
     */
    public static class ResultEvent<T> extends ChatEvent {

        /** The code of a request that got no reply. */
        public static final int CODE_NO_REPLY = -99999;

        private final int code;
        private final T data;

        public ResultEvent(int type, int code, T data) {
            // The type stays the dispatch key, while getCode answers the server code.
            super(type);
            this.code = code;
            // data may be null, for example when there was no reply.
            this.data = data;
        }

        @Override
        public int getCode() {
            return code;
        }

        public T getData() {
            return data;
        }

        public boolean isSuccess() {
            // Only 0 counts as success. CODE_NO_REPLY and server codes such as 202 do not.
            return code == 0;
        }
    }
}
