/*
 * Turns guild pushes into notice lines of the room's chat. Each push is read twice: as raw JSON
 * for its "type" and as a UnionSocketUiBean for the fields; describe maps the type to a formatted
 * string, and a MsgUibean built from the bean, switched to a notice carrying that text, is posted
 * as a ChatLineEvent. Pushes for another room, of a type describe does not know, or arriving while
 * the activity finishes, yield no line.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.ChatLineEvent;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;

/**
 * The guild's news in its room: each guild push (ChatRoomApi.COMMAND_GUILD, "type" one of
 * MsgUibean.UnionSocketType with the UnionSocketUiBean fields) becomes a notice line of the room's
 * chat (a member joined, left, was promoted or demoted, the guild levelled up, a donation ...).
 */
public class GuildPresenter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    /**
     * Kept as a string; pushes carry the room as a number and are compared through String.valueOf.
     */
    private final String roomId;

    public GuildPresenter(Activity activity, EventSender eventSender, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Short-circuit order keeps events of other types from being cast.
        if (event.getType() != RoomPushEvent.TYPE || ((RoomPushEvent) event).getCommandId() != ChatRoomApi.COMMAND_GUILD) {
            return;
        }
        RoomPushEvent push = (RoomPushEvent) event;
        JSONObject info = push.message.getInformation();
        // The same payload read as the bean; if either read gives null, the check below ends the
        // handling.
        MsgUibean.UnionSocketUiBean bean = push.getInfo(MsgUibean.UnionSocketUiBean.class);
        // A bean roomId of 0 passes the filter, so such pushes show in any room; otherwise, for
        // example, 1234 shows only when roomId is "1234".
        if (info == null || bean == null || (bean.roomId != 0 && !String.valueOf(bean.roomId).equals(roomId))) {
            return;
        }
        // A missing "type" reads as 0 and goes to describe like any other value.
        String text = describe(info.getIntValue("type"), bean);
        if (text != null && !activity.isFinishing()) {
            // Built from the bean, then msgType and content are overwritten with the notice type
            // and the text.
            MsgUibean line = new MsgUibean(bean);
            line.msgType = MsgUibean.TYPE_NOTICE;
            line.content = text;
            eventSender.send(new ChatLineEvent(line));
        }
    }

    /**
     * Static and package-private; it formats with the application context, so it needs no
     * instance. Any type outside the twelve cases gives null, and the caller then posts nothing.
     */
    static String describe(int type, MsgUibean.UnionSocketUiBean bean) {
        switch (type) {
            case MsgUibean.UnionSocketType.JOIN:
                return MyApplication.getContext().getString(R.string.guild_joined, bean.nickName);
            case MsgUibean.UnionSocketType.EXIT:
                return MyApplication.getContext().getString(R.string.guild_left, bean.nickName);
            case MsgUibean.UnionSocketType.PROMOTE:
                // Promotion and demotion name the target member and the duty's name, not the
                // member acting.
                return MyApplication.getContext().getString(R.string.guild_promoted, bean.toNickName, bean.dutiesName);
            case MsgUibean.UnionSocketType.REDUCE:
                return MyApplication.getContext().getString(R.string.guild_demoted, bean.toNickName, bean.dutiesName);
            case MsgUibean.UnionSocketType.LEVEL_UP:
                return MyApplication.getContext().getString(R.string.guild_level_up, bean.level);
            case MsgUibean.UnionSocketType.USER_LEVEL_UP:
                return MyApplication.getContext().getString(R.string.guild_member_level_up, bean.nickName, bean.level);
            case MsgUibean.UnionSocketType.KICK:
                return MyApplication.getContext().getString(R.string.guild_removed, bean.toNickName);
            case MsgUibean.UnionSocketType.BLAST:
                return MyApplication.getContext().getString(R.string.guild_blasted, bean.nickName);
            case MsgUibean.UnionSocketType.DISSOLVE:
                // The only message that takes no argument.
                return MyApplication.getContext().getString(R.string.guild_dissolved);
            case MsgUibean.UnionSocketType.BAN:
                return MyApplication.getContext().getString(R.string.guild_muted, bean.toNickName);
            case MsgUibean.UnionSocketType.UNBAN:
                return MyApplication.getContext().getString(R.string.guild_unmuted, bean.toNickName);
            case MsgUibean.UnionSocketType.DONATE:
                return MyApplication.getContext().getString(R.string.guild_donated, bean.nickName, bean.donatePrice);
            default:
                return null;
        }
    }
}
