package com.sysadex.sevennujoom.android.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;

/**
 * Reads and writes the JSON messages of the global socket: {"mid": command id, "info": {...}}.
 */
public class MessageParser {

    /**
     * Command id of the request that binds the logged-in user's login key to the connection.
     */
    public static final int COMMAND_BIND_LOGIN_KEY = 1;

    /**
     * Created eagerly, with no state, so one instance serves every caller.
     */
    private static final MessageParser instance = new MessageParser();

    public static MessageParser getInstance() {
        return instance;
    }

    private MessageParser() {
    }

    /**
     * Gives null for empty or malformed text.
     */
    public BaseMessage parse(String message) {
        // Null and empty text return null without a log entry; only malformed text is logged, with
        // its content.
        if (message == null || message.length() == 0) {
            return null;
        }
        try {
            // Text that is not a JSON object throws and ends in the catch below.
            return JSON.parseObject(message, BaseMessage.class);
        } catch (Exception e) {
            Logger.e("MessageParser", "bad socket message " + message, e);
            return null;
        }
    }

    /**
     * Same as parse.
     */
    public BaseMessage parseMessage(String message) {
        return parse(message);
    }

    /**
     * {"mid":1,"info":{"loginKey":"...","_v":"..."}}, with the app version token as "_v" like the
     * room login.
     */
    public String buildBindLoginKey(String loginKey) {
        JSONObject info = new JSONObject();
        // A null loginKey is left out of the text, since fastjson skips null values by default.
        info.put("loginKey", loginKey);
        // Read on every call, so the token is the one current when the message is built.
        info.put("_v", AppConstants.versionName);
        JSONObject message = new JSONObject();
        message.put("mid", COMMAND_BIND_LOGIN_KEY);
        message.put("info", info);
        return message.toJSONString();
    }
}
