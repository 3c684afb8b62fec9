package com.sysadex.sevennujoom.home.audio.room;

import com.alibaba.fastjson.TypeReference;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

import java.util.List;

/**
 * The room lists of the home pages (under {@code <server>/service/chat/room/v3}), each reply's
 * dataInfo a list of rooms (AudioRoom):
 * <ul>
 * <li>{@code GET /list} (no, size): the open rooms, most visited first</li>
 * <li>{@code GET /related}: the rooms of the hosts the user follows and the rooms the user was in
 * lately</li>
 * </ul>
 */
public class AudioRoomApi {

    /**
     * The number of rooms asked for per page. AudioRoomPresenter reads a reply with fewer rooms as
     * the last page.
     */
    public static final int PAGE_SIZE = 20;

    private AudioRoomApi() {
    }

    /**
     * Callers pass 1 for the first page and count up from there.
     */
    public static void loadRooms(int page, ChatRoomApi.Reply<List<AudioRoom>> reply) {
        HttpRequest request = new HttpRequest(RequestFactory.getServiceUrl("/chat/room/v3/list"))
                .addParam("no", page).addParam("size", PAGE_SIZE);
        ChatRoomApi.call(request, new TypeReference<List<AudioRoom>>() {
        }.getType(), reply);
    }

    /**
     * Not paged: the whole related list comes in one reply.
     */
    public static void loadRelatedRooms(ChatRoomApi.Reply<List<AudioRoom>> reply) {
        HttpRequest request = new HttpRequest(RequestFactory.getServiceUrl("/chat/room/v3/related"));
        ChatRoomApi.call(request, new TypeReference<List<AudioRoom>>() {
        }.getType(), reply);
    }
}
