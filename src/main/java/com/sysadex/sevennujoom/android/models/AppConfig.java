/*
 * Holds a set of app configuration values as one row of the app_config table: text fields for
 * bars, icons and chat addresses, three JSON objects of placeholder strings, and a UGC live code
 * with its message. getColumns declares the columns after the base class's own, getValues writes
 * every field for storage, and setValues reads them back by fixed position, so the three must keep
 * one column order. The placeholder objects are stored as JSON text and parsed again on load, and
 * callers read them one key at a time through small getters instead of receiving the objects.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.StringUtils;

public class AppConfig extends BaseModel {

    private static final long serialVersionUID = 1L;

    public static final String COLUMN_NAME_TOP_BAR = "top_bar";
    public static final String COLUMN_NAME_CHAT_PLACEHOLDER = "chat_placeholder";
    public static final String COLUMN_NAME_FLOWER = "flower";
    public static final String COLUMN_NAME_SIDE_BAR = "side_bar";
    public static final String COLUMN_NAME_EXP_ICON = "exp_icon";
    public static final String COLUMN_NAME_PENDANT = "pendant";
    public static final String COLUMN_NAME_LOGIN_PLACEHOLDER = "login_placeholder";
    public static final String COLUMN_NAME_CHAT_ADDRESS = "chat_address";
    public static final String COLUMN_NAME_ROOMTEXTHOLDER = "roomtext_placeholder";
    public static final String COLUMN_NAME_UGC_LIVE_CODE = "ugc_live_code";
    public static final String COLUMN_NAME_UGC_LIVE_MESSAGE = "ugc_live_message";
    /**
     * Cursor positions read by setValues. They count from 1 in the order getColumns appends the
     * columns, and index 9 (COLUMN_INDEX_ROM_NEXT) is the roomtext placeholder column, so adding
     * or reordering a column in getColumns means shifting these numbers too.
     */
    private final static int COLUMN_INDEX_TOP_BAR = 1;
    private final static int COLUMN_INDEX_CHAT_PLACEHOLDER = 2;
    private final static int COLUMN_INDEX_FLOWER = 3;
    private final static int COLUMN_INDEX_SIDE_BAR = 4;
    private final static int COLUMN_INDEX_EXP_ICON = 5;
    private final static int COLUMN_INDEX_PENDANT = 6;
    private final static int COLUMN_INDEX_LOGIN_PLACEHOLDER = 7;
    private final static int COLUMN_INDEX_CHAT_ADDRESS = 8;
    private final static int COLUMN_INDEX_ROM_NEXT = 9;
    private final static int COLUMN_INDEX_UGC_LIVE_CODE = 10;
    private final static int COLUMN_INDEX_UGC_LIVE_MESSAGE = 11;

    private String topBar;
    /**
     * Placeholder maps from a key to display text. The constructor sets each to an empty object,
     * so the key getters return null for a missing key instead of failing when no row has been
     * loaded.
     */
    private JSONObject chatPlaceHolder;
    private JSONObject loginPlaceHolder;
    private JSONObject roomTxtPlaceHolder;
    private String flower;
    private String pendant;
    private String sideBar;
    private String exp_icon;
    /**
     * Comma-separated chat addresses, split into an array by getChatAddrs.
     */
    private String chatAddress;
    /**
     * Whether users may start a UGC live (0) or not, and the message shown when not.
     */
    private int ugcLiveCode;
    private String ugcLiveMessage;

    /**
     * Sets the table name the base class works on and starts with empty placeholder objects, which
     * getValues writes as {} when nothing else was set.
     */
    public AppConfig() {
        table = "app_config";
        chatPlaceHolder = new JSONObject();
        loginPlaceHolder = new JSONObject();
        roomTxtPlaceHolder = new JSONObject();
    }

    public String getChatAddress() {
        return chatAddress;
    }

    /**
     * Returns null for a null or empty value; otherwise splits on commas, so "a,b" gives two
     * entries and a trailing comma adds no empty last entry.
     */
    public String[] getChatAddrs() {
        return TextUtils.isEmpty(chatAddress) ? null : chatAddress.split(",");
    }

    public String getChatPlaceHolder(String key) {
        return chatPlaceHolder.getString(key);
    }

    @Override
    protected String getColumns() {
        // Extends the base column list. The placeholder columns hold JSON text; the chat
        // placeholder and the UGC message get 1024 characters, the other text columns 256.
        String clumns = super.getColumns();
        clumns += ("," + COLUMN_NAME_TOP_BAR + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_CHAT_PLACEHOLDER + " VARCHAR(1024)");
        clumns += ("," + COLUMN_NAME_FLOWER + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_SIDE_BAR + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_EXP_ICON + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_PENDANT + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_LOGIN_PLACEHOLDER + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_CHAT_ADDRESS + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_ROOMTEXTHOLDER + " VARCHAR(256)");
        clumns += ("," + COLUMN_NAME_UGC_LIVE_CODE + " INTEGER");
        clumns += ("," + COLUMN_NAME_UGC_LIVE_MESSAGE + " VARCHAR(1024)");
        return clumns;
    }

    public String getFlower() {
        return flower;
    }

    public String getLoginPlaceHolder(String key) {
        return loginPlaceHolder.getString(key);
    }

    public String getRoomTxtPlaceHolder(String key) {
        return roomTxtPlaceHolder.getString(key);
    }

    public String getSideBar() {
        return sideBar;
    }

    public String getTopBar() {
        return topBar;
    }

    @Override
    protected ContentValues getValues() {
        // Placeholder objects go in as JSON text and the code as an integer. String fields are put
        // even when null, so their columns receive NULL.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_TOP_BAR, topBar);
        values.put(COLUMN_NAME_CHAT_PLACEHOLDER, chatPlaceHolder.toJSONString());
        values.put(COLUMN_NAME_FLOWER, flower);
        values.put(COLUMN_NAME_SIDE_BAR, sideBar);
        values.put(COLUMN_NAME_EXP_ICON, exp_icon);
        values.put(COLUMN_NAME_PENDANT, pendant);
        values.put(COLUMN_NAME_LOGIN_PLACEHOLDER, loginPlaceHolder.toJSONString());
        values.put(COLUMN_NAME_CHAT_ADDRESS, chatAddress);
        values.put(COLUMN_NAME_ROOMTEXTHOLDER, roomTxtPlaceHolder.toJSONString());
        values.put(COLUMN_NAME_UGC_LIVE_CODE, ugcLiveCode);
        values.put(COLUMN_NAME_UGC_LIVE_MESSAGE, ugcLiveMessage);
        return values;
    }

    public void setChatAddress(String chatAddress) {
        this.chatAddress = chatAddress;
    }

    public void setChatPlaceHolder(JSONObject chatPlaceHolder) {
        this.chatPlaceHolder = chatPlaceHolder;
    }

    public void setExp_icon(String exp_icon) {
        this.exp_icon = exp_icon;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public void setLoginPlaceHolder(JSONObject loginPlaceHolder) {
        this.loginPlaceHolder = loginPlaceHolder;
    }

    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    public void setRoomTxtPlaceHolder(JSONObject roomTxtPlaceHoldernew) {
        this.roomTxtPlaceHolder = roomTxtPlaceHoldernew;
    }

    public void setSideBar(String sideBar) {
        this.sideBar = sideBar;
    }

    public void setTopBar(String topBar) {
        this.topBar = topBar;
    }

    public int getUgcLiveCode() {
        return ugcLiveCode;
    }

    public void setUgcLiveCode(int ugcLiveCode) {
        this.ugcLiveCode = ugcLiveCode;
    }

    public String getUgcLiveMessage() {
        return ugcLiveMessage;
    }

    public void setUgcLiveMessage(String ugcLiveMessage) {
        this.ugcLiveMessage = ugcLiveMessage;
    }

    @Override
    protected void setValues(Cursor cursor) {
        // The base class reads its own columns first; this model's columns are then read by the
        // positions above.
        super.setValues(cursor);
        topBar = cursor.getString(COLUMN_INDEX_TOP_BAR);
        String plhatJson = cursor.getString(COLUMN_INDEX_CHAT_PLACEHOLDER);
        flower = cursor.getString(COLUMN_INDEX_FLOWER);
        sideBar = cursor.getString(COLUMN_INDEX_SIDE_BAR);
        exp_icon = cursor.getString(COLUMN_INDEX_EXP_ICON);
        pendant = cursor.getString(COLUMN_INDEX_PENDANT);
        String roomTxtPlaceHoldernew = cursor.getString(COLUMN_INDEX_ROM_NEXT);
        String loginJson = cursor.getString(COLUMN_INDEX_LOGIN_PLACEHOLDER);


        // A JSON column replaces its object only when the text is non-empty; otherwise the object
        // already held, empty after construction, is kept, so key lookups still work.
        if (StringUtils.isNotEmpty(plhatJson)) {
            chatPlaceHolder = JSONObject.parseObject(plhatJson);
        }
        if (StringUtils.isNotEmpty(roomTxtPlaceHoldernew)) {
            roomTxtPlaceHolder = JSONObject.parseObject(roomTxtPlaceHoldernew);
        }
        if (StringUtils.isNotEmpty(loginJson)) {
            loginPlaceHolder = JSONObject.parseObject(loginJson);
        }
        chatAddress = cursor.getString(COLUMN_INDEX_CHAT_ADDRESS);
        ugcLiveCode = cursor.getInt(COLUMN_INDEX_UGC_LIVE_CODE);
        ugcLiveMessage = cursor.getString(COLUMN_INDEX_UGC_LIVE_MESSAGE);
    }
}
