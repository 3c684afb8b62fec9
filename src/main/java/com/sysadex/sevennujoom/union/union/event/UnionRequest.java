package com.sysadex.sevennujoom.union.union.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * A request of a union screen to its service (types in UnionEvents): the union, and what the
 * request type needs of a target id (member, application, bag), a number (page, job, coins,
 * badge) and texts.
 */
public class UnionRequest extends ChatEvents.ChatEvent {

    public final int unionId;
    public final int targetId;
    public final int value;
    public final String text;
    public final String text2;

    public UnionRequest(int type, int unionId) {
        // For requests that need only the union: targetId and value are 0, both texts null.
        this(type, unionId, 0, 0, null, null);
    }

    /**
     * Both texts stay null.
     */
    public UnionRequest(int type, int unionId, int targetId, int value) {
        this(type, unionId, targetId, value, null, null);
    }

    /**
     * Fields are final, so a request cannot be changed once built.
     */
    public UnionRequest(int type, int unionId, int targetId, int value, String text, String text2) {
        super(type);
        this.unionId = unionId;
        this.targetId = targetId;
        this.value = value;
        this.text = text;
        this.text2 = text2;
    }
}
