/*
 * Models one privilege row, stored in a local table and deserialized from JSON that uses short
 * keys (n, d, p, lg). getColumns declares the columns and getValues writes them. setValues reads
 * them back by fixed positions 1 through 6, which follow the order getColumns appends them, so
 * reordering one breaks the other. Name and description are localized on each read: getName and
 * getDesc parse languageData, look up the entry for the app's help_language string, and fall back
 * to the plain fields.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.StringUtils;

/**
 * 
 * 特权表
 * 
 */
public class VipPrivilege extends BaseModel {
    public static final String COLUMN_NAME_LANGUAGE_DATA = "languageData";
    public static final String COLUMN_NAME_ISVIP = "isVip";
    public static final String COLUMN_NAME_ISSVIP = "isSvip";
    private static final String COLUMN_NAME_DESCRIPTION = "desc";
    private static final String COLUMN_NAME_PIC = "androidPic";
    private static final String COLUMN_NAME_NAME = "name";
    /**
     * These positions match the order getColumns appends the columns after the base ones, and the
     * literal indexes setValues reads.
     */
    private static final int INDEX_NAME = 1;
    private static final int INDEX_DESCRIPTION = 2;
    private static final int INDEX_PIC = 3;
    private static final int INDEX_ISVIP = 4;
    private static final int INDEX_ISSVIP = 5;
    private static final int INDEX_LANGUAGE_DATA = 6;
    private static final long serialVersionUID = -5188240546616718254L;

    @JSONField(name = "n")
    private String name;
    @JSONField(name = "d")
    private String desc;
    @JSONField(name = "p")
    private String andoridPic;

    private int isVip;
    private int isSvip;
    @JSONField(name = "lg")
    private String languageData;

    /**
     * setLanguageData fills this, but getName and getDesc parse languageData again on each call
     * instead of reading it.
     */
    JSONObject json;

    public String getAndoridPic() {
        return andoridPic;
    }

    @Override
    protected String getColumns() {
        // Each definition starts with a comma so it joins the base class's column list into one
        // comma-separated string.
        StringBuffer sb = new StringBuffer();
        sb.append(super.getColumns());
        sb.append("," + COLUMN_NAME_NAME + " TEXT");
        sb.append("," + COLUMN_NAME_DESCRIPTION + " TEXT");
        sb.append("," + COLUMN_NAME_PIC + " TEXT");
        sb.append("," + COLUMN_NAME_ISVIP + " INTEGER");
        sb.append("," + COLUMN_NAME_ISSVIP + " INTEGER");
        sb.append("," + COLUMN_NAME_LANGUAGE_DATA + " TEXT");
        return sb.toString();
    }

    /**
     * Example: with help_language "ar" and languageData {"ar":{"d":"X"}}, this returns "X". If
     * "ar" is absent, its object lacks "d", or the text parses to nothing, it returns desc.
     */
    public String getDesc(Context context) {
        String language = context.getResources().getString(R.string.help_language);
        JSONObject json = JSONObject.parseObject(languageData);
        if (json != null && json.containsKey(language)) {
            JSONObject lanJson = json.getJSONObject(language);
            if (lanJson.containsKey("d")) {
                return lanJson.getString("d");
            }
        }
        return desc;
    }

    public int getIsSvip() {
        return isSvip;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getLanguageData() {
        return languageData;
    }

    /**
     * Same lookup as getDesc but reads key "n". Example: {"ar":{"n":"Y"}} gives "Y" when the
     * language is "ar", otherwise name.
     */
    public String getName(Context context) {
        String language = context.getResources().getString(R.string.help_language);
        JSONObject json = JSONObject.parseObject(languageData);
        if (json != null && json.containsKey(language)) {
            JSONObject lanJson = json.getJSONObject(language);
            if (lanJson.containsKey("n")) {
                return lanJson.getString("n");
            }
        }
        return name;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues contentValues = new ContentValues();
        // The id inherited from the base model is written under the standard _ID column.
        contentValues.put(BaseColumns._ID, id);
        contentValues.put(COLUMN_NAME_NAME, name);
        contentValues.put(COLUMN_NAME_DESCRIPTION, desc);
        contentValues.put(COLUMN_NAME_PIC, andoridPic);
        contentValues.put(COLUMN_NAME_ISVIP, isVip);
        contentValues.put(COLUMN_NAME_ISSVIP, isSvip);
        contentValues.put(COLUMN_NAME_LANGUAGE_DATA, languageData);
        return contentValues;
    }

    public void setAndoridPic(String icon) {
        this.andoridPic = icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsSvip(int isSvip) {
        this.isSvip = isSvip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLanguageData(String languageData) {
        this.languageData = languageData;
        // Empty or null text skips parsing, so json keeps whatever it held before.
        if (StringUtils.isNotEmpty(languageData)) {
            json = JSONObject.parseObject(languageData);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        name = cursor.getString(1);
        desc = cursor.getString(2);
        andoridPic = cursor.getString(3);
        isVip = cursor.getInt(4);
        isSvip = cursor.getInt(5);
        languageData = cursor.getString(6);
        // Stored text goes through the setter so the json field is rebuilt from this row.
        setLanguageData(languageData);

    }

    @Override
    public String toString() {
        return "id:" + id + " pic:" + andoridPic + " name:" + name + " desc:" + desc + " isvip:" + isVip + " issvip:" + isSvip;
    }

    public VipPrivilege() {
        super();
        // Sets the inherited table name for this model to "privilege".
        table = "privilege";
    }
}
