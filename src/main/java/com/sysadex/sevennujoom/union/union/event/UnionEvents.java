package com.sysadex.sevennujoom.union.union.event;

/**
 * The event types of the union screens. A presenter sends a request (UnionRequest) on its
 * screen's EventSender; the screen's service sends it to the server and answers with a
 * ChatEvents.ResultEvent of the matching result type, which the presenter shows.
 */
public class UnionEvents {

    // ---- the user's union changed (UnionManager, from socket pushes) ----
    /** UnionFirstEvent: the user is now in a union. */
    public static final int UNION_FIRST = 8001;
    /** UnionLeaveEvent: the user left (or lost) the union. */
    public static final int UNION_LEAVE = 8002;
    /** UnionRefreshMessage: the home screen's union state is to be reloaded. */
    public static final int UNION_REFRESH = 8003;
    /** UnionIdMessage: something of this union changed (a bonus bag came): reload it. */
    public static final int UNION_CHANGED = 8004;

    // ---- union list ----
    public static final int LIST = 8101;
    /**
     * Each result type is its request type plus one, for example 8101 and 8102. Each screen has
     * its own block of ten.
     */
    public static final int LIST_RESULT = 8102;
    /** Apply to join a union (unionId). */
    public static final int JOIN = 8103;
    public static final int JOIN_RESULT = 8104;

    // ---- create ----
    public static final int CREATE_INIT = 8111;
    public static final int CREATE_INIT_RESULT = 8112;
    /** text: name, text2: notice, value: badge id. */
    public static final int CREATE = 8113;
    public static final int CREATE_RESULT = 8114;

    // ---- detail ----
    public static final int DETAIL = 8121;
    public static final int DETAIL_RESULT = 8122;
    /**
     * Needs only the union id.
     */
    public static final int QUIT = 8123;
    public static final int QUIT_RESULT = 8124;

    // ---- members ----
    public static final int MEMBERS = 8131;
    public static final int MEMBERS_RESULT = 8132;
    /** targetId: the member, value: the job. */
    public static final int SET_JOB = 8133;
    public static final int SET_JOB_RESULT = 8134;
    /** targetId: the member. */
    public static final int KICK = 8135;
    public static final int KICK_RESULT = 8136;

    // ---- applications ----
    public static final int APPLIES = 8141;
    public static final int APPLIES_RESULT = 8142;
    /** targetId: the application id, value: 1 agree, 0 refuse. */
    public static final int APPLY_HANDLE = 8143;
    public static final int APPLY_HANDLE_RESULT = 8144;

    // ---- notice ----
    /** text: the new notice. */
    public static final int NOTICE = 8151;
    public static final int NOTICE_RESULT = 8152;

    // ---- donation ----
    public static final int DONATE_INFO = 8161;
    public static final int DONATE_INFO_RESULT = 8162;
    /** value: the coins to donate. */
    public static final int DONATE = 8163;
    public static final int DONATE_RESULT = 8164;
    /**
     * Same pairing as above: 8165 is answered with 8166.
     */
    public static final int DONATE_RANK = 8165;
    public static final int DONATE_RANK_RESULT = 8166;

    // ---- bonus coins ----
    public static final int BONUS_HOME = 8171;
    public static final int BONUS_HOME_RESULT = 8172;
    /** targetId: the bag. */
    public static final int BONUS_DETAIL = 8173;
    public static final int BONUS_DETAIL_RESULT = 8174;
    /** targetId: the bag. */
    public static final int BONUS_OPEN = 8175;
    public static final int BONUS_OPEN_RESULT = 8176;

    /**
     * Holds constants only and is never instantiated.
     */
    private UnionEvents() {
    }
}
