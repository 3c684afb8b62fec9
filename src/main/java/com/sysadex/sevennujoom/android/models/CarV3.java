/*
 * Persists a car entry in the carV3 table and also carries fastjson key mappings, so the same
 * object can be filled from JSON and then written with insert or replace. getColumns, getValues
 * and setValues share one column order: _id, carId, en, ar, name, pic, renewalFees, resource,
 * showPrice, showType, jsName, jsPath. The nested LanguageBean holds the en and ar strings, which
 * are flattened into two columns. updateAnimValue and queryByCarId locate rows by carId rather
 * than _id.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.database.DatabaseHelper;

public class CarV3 extends BaseModel {

    /**
     * Kept equal to the key by setId; it is the value that updateAnimValue and queryByCarId match
     * on.
     */
    private int carId;

    private String jsPath;

    /**
     * Stored in the jsName column, not in a column named after this field.
     */
    private String animName;

    /**
     * Read from the JSON key lg; it is not a column itself but is split into the en and ar
     * columns.
     */
    @JSONField(name = "lg")
    private LanguageBean language;

    @JSONField(name = "n")
    private String name;

    @JSONField(name = "p")
    private String pic;

    @JSONField(name = "rf")
    private int renewalFees;

    @JSONField(name = "r")
    private String resource;

    @JSONField(name = "sp")
    private int showPrice;

    @JSONField(name = "st")
    private int showType;

    /**
     * Not part of getColumns, getValues or setValues, so it is never stored and is lost after a
     * reload.
     */
    public String userName;

    static final String COLUMN_CAR_ID = "carId";

    static final String COLUMN_LAN_EN = "en";

    static final String COLUMN_LAN_AR = "ar";

    static final String COLUMN_CAR_NAME = "name";

    static final String COLUMN_CAR_PIC = "pic";

    static final String COLUMN_CAR_RENEWALFEES = "renewalFees";

    static final String COLUMN_CAR_RESOURCE = "resource";

    static final String COLUMN_CAR_SHOW_PRICE = "showPrice";

    static final String COLUMN_CAR_SHOW_TYPE = "showType";

    static final String COLUMN_CAR_JS_NAME = "jsName";

    static final String COLUMN_CAR_JS_PATH = "jsPath";

    /**
     * Positions follow the append order in getColumns, with _id at 0; a column inserted there
     * shifts every index after it.
     */
    static final int INDEX_CAR_ID = 1;

    static final int INDEX_LAN_EN = 2;

    static final int INDEX_LAN_AR = 3;

    static final int INDEX_CAR_NAME = 4;

    static final int INDEX_CAR_PIC = 5;

    static final int INDEX_CAR_RENEWALFEES = 6;

    static final int INDEX_CAR_RESOURCE = 7;

    static final int INDEX_CAR_SHOW_PRICE = 8;

    static final int INDEX_CAR_SHOW_SHOW_TYPE = 9;

    /**
     * jsName is appended before jsPath in getColumns, hence 10 and 11 here.
     */
    static final int INDEX_CAR_SHOW_JS_NAME = 10;

    static final int INDEX_CAR_SHOW_JS_PATH = 11;

    public CarV3() {
        // Every instance, including those made by reflection in the BaseModel queries, targets
        // this table.
        table = "carV3";
    }

    public String getAnimName() {
        return animName;
    }

    public int getCarId() {
        return carId;
    }

    @Override
    protected String getColumns() {
        String sql = super.getColumns();
        StringBuffer sb = new StringBuffer();
        sb.append(sql);
        // Produces e.g. "_id integer primary key autoincrement,carId INTEGER,en VARCHAR(256),..."
        // with no spaces after the commas.
        sb.append(symbol).append(COLUMN_CAR_ID).append(" INTEGER");
        sb.append(symbol).append(COLUMN_LAN_EN).append(" VARCHAR(256)");
        sb.append(symbol).append(COLUMN_LAN_AR).append(" VARCHAR(256)");
        sb.append(symbol).append(COLUMN_CAR_NAME).append(" TEXT");
        sb.append(symbol).append(COLUMN_CAR_PIC).append(" TEXT");
        sb.append(symbol).append(COLUMN_CAR_RENEWALFEES).append(" INTEGER");
        sb.append(symbol).append(COLUMN_CAR_RESOURCE).append(" TEXT");
        sb.append(symbol).append(COLUMN_CAR_SHOW_PRICE).append(" INTEGER");
        sb.append(symbol).append(COLUMN_CAR_SHOW_TYPE).append(" INTEGER");
        sb.append(symbol).append(COLUMN_CAR_JS_NAME).append(" TEXT");
        sb.append(symbol).append(COLUMN_CAR_JS_PATH).append(" TEXT");
        return sb.toString();
    }

    public String getJsPath() {
        return jsPath;
    }

    public LanguageBean getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getRenewalFees() {
        return renewalFees;
    }

    public String getResource() {
        return resource;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public int getShowType() {
        return showType;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CAR_ID, carId);
        // A null language is written as empty strings rather than SQL NULL.
        values.put(COLUMN_LAN_EN, language == null ? "" : language.en);
        values.put(COLUMN_LAN_AR, language == null ? "" : language.ar);
        values.put(COLUMN_CAR_NAME, name);
        values.put(COLUMN_CAR_PIC, pic);
        values.put(COLUMN_CAR_RENEWALFEES, renewalFees);
        values.put(COLUMN_CAR_RESOURCE, resource);
        values.put(COLUMN_CAR_SHOW_PRICE, showPrice);
        values.put(COLUMN_CAR_SHOW_TYPE, showType);
        values.put(COLUMN_CAR_JS_PATH, jsPath);
        values.put(COLUMN_CAR_JS_NAME, animName);
        return values;
    }

    public CarV3 queryByCarId(Context context, String carId) {
        // Looks the helper up with the application context and passes carId as a string argument,
        // e.g. "12"; null comes back when no row matches.
        return querySingle(context.getApplicationContext(), COLUMN_CAR_ID + "=?",
                new String[] { carId });
    }

    public void setAnimName(String animName) {
        this.animName = animName;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    @Override
    public void setId(int id) {
        // Also copies the value into carId, e.g. setId(12) leaves both the key and carId at 12.
        super.setId(id);
        carId = id;
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public void setLanguage(LanguageBean language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRenewalFees(int renewalFees) {
        this.renewalFees = renewalFees;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        carId = cursor.getInt(INDEX_CAR_ID);

        // Always builds a fresh LanguageBean, so after a load language is non-null even when both
        // columns hold empty strings or NULL.
        this.language = new LanguageBean();
        language.en = cursor.getString(INDEX_LAN_EN);
        language.ar = cursor.getString(INDEX_LAN_AR);

        name = cursor.getString(INDEX_CAR_NAME);
        pic = cursor.getString(INDEX_CAR_PIC);
        renewalFees = cursor.getInt(INDEX_CAR_RENEWALFEES);
        resource = cursor.getString(INDEX_CAR_RESOURCE);
        showPrice = cursor.getInt(INDEX_CAR_SHOW_PRICE);
        showType = cursor.getInt(INDEX_CAR_SHOW_SHOW_TYPE);

        jsPath = cursor.getString(INDEX_CAR_SHOW_JS_PATH);
        animName = cursor.getString(INDEX_CAR_SHOW_JS_NAME);
    }

    @Override
    public String toString() {
        StringBuilder stb = new StringBuilder();
        stb.append("name :" + name);
        stb.append(" anim:" + animName);
        stb.append(" jspath:" + jsPath);
        return stb.toString();
    }

    /**
     * 只更新动画资源地址
     */
    public void updateAnimValue(Context context) {
        // Passes only jsPath and jsName to updateRow, matched on carId rather than _id, so carId
        // must be set first.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        ContentValues values = new ContentValues();
        values.put(COLUMN_CAR_JS_PATH, jsPath);
        values.put(COLUMN_CAR_JS_NAME, animName);
        databaseHelper.updateRow(table, values, COLUMN_CAR_ID + "=?",
                new String[] { String.valueOf(carId) });
    }

    /**
     * Holds the two localized name strings; CarV3 reads and writes its private fields directly.
     */
    public static class LanguageBean {

        private String ar;

        private String en;

        public String getAr() {

            return ar;
        }

        public String getEn() {

            return en;
        }

        public void setAr(String ar) {

            this.ar = ar;
        }

        public void setEn(String en) {

            this.en = en;
        }

    }

}
