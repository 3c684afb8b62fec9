package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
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
    private final String roomId;

    public GuildPresenter(Activity activity, EventSender eventSender, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() != RoomPushEvent.TYPE || ((RoomPushEvent) event).getCommandId() != ChatRoomApi.COMMAND_GUILD) {
            return;
        }
        RoomPushEvent push = (RoomPushEvent) event;
        JSONObject info = push.message.getInformation();
        MsgUibean.UnionSocketUiBean bean = push.getInfo(MsgUibean.UnionSocketUiBean.class);
        if (info == null || bean == null || (bean.roomId != 0 && !String.valueOf(bean.roomId).equals(roomId))) {
            return;
        }
        String text = describe(info.getIntValue("type"), bean);
        if (text != null && !activity.isFinishing()) {
            MsgUibean line = new MsgUibean(bean);
            line.msgType = MsgUibean.TYPE_NOTICE;
            line.content = text;
            eventSender.send(new ChatLineEvent(line));
        }
    }

    static String describe(int type, MsgUibean.UnionSocketUiBean bean) {
        switch (type) {
            case MsgUibean.UnionSocketType.JOIN:
                return bean.nickName + " joined the guild";
            case MsgUibean.UnionSocketType.EXIT:
                return bean.nickName + " left the guild";
            case MsgUibean.UnionSocketType.PROMOTE:
                return bean.toNickName + " was promoted to " + bean.dutiesName;
            case MsgUibean.UnionSocketType.REDUCE:
                return bean.toNickName + " was moved down to " + bean.dutiesName;
            case MsgUibean.UnionSocketType.LEVEL_UP:
                return "The guild reached level " + bean.level;
            case MsgUibean.UnionSocketType.USER_LEVEL_UP:
                return bean.nickName + " reached guild level " + bean.level;
            case MsgUibean.UnionSocketType.KICK:
                return bean.toNickName + " was removed from the guild";
            case MsgUibean.UnionSocketType.BLAST:
                return bean.nickName + " blasted";
            case MsgUibean.UnionSocketType.DISSOLVE:
                return "The guild was dissolved";
            case MsgUibean.UnionSocketType.BAN:
                return bean.toNickName + " was muted";
            case MsgUibean.UnionSocketType.UNBAN:
                return bean.toNickName + " may speak again";
            case MsgUibean.UnionSocketType.DONATE:
                return bean.nickName + " donated " + bean.donatePrice;
            default:
                return null;
        }
    }
}
