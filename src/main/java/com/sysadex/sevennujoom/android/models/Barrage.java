/*
 * Maps one barrage configuration record to and from a row of the "barrage" table. getValues copies
 * the fields into ContentValues keyed by the column constants. setValues reads them back from a
 * Cursor by fixed index, and getColumns appends each column's SQL type to the base class column
 * list. The three methods must stay in step: a new column needs a name, index, put, read and type
 * that agree. The index constants start at 1 and assume the cursor returns columns in the order
 * getColumns builds them.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Barrage extends BaseModel
{

    public int bi;
    public String bgColor;// 内容区域背景颜色
    public String color;// 内容区域文字颜色
    public String configName;// 文件名
    public long createTime;// 创建时间
    public String headColor;// 头像颜色
    public int powerLevel;// 权限
    public int price;// 价格
    public String arResourceUrl;// 资源地址
    public String enResourceUrl;// 资源地址
    public String packageColor;// 礼包区域颜色
    public int sort;// 道具排序
    public long updateTime;// 更新时间
    public String ver;// 版本

    /**
     * Each INDEX_ constant is the cursor position setValues reads the matching COLUMN_ from, and
     * it follows the order of that column in getColumns, so renumbering one breaks every later
     * read.
     */
    public static final String COLUMN_BARRAGE_ID = "bi";

    public static final int INDEX_BARRAGE_ID = 1;

    public static final String COLUMN_BG_COLOR = "bgColor";

    public static final int INDEX_BG_COLOR = 2;

    public static final String COLUMN_COLOR = "color";

    public static final int INDEX_COLOR = 3;

    public static final String COLUMN_CONFIG_NAME = "configName";

    public static final int INDEX_CONFIG_NAME = 4;

    public static final String COLUMN_CREATE_TIME = "createTime";

    public static final int INDEX_CREATE_TIME = 5;

    public static final String COLUMN_HEAD_COLOR = "headColor";

    public static final int INDEX_HEAD_COLOR = 6;

    public static final String COLUMN_POWER_LEVEL = "powerLevel";

    public static final int INDEX_POWER_LEVEL = 7;

    public static final String COLUMN_PRICE = "price";

    public static final int INDEX_PRICE = 8;

    /**
     * The two resource URL columns are stored as "ar_resourceUrl" and "en_resourceUrl", which
     * differ from the field names, so queries must use these constants rather than the field
     * names.
     */
    public static final String COLUMN_AR_RESOURCE_URL = "ar_resourceUrl";

    public static final int INDEX_AR_RESOURCE_URL = 9;

    public static final String COLUMN_EN_RESOURCE_URL = "en_resourceUrl";

    public static final int INDEX_EN_RESOURCE_URL = 10;

    public static final String COLUMN_PACKAGE_COLOR = "packageColor";

    public static final int INDEX_PACKAGE_COLOR = 11;

    public static final String COLUMN_SORT = "sort";

    public static final int INDEX_SORT = 12;

    public static final String COLUMN_UPDATE_TIME = "updateTime";

    public static final int INDEX_UPDATE_TIME = 13;

    public static final String COLUMN_VER = "ver";

    public static final int INDEX_VER = 14;

    public Barrage()
    {
        // Sets the inherited table name, so every row of this model goes to the "barrage" table.
        table = "barrage";
    }

    @Override
    protected ContentValues getValues()
    {
        // A fresh ContentValues is built on each call, and null String fields are put as explicit
        // nulls. Base class columns are not added here, unlike in setValues and getColumns, which
        // both call super.
        ContentValues values = new ContentValues();

        values.put(COLUMN_BARRAGE_ID, bi);
        values.put(COLUMN_BG_COLOR, bgColor);
        values.put(COLUMN_COLOR, color);
        values.put(COLUMN_CONFIG_NAME, configName);
        values.put(COLUMN_CREATE_TIME, createTime);
        values.put(COLUMN_HEAD_COLOR, headColor);
        values.put(COLUMN_POWER_LEVEL, powerLevel);
        values.put(COLUMN_PRICE, price);
        values.put(COLUMN_AR_RESOURCE_URL, arResourceUrl);
        values.put(COLUMN_EN_RESOURCE_URL, enResourceUrl);
        values.put(COLUMN_PACKAGE_COLOR, packageColor);
        values.put(COLUMN_SORT, sort);
        values.put(COLUMN_UPDATE_TIME, updateTime);
        values.put(COLUMN_VER, ver);
        return values;
    }

    @Override
    protected void setValues(Cursor cursor)
    {
        // The base fields are filled first, then this class's fourteen fields from positions 1 to
        // 14, each with the getter matching its field type.
        super.setValues(cursor);
        bi = cursor.getInt(INDEX_BARRAGE_ID);
        bgColor = cursor.getString(INDEX_BG_COLOR);
        color = cursor.getString(INDEX_COLOR);
        configName = cursor.getString(INDEX_CONFIG_NAME);
        createTime = cursor.getLong(INDEX_CREATE_TIME);
        headColor = cursor.getString(INDEX_HEAD_COLOR);
        powerLevel = cursor.getInt(INDEX_POWER_LEVEL);
        price = cursor.getInt(INDEX_PRICE);
        arResourceUrl = cursor.getString(INDEX_AR_RESOURCE_URL);
        enResourceUrl = cursor.getString(INDEX_EN_RESOURCE_URL);
        packageColor = cursor.getString(INDEX_PACKAGE_COLOR);
        sort = cursor.getInt(INDEX_SORT);
        updateTime = cursor.getLong(INDEX_UPDATE_TIME);
        ver = cursor.getString(INDEX_VER);
    }

    @Override
    protected String getColumns()
    {
        // Starts from the base definition and appends ",name TYPE" pairs. For a base string S, the
        // result reads S + ",bi INTEGER,bgColor TEXT,..." through ",ver TEXT". The long times are
        // declared INTEGER, which in SQLite holds 64-bit values.
        String columns = super.getColumns();

        StringBuffer columnBuffer = new StringBuffer();
        columnBuffer.append(columns);
        columnBuffer.append(",").append(COLUMN_BARRAGE_ID).append(" INTEGER");
        columnBuffer.append(",").append(COLUMN_BG_COLOR).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_COLOR).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_CONFIG_NAME).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_CREATE_TIME).append(" INTEGER");
        columnBuffer.append(",").append(COLUMN_HEAD_COLOR).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_POWER_LEVEL).append(" INTEGER");
        columnBuffer.append(",").append(COLUMN_PRICE).append(" INTEGER");
        columnBuffer.append(",").append(COLUMN_AR_RESOURCE_URL).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_EN_RESOURCE_URL).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_PACKAGE_COLOR).append(" TEXT");
        columnBuffer.append(",").append(COLUMN_SORT).append(" INTEGER");
        columnBuffer.append(",").append(COLUMN_UPDATE_TIME).append(" INTEGER");
        columnBuffer.append(",").append(COLUMN_VER).append(" TEXT");
        return columnBuffer.toString();
    }

}
