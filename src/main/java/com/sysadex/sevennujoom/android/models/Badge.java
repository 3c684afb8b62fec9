/*
 * Models a badge both as parsed from server JSON, where the short keys n, p, l and lg map onto the
 * fields, and as a row of the badge table. getColumns, getValues and setValues keep the same
 * column order, with language data stored as JSON text. getName(Context) picks a translated name
 * for the current resource language, getPic turns the stored relative path into a full address,
 * and queryUserBadgeList looks badges up by id in the local table, stopping at three.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

// 勋章
public class Badge extends BaseModel {

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_PIC = "pic";
    public static final String KEY_LINK_URL = "link";
    public static final String KEY_LANGUAGE_DATA = "language_data";
    /**
     * Largest number of badges queryUserBadgeList returns.
     */
    static final int COUNT_LIMIT = 3;
    // "id":5,
    // "n":"USA VIP",
    // "p":"/p/badge/125755520464.png",
    // "l":"/h1/c/1250",
    // "lg":{
    // "fra":{"n":"Rouge hôte"},
    // "cht":{"n":"USA VIP"},
    // "en":{"n":"USA VIP"}
    // }
    @JSONField(name = "n")
    private String name;
    @JSONField(name = "p")
    private String pic;
    @JSONField(name = "l")
    private String link;

    /**
     * Per-language entries keyed by the language strings that getName(Context) looks up, each
     * holding an "n" name.
     */
    @JSONField(name = "lg")
    private JSONObject languageData;

    /**
     * Cursor positions read by setValues, in the order getColumns appends the columns after the
     * base ones.
     */
    private final int INDEX_ID = 1;
    private final int INDEX_NAME = 2;
    private final int INDEX_PIC = 3;
    private final int INDEX_LINK_URL = 4;
    private final int INDEX_LANGUAGE_DATA = 5;

    public Badge() {
        this.table = "badge";
    }

    @Override
    protected String getColumns() {
        StringBuilder columnBuilder = new StringBuilder();
        columnBuilder.append(super.getColumns());
        columnBuilder.append("," + KEY_ID + " INTEGER");
        columnBuilder.append("," + KEY_NAME + " VARCHAR(256)");
        columnBuilder.append("," + KEY_PIC + " TEXT");
        columnBuilder.append("," + KEY_LINK_URL + " TEXT");
        columnBuilder.append("," + KEY_LANGUAGE_DATA + " TEXT");
        return columnBuilder.toString();
    }

    public JSONObject getLanguageData() {
        return languageData;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the language string from resources, parses that entry of languageData and returns its
     * "n" value; with language "en" and lg {"en":{"n":"USA VIP"}} it returns "USA VIP". When there
     * is no language data, no entry for the language, or no "n" in it, the plain name is returned.
     */
    public String getName(Context context) {
        String language = context.getResources().getString(R.string.help_language);
        if (null != languageData && languageData.containsKey(language)) {
            JSONObject languageJson = JsonUtils.parseJsonObject(languageData.getString(language));
            if (null != languageJson && languageJson.containsKey("n")) {
                return languageJson.getString("n");
            }
        }
        return name;
    }

    /**
     * Prefixes the resource address to the stored path. getValues writes the raw field, so the
     * table keeps the relative path and the prefix is not added twice.
     */
    public String getPic() {
        return AppConstants.resourceAddress + pic;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_NAME, name);
        values.put(KEY_PIC, pic);
        values.put(KEY_LINK_URL, link);
        // Language data is left out of the values when null, so this write does not set that
        // column.
        if (null != languageData) {
            values.put(KEY_LANGUAGE_DATA, languageData.toJSONString());
        }
        return values;
    }

    /**
     * queryUserBadgeList with the application's context.
     */
    public List<Badge> queryUserBadgeList(List<String> badgeList) {
        return queryUserBadgeList(MyApplication.getInstance(), badgeList);
    }

    /**
     * Queries the local table once per non-empty id, skips ids with no row, and returns as soon as
     * three badges are found. For ids ["5", "", "9", "12", "20"] with every row present it returns
     * badges 5, 9 and 12; the empty id is skipped and 20 is never queried. A null list gives an
     * empty list.
     */
    public List<Badge> queryUserBadgeList(Context context, List<String> badgeList) {
        List<Badge> result = new ArrayList<Badge>();
        if (null == badgeList) {
            return result;
        }
        int count = 0;
        for (String item : badgeList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            Badge temp = (Badge) querySingle(context, KEY_ID + "=?", new String[]{item});
            if (null == temp) {
                continue;
            }
            count++;
            result.add(temp);
            if (count == COUNT_LIMIT) {
                return result;
            }

        }
        return result;
    }

    public void setLanguageData(JSONObject languageData) {
        this.languageData = languageData;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Sets the id inherited from the base model, which getValues writes to the id column.
     */
    public void setThisId(int id) {
        this.id = id;
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        id = cursor.getInt(INDEX_ID);
        name = cursor.getString(INDEX_NAME);
        pic = cursor.getString(INDEX_PIC);
        link = cursor.getString(INDEX_LINK_URL);
        String languageDataStr = cursor.getString(INDEX_LANGUAGE_DATA);
        // Only non-empty text is parsed, so an empty column leaves any earlier language data in
        // place.
        if (StringUtils.isNotEmpty(languageDataStr)) {
            languageData = JSONObject.parseObject(languageDataStr);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("badge : ").append(id);
        builder.append(" name").append(" : ").append(name);
        builder.append(" pic").append(": ").append(pic);
        builder.append(" linkUrl:").append(link);
        return builder.toString();
    }

}
