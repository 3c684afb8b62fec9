/*
 * Holds one level-up event record, with a count, a remaining time, a type, a URL and the level
 * reached, and maps it to and from the LevelUp table. getColumns declares five columns, the
 * INDEX_* positions tell setValues where each sits in a cursor, and getValues keys the same
 * columns by name, so they must change together. queryByLevel loads the stored records for one
 * level.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public class LevelUp extends BaseModel {

    /**
     * Column names shared by getValues, getColumns and the selection built in queryByLevel.
     */
    private final String KEY_NUMBER = "number";

    private final String KEY_TIME = "time";

    private final String KEY_TYPE = "type";

    private final String KEY_URL = "url";

    private final String KEY_LEVEL  = "level";

    /**
     * Cursor positions in the order getColumns appends the columns, counting from 1 after the
     * inherited part.
     */
    private final int INDEX_NUMBER = 1;

    private final int INDEX_TIME = 2;

    private final int INDEX_TYPE = 3;

    private final int INDEX_URL = 4;

    private final int INDEX_LEVEL  = 5;

    /**
     * The two type codes the class names for the type field.
     */
    public static final int TYPE_EXPRESSION = 2;

    public static final int TYPE_FLOWER = 1;

    /**
     * Lives only in memory; getValues and setValues never touch it.
     */
    private boolean         showFlowerTime;

    /**
     * 表情或鲜花的个数
     */
    int                     number;

    /**
     * 限时活动剩余时间
     */
    int                     time;

    /**
     * 礼物类型
     */
    int                     type;

    /**
     * Url
     */
    String                  url;

    /**
     * 用户升级后的用户等级
     */
    int                     level;

    public boolean isShowFlowerTime() {
        return showFlowerTime;
    }

    public void setShowFlowerTime(boolean showFlowerTime) {
        this.showFlowerTime = showFlowerTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(KEY_NUMBER, number);
        values.put(KEY_TIME, time);
        values.put(KEY_TYPE, type);
        values.put(KEY_URL, url);
        values.put(KEY_LEVEL , level);

        return values;
    }

    public LevelUp() {
        // Sets the inherited table field to "LevelUp", the table queryByLevel reads.
        this.table = "LevelUp";
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);

        this.number = cursor.getInt(INDEX_NUMBER);
        this.time = cursor.getInt(INDEX_TIME);
        this.type = cursor.getInt(INDEX_TYPE);
        this.url = cursor.getString(INDEX_URL);
        this.level = cursor.getInt(INDEX_LEVEL);
    }

    /**
     * Each entry starts with a comma, so super.getColumns() must return at least one definition;
     * the order sets the INDEX_* positions.
     */
    @Override
    protected String getColumns() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.getColumns());
        sb.append(",").append(KEY_NUMBER).append(" INTEGER");
        sb.append(",").append(KEY_TIME).append(" INTEGER");
        sb.append(",").append(KEY_TYPE).append(" INTEGER");
        sb.append(",").append(KEY_URL).append(" TEXT");
        sb.append(",").append(KEY_LEVEL).append(" INTEGER");

        return sb.toString();
    }

    /**
     * Binds the level as a string argument, e.g. level 5 gives the selection "level=?" with
     * arguments {"5"}, and passes null as the last query argument.
     */
    public List<LevelUp> queryByLevel(Context context, int level) {
        return super.query(context, KEY_LEVEL + "=?", new String[] { level + "" }, null);
    }

    /**
     * Produces text such as "number:3,time:60,type:1,url:null,level:5"; a null url prints as
     * "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("number:").append(number).append(",").append("time:").append(time);
        sb.append(",").append("type:").append(type).append(",").append("url:").append(url);
        sb.append(",").append("level:").append(level);
        return sb.toString();
    }
}
