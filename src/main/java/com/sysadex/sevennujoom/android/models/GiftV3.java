/*
 * Describes a gift as parsed by fastjson from server JSON under short keys and as cached in the
 * local "giftV3" table. getColumns declares the table's columns, getValues turns the stored fields
 * into a row keyed by column name, and setValues reads a row back by the fixed INDEX_ positions,
 * so the three and the index constants must stay aligned. The query, update and delete helpers
 * select rows by play type, gid, online flag or gift type through the base model's query,
 * querySingle and delete. getGiftTagUrl derives a label icon URL from the JSON kept in
 * giftLableStr, preferring the entry for the app's saved language. Public fields carry per-sending
 * state such as sender, room and repeat count and are not part of the row.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.database.DatabaseHelper;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;

import java.io.Serializable;
import java.util.List;

public class GiftV3 extends BaseModel {

    public static final String BIG_DIAMOND = "Diamond";
    public static final String BIG_DIAMOND2 = "diamond2";

    public static final String COL_ANIM_NAME = "anim_name";            // 动画文件名字
    public static final String COL_AUDIO_PATH = "audio_path";          // 音频文件存放在本地的路径
    public static final String COL_FLAG = "flag";
    public static final String COL_GID = "gid";                        // 礼物id
    public static final String COL_IS_SHOW = "isShow";                 // 礼物是否显示
    public static final String COL_LAN_AR = "ar";                      // 阿拉伯语
    public static final String COL_LAN_EN = "en";                      // 英语
    public static final String COL_NAME = "name";                      // 礼物名称
    public static final String COL_PIC = "pic";                        // 礼物图片
    public static final String COL_PLAY_TYPE = "play_type";            // 播放类型  1-普通的；2-音频；3-ＨＴＭＬ
    public static final String COL_PRICE = "price";                    // 礼物价格
    public static final String COL_RES = "res";                        // 礼物效果资源
    public static final String COL_VALUE = "value";                    // 显示值
    public static final String COL_JS_PATH = "js_path";                // js相对路径
    public static final String COL_GIFT_TAG = "giftTag";
    public static final String COL_GIFT_LABLE_STR = "giftLableStr";

    /**
     * These values drive isAudioGift, isH5Gift and queryAudioList; any play type other than 2 or 3
     * counts as neither audio nor HTML.
     */
    public static int PLAY_TYPE_NORMAL = 1;
    public static int PLAY_TYPE_AUDIO = 2;
    public static int PLAY_TYPE_HTML = 3;

    public static final String COL_IS_PAYTYPE = "payType";                // 价格类型，0代表coin，1代表diamond
    public static final String COL_IS_UPORDOWN = "isUpOrDown";                // 礼物是否下线或上线，0代表上线

    //礼物类型，表情礼物为GIFT_TYPE_FACEU
    public static final String COL_GIFT_TYPE = "gifttype";
    /**
     * isFaceuGift, queryFaceuGift and deleteFaceuGift all compare the gifttype field or column
     * against this value.
     */
    public static int GIFT_TYPE_FACEU = 14;//表情魔术值
    public static final String COL_GIFT_NO = "no";


    /**
     * Cursor positions for setValues; they start at 1 and follow the order getColumns appends
     * columns after the base ones, from flag at 1 to no at 20. A new column must be appended in
     * getColumns and given the next index here.
     */
    public static final int INDEX_FLAG = 1;
    public static final int INDEX_GID = 2;
    public static final int INDEX_IS_SHOW = 3;
    public static final int INDEX_LAN_EN = 4;
    public static final int INDEX_LAN_AR = 5;
    public static final int INDEX_NAME = 6;
    public static final int INDEX_PIC = 7;
    public static final int INDEX_PLAY_TYPE = 8;
    public static final int INDEX_PRICE = 9;
    public static final int INDEX_RES = 10;
    public static final int INDEX_VALUE = 11;
    public static final int INDEX_JS_PATH = 12;
    public static final int INDEX_AUDIO_PATH = 13;
    public static final int INDEX_ANIM_NAME = 14;
    public static final int INDEX_GIFT_TAG = 15;
    public static final int INDEX_GIFT_LABLE_STR = 16;
    public static final int INDEX_GIFT_UPORDOWN = 17;
    public static final int INDEX_GIFT_PAYTYPE = 18;
    public static final int INDEX_GIFT_TYPE = 19;
    public static final int INDEX_GIFT_NO = 20;

    public static final int TYPE_SEND_NORMAL = 0;
    public static final int TYPE_SEND_LEVEL = 1;
    public static final int TYPE_SEND_VIP = 2;      //vip
    /**
     * fastjson maps server JSON to these fields under the short keys named in the annotations;
     * giftLableStr keeps a raw JSON string that getGiftTagUrl parses on each call.
     */
    @JSONField(name = "gl")
    private String giftLableStr;
    private int giftTag;
    @JSONField(name = "gsh")
    private int isUpOrDown;
    @JSONField(name = "gpt")
    private int payType;//0/1
    @JSONField(name = "no")
    private int no;
    @JSONField(name = "gt")
    private int giftType;
    /**
     * The language object is not stored as one column: getValues flattens it into the en and ar
     * columns and setValues rebuilds it from them.
     */
    @JSONField(name = "lg")
    private LanguageBean language;
    private String js_path;
    private String audio_path;
    private String animName;
    @JSONField(name = "n")
    private String name;
    @JSONField(name = "gr")
    private String res;
    @JSONField(name = "scv")
    private String value;
    @JSONField(name = "id")
    private int gid;
    /**
     * onceNum and the other public fields in this class appear in none of getColumns, getValues or
     * setValues, so they exist only on the in-memory object, e.g. the sender details, repeat count
     * and package state of one received gift.
     */
    public int onceNum = 0;
    @JSONField(name = "sh")
    private int isshow;
    @JSONField(name = "cb")
    private int price;
    @JSONField(name = "sc")
    private int flag;
    @JSONField(name = "gp")
    private String pic;
    @JSONField(name = "pt")
    private int playType;
    /**
     * repeat starts at 1, so a gift counts once until a caller raises it.
     */
    public int repeat = 1;//连击
    public boolean isDiamondGift = false;

    public long receiveTime;
    public int roomId;
    public String sender;
    public String senderId;
    public String toName; //该礼物送给谁的名字
    public String senderPic;
    public String userId;
    public boolean isEmpty;
    public int senderVip;
    public int soundId;
    public int stroeType;

    //用户头像框和全家标记
    public List<UserCenterIconListView.Icon> userIcons;
    //网页版头像框和全家标记
    public List<UserCenterIconListView.Icon> webUserIcons;
    //粉丝等级
    public int fansLevel;
    //通过背包送出去的礼物
    public boolean isPackageGift;
    //礼包礼物数量
    public int packageNum;
    //需要送出去的表情id,用来记录每次选择发送的表情礼物
    public String faceuSendId;
    public int diamondNum = 0;

    public GiftV3() {
        super();
        table = "giftV3";
    }

    /**
     * Copies the identity, price, type and playback fields into a fresh object; null in gives null
     * out. language, res, isshow, giftTag, giftLableStr and all public fields are not copied and
     * keep their defaults, e.g. repeat 1 and a null language.
     */
    public static GiftV3 copy(GiftV3 gift) {

        GiftV3 giftV3 = null;
        if (gift != null) {
            giftV3 = new GiftV3();
            giftV3.setFlag(gift.getFlag());
            giftV3.setGid(gift.getGid());
            giftV3.setName(gift.getName());
            giftV3.setPic(gift.getPic());
            giftV3.setPayType(gift.getPayType());
            giftV3.setPrice(gift.getPrice());
            giftV3.setGiftType(gift.getGiftType());
            giftV3.setNo(gift.getNo());
            giftV3.setIsUpOrDown(gift.getIsUpOrDown());
            giftV3.setPlayType(gift.getPlayType());
            giftV3.setAnimName(gift.getAnimName());
            giftV3.setJs_path(gift.getJs_path());
            giftV3.setAudio_path(gift.getAudio_path());
            giftV3.setValue(gift.getValue());
        }
        return giftV3;
    }

    /**
     * Removes every cached row whose gifttype is 14, passing the value as a bound argument to the
     * base delete.
     */
    public void deleteFaceuGift(Context context) {
        this.delete(context, COL_GIFT_TYPE + "=?", new String[]{String.valueOf(GIFT_TYPE_FACEU)});
    }

    public String getAnimName() {
        return animName;
    }

    public String getAudio_path() {
        return audio_path;
    }

    /**
     * Schema string for the giftV3 table; en and ar are declared VARCHAR(10), which SQLite does
     * not enforce as a length limit, and the rest as INTEGER or TEXT.
     */
    @Override
    protected String getColumns() {
        String initials = super.getColumns();
        StringBuffer sb = new StringBuffer();
        sb.append(initials);
        sb.append(",").append(COL_FLAG).append(" INTEGER");
        sb.append(",").append(COL_GID).append(" INTEGER");
        sb.append(",").append(COL_IS_SHOW).append(" INTEGER");
        sb.append(",").append(COL_LAN_EN).append(" VARCHAR(" + 10 + ")");
        sb.append(",").append(COL_LAN_AR).append(" VARCHAR(" + 10 + ")");
        sb.append(",").append(COL_NAME).append(" TEXT");
        sb.append(",").append(COL_PIC).append(" TEXT");
        sb.append(",").append(COL_PLAY_TYPE).append(" INTEGER");
        sb.append(",").append(COL_PRICE).append(" INTEGER");
        sb.append(",").append(COL_RES).append(" TEXT");
        sb.append(",").append(COL_VALUE).append(" TEXT");
        sb.append(",").append(COL_JS_PATH).append(" TEXT");
        sb.append(",").append(COL_AUDIO_PATH).append(" TEXT");
        sb.append(",").append(COL_ANIM_NAME).append(" TEXT");
        sb.append(",").append(COL_GIFT_TAG).append(" INTEGER");
        sb.append(",").append(COL_GIFT_LABLE_STR).append(" TEXT");
        sb.append(",").append(COL_IS_UPORDOWN).append(" INTEGER");
        sb.append(",").append(COL_IS_PAYTYPE).append(" INTEGER");
        sb.append(",").append(COL_GIFT_TYPE).append(" INTEGER");
        sb.append(",").append(COL_GIFT_NO).append(" INTEGER");
        return sb.toString();
    }

    public int getFlag() {
        return flag;
    }

    public int getGid() {
        return gid;
    }

    public String getGiftLableStr() {
        return giftLableStr;
    }

    public int getGiftTag() {
        return giftTag;
    }

    /**
     * Cached result of getGiftTagUrl; each call with a non-empty label string overwrites it, so a
     * value from setGiftTagUrl does not survive that call.
     */
    private String giftTagUrl;

    /**
     * Resolves the label icon URL from giftLableStr: the top-level "i" value is the default, and
     * an "i" under the "lg" entry for the app's saved language replaces it. Example:
     * {"i":"a.png","lg":{"ar":{"i":"b.png"}}} gives "b.png" when the stored language is "ar" and
     * "a.png" for any other; a null or empty label string gives "" without touching the cached
     * field.
     */
    public String getGiftTagUrl() {
        if (giftLableStr != null && !"".equals(giftLableStr)) {
            JSONObject object = JSON.parseObject(giftLableStr);
            // Reset first so a label without any "i" key yields "" rather than an earlier result.
            giftTagUrl = "";
            if (object != null) {
                if (object.containsKey("i")) {
                    giftTagUrl = object.getString("i");
                }
            }
            if (object != null && object.containsKey("lg")) {
                JSONObject objectlg = object.getJSONObject("lg");
                String language = MyApplication.appStatusPrefs.getString("language", "");
                if (objectlg != null && objectlg.containsKey(language)) {
                    JSONObject obj = objectlg.getJSONObject(language);
                    if (obj != null && obj.containsKey("i")) {
                        giftTagUrl = obj.getString("i");
                    }
                }
            }
            return giftTagUrl;
        }
        return "";
    }

    public int getGiftType() {
        return giftType;
    }

    public int getIsUpOrDown() {
        return isUpOrDown;
    }

    public int getIsshow() {
        return isshow;
    }

    public String getJs_path() {
        return js_path;
    }

    public LanguageBean getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public int getPayType() {
        return payType;
    }

    public String getPic() {
        return pic;
    }

    public int getPlayType() {
        return playType;
    }

    public int getPrice() {
        return price;
    }

    public String getRes() {
        return res;
    }

    public String getValue() {
        return value;
    }

    /**
     * Columns are keyed by name, so the put order need not follow getColumns; a null language is
     * written as "" in both en and ar.
     */
    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COL_FLAG, flag);
        values.put(COL_GID, gid);
        values.put(COL_IS_SHOW, isshow);
        values.put(COL_LAN_EN, (language == null) ? "" : language.en);
        values.put(COL_LAN_AR, (language == null) ? "" : language.ar);
        values.put(COL_NAME, name);
        values.put(COL_PIC, pic);
        values.put(COL_PLAY_TYPE, playType);
        values.put(COL_PRICE, price);
        values.put(COL_RES, res);
        values.put(COL_VALUE, value);
        values.put(COL_JS_PATH, js_path);
        values.put(COL_AUDIO_PATH, audio_path);
        values.put(COL_ANIM_NAME, animName);
        values.put(COL_GIFT_TAG, giftTag);
        values.put(COL_GIFT_LABLE_STR, giftLableStr);
        values.put(COL_GIFT_TYPE, giftType);
        values.put(COL_IS_UPORDOWN, isUpOrDown);
        values.put(COL_IS_PAYTYPE, payType);
        values.put(COL_GIFT_NO, no);
        return values;
    }

    /**
     * 是否是音频礼物
     */
    public boolean isAudioGift() {
        return playType == PLAY_TYPE_AUDIO;
    }

    public boolean isFaceuGift() {
        return giftType == GIFT_TYPE_FACEU;
    }


    public boolean isH5Gift() {
        return playType == PLAY_TYPE_HTML;
    }

    /**
     * payType 0 means coin and 1 means diamond per the PAY_TYPE_ constants at the end of the
     * class; any other value makes both this check and isPayForDiamond false.
     */
    public boolean isPayForCoin() {
        return payType == PAY_TYPE_COIN;
    }

    public boolean isPayForDiamond() {
        return payType == PAY_TYPE_DIAMOND;
    }

    /**
     * Null or empty res means nothing to fetch; otherwise only a name ending in ".zip" needs
     * loading, and the check is case-sensitive, so "fx.ZIP" returns false.
     */
    public boolean needLoadRes() {
        if (TextUtils.isEmpty(res)) {
            return false;
        }
        return res.endsWith(".zip");
    }

    /**
     * 查询所有的语音类型的礼物
     */
    public List<GiftV3> queryAudioList(Context context) {
        // Lists the rows whose play_type column is 2.
        return query(context, COL_PLAY_TYPE + "=?", new String[]{String.valueOf(PLAY_TYPE_AUDIO)}, null);
    }

    /**
     * Matches the gid column against the string argument and casts the single result back to
     * GiftV3.
     */
    public GiftV3 queryByGid(Context context, String gid) {
        return (GiftV3) querySingle(context, COL_GID + "=?", new String[]{gid});
    }

    /**
     * A null or one-element array uses plain equality with the array passed as is; longer arrays
     * get one placeholder per id, e.g. three ids produce "gid IN (?,?,?)" with the array bound in
     * order.
     */
    public List<GiftV3> queryByGids(Context context, String[] params) {
        if (params == null || params.length <= 1) {
            return query(context, COL_GID + "=?", params);
        }
        StringBuilder sb = new StringBuilder(COL_GID + " IN (?");
        for (int i = 1; i < params.length; i++) {
            sb.append(",?");
        }
        sb.append(")");
        return query(context, sb.toString(), params);
    }

    /**
     * 查询所有上线的礼物
     */
    public List<GiftV3> queryCanShow(Context context) {
        // Online gifts are those whose isUpOrDown column is 0.
        return query(context, COL_IS_UPORDOWN + "=?", new String[]{String.valueOf(0)}, null);
    }

    public List<GiftV3> queryFaceuGift(Context context) {
        return query(context, COL_GIFT_TYPE + "=?", new String[]{String.valueOf(GIFT_TYPE_FACEU)});
    }


    public void setAnimName(String animName) {
        this.animName = animName;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGiftLableStr(String giftLableStr) {
        this.giftLableStr = giftLableStr;
    }

    public void setGiftTag(int giftTag) {
        this.giftTag = giftTag;
    }

    public void setGiftTagUrl(String giftTagUrl) {
        this.giftTagUrl = giftTagUrl;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setIsUpOrDown(int isUpOrDown) {
        this.isUpOrDown = isUpOrDown;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public void setJs_path(String js_path) {
        this.js_path = js_path;
    }

    public void setLanguage(LanguageBean language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Base fields are read first; a new LanguageBean is always built, so language is non-null
     * after loading even when en and ar hold null.
     */
    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        flag = cursor.getInt(INDEX_FLAG);
        gid = cursor.getInt(INDEX_GID);
        isshow = cursor.getInt(INDEX_IS_SHOW);
        language = new LanguageBean();
        language.en = cursor.getString(INDEX_LAN_EN);
        language.ar = cursor.getString(INDEX_LAN_AR);
        name = cursor.getString(INDEX_NAME);
        pic = cursor.getString(INDEX_PIC);
        playType = cursor.getInt(INDEX_PLAY_TYPE);
        price = cursor.getInt(INDEX_PRICE);
        res = cursor.getString(INDEX_RES);
        value = cursor.getString(INDEX_VALUE);
        js_path = cursor.getString(INDEX_JS_PATH);
        audio_path = cursor.getString(INDEX_AUDIO_PATH);
        animName = cursor.getString(INDEX_ANIM_NAME);
        giftTag = cursor.getInt(INDEX_GIFT_TAG);
        giftLableStr = cursor.getString(INDEX_GIFT_LABLE_STR);
        isUpOrDown = cursor.getInt(INDEX_GIFT_UPORDOWN);
        payType = cursor.getInt(INDEX_GIFT_PAYTYPE);
        giftType = cursor.getInt(INDEX_GIFT_TYPE);
        no = cursor.getInt(INDEX_GIFT_NO);
    }

    /**
     * Writes all of this object's column values to every row whose gid equals the argument, which
     * may differ from this object's own gid; the application context is used to get the shared
     * helper.
     */
    public void update(Context context, int gid) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context.getApplicationContext());
        helper.updateRow(table, getValues(), COL_GID + "=?", new String[]{String.valueOf(gid)});
    }

    public static int PAY_TYPE_COIN = 0;//coin价格
    public static int PAY_TYPE_DIAMOND = 1;//钻石价格


    /**
     * The outer class reads and writes en and ar directly in getValues and setValues, bypassing
     * these accessors.
     */
    public static class LanguageBean implements Serializable {

        @JSONField(name = "en")
        private String en;
        @JSONField(name = "ar")
        private String ar;

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public String getAr() {
            return ar;
        }

        public void setAr(String ar) {
            this.ar = ar;
        }
    }

}
