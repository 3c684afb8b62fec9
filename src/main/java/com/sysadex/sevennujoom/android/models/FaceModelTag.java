/*
 * Models one face tag whose type, icon URL, flag, red-dot switch and server tag and type are
 * stored as a row of the "faceModelTag" table, while the page position and the list of FaceModel
 * items live only in memory. getColumns adds this class's columns after the base columns,
 * getValues maps fields to those columns by name, and setValues reads them back by fixed cursor
 * positions, so the three must change together. The two updateLevelRedDot methods run raw SQL
 * against every row with a given tag: one clears the red dot, the other sets it when a level
 * change alters how many FaceModel rows fall within reach.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.database.DatabaseHelper;

import java.util.List;

public class FaceModelTag extends BaseModel implements Cloneable {

    public static final int VALUE_TAG_SEND_SMALL = 0;//small
    public static final int VALUE_TAG_SEND_BIG = 1;//big
    public static final int VALUE_TAG_FLOWER = 3;//flower

    public static final int TAG_SERVER_NORMAL = 0; //普通
    public static final int TAG_SERVER_LEVEL = 1; //等级
    public static final int TAG_SERVER_VIP = 2; //VIP

    public static final String COLUMN_NAME_TAG = "tag";             //类型，0-small，1-big，3-flower
    public static final String COLUMN_NAME_TAG_ICON_URL = "tagIconUrl";  //tab图标地址
    public static final String COLUMN_NAME_FLAG = "flag";
    public static final String COLUMN_NAME_SHOW_RED_DOT = "showLevelRedDot";//该tag的升级高级表情需要显示小红点
    public static final String COLUMN_NAME_SERVER_TAG = "serverTag";//服务器端类型，0-normal，1-level，2-vip
    public static final String COLUMN_NAME_SERVER_TYPE = "serverType";

    /**
     * Positions start at 1 and must match the order in which getColumns appends columns after the
     * base ones; inserting or reordering a column there shifts every read in setValues.
     */
    public static final int INDEX_TAG = 1;
    public static final int INDEX_TAG_ICON_URL = 2;
    public static final int INDEX_FLAG = 3;
    public static final int INDEX_SHOW_RED_DOT = 4;
    public static final int INDEX_SHOW_SERVER_TAG = 5;
    public static final int INDEX_SHOW_SERVER_TYPE = 6;

    private int tag;
    @JSONField(name = "tu")
    private String tagIconUrl;
    @JSONField(name = "tt")
    private int serverTag;
    @JSONField(name = "sf")
    private int serverType;
    private int flag;
    /**
     * currentPage, realPageCount and items are absent from getColumns and getValues, and setValues
     * leaves them untouched, so they are not restored when a tag is loaded from the database.
     */
    private int currentPage;    //当前页
    private int realPageCount;    //总页数
    private List<FaceModel> items;

    private int showLevelRedDot;     //该tag的升级高级表情需要显示小红点,1：显示，0：隐藏

    private static final long serialVersionUID = -5188240546616718254L;

    /**
     * Both constructors set the table name that the updateLevelRedDot statements are built from.
     */
    public FaceModelTag() {
        super();
        table = "faceModelTag";
    }

    public FaceModelTag(int tag, String tagIconUrl, int serverTag, int serverType) {
        super();
        table = "faceModelTag";
        this.tag = tag;
        this.tagIconUrl = tagIconUrl;
        this.serverTag = serverTag;
        this.serverType = serverType;
    }

    /**
     * If the base clone throws CloneNotSupportedException, the stack trace is printed and null is
     * returned, so callers should check the result.
     */
    @Override
    public FaceModelTag clone() {
        FaceModelTag o = null;
        try {
            o = (FaceModelTag) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Appends this class's six column definitions to the base definition string, ending in
     * ",serverType INTEGER"; this order fixes the cursor positions setValues reads.
     */
    @Override
    protected String getColumns() {
        String initials = super.getColumns();
        StringBuffer sb = new StringBuffer();
        sb.append(initials);
        sb.append(",").append(COLUMN_NAME_TAG).append(" INTEGER");
        sb.append(",").append(COLUMN_NAME_TAG_ICON_URL).append(" TEXT");
        sb.append(",").append(COLUMN_NAME_FLAG).append(" INTEGER");
        sb.append(",").append(COLUMN_NAME_SHOW_RED_DOT).append(" INTEGER");
        sb.append(",").append(COLUMN_NAME_SERVER_TAG).append(" INTEGER");
        sb.append(",").append(COLUMN_NAME_SERVER_TYPE).append(" INTEGER");
        return sb.toString();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getFlag() {
        return flag;
    }

    public List<FaceModel> getItems() {
        return items;
    }

    public int getRealPageCount() {
        return realPageCount;
    }

    public int getServerTag() {
        return serverTag;
    }

    public int getServerType() {
        return serverType;
    }

    public int getShowLevelRedDot() {
        return showLevelRedDot;
    }

    public int getTag() {
        return tag;
    }

    public String getTagIconUrl() {
        return tagIconUrl;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_TAG, tag);
        values.put(COLUMN_NAME_TAG_ICON_URL, tagIconUrl);
        values.put(COLUMN_NAME_FLAG, flag);
        values.put(COLUMN_NAME_SHOW_RED_DOT, showLevelRedDot);
        values.put(COLUMN_NAME_SERVER_TAG, serverTag);
        values.put(COLUMN_NAME_SERVER_TYPE, serverType);
        return values;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setItems(List<FaceModel> faces) {
        this.items = faces;

    }

    public void setRealPageCount(int realPageCount) {
        this.realPageCount = realPageCount;
    }

    public void setServerTag(int serverTag) {
        this.serverTag = serverTag;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setShowLevelRedDot(int showLevelRedDot) {
        this.showLevelRedDot = showLevelRedDot;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTagIconUrl(String tagIconUrl) {
        this.tagIconUrl = tagIconUrl;
    }

    /**
     * Base fields are read first; every later read uses an INDEX_ constant, so a cursor whose
     * columns are not in getColumns order fills the wrong fields.
     */
    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        tag = cursor.getInt(INDEX_TAG);
        tagIconUrl = cursor.getString(INDEX_TAG_ICON_URL);
        flag = cursor.getInt(INDEX_FLAG);
        showLevelRedDot = cursor.getInt(INDEX_SHOW_RED_DOT);
        serverTag = cursor.getInt(INDEX_SHOW_SERVER_TAG);
        serverType = cursor.getInt(INDEX_SHOW_SERVER_TYPE);
    }

    /**
     * 清除升级高级表情小红点
     *
     * @param tag     对应的表情是type的表情小红点清除
     */
    public void updateLevelRedDot(Context context, int tag) {
        // With tag 3 this builds "update faceModelTag set showLevelRedDot=0 where tag=3", clearing
        // the dot on every row of that tag; the int is concatenated straight into the statement.
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append(table).append(" set ").append(COLUMN_NAME_SHOW_RED_DOT)
                .append("=").append("0 where ");
        sb.append(COLUMN_NAME_TAG).append("=").append(tag);
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL(sb.toString());
    }

    /**
     * 本地更新,是否要显示小红点
     *
     * @param old     老等级
     * @param current 当前等级
     * @param tag     需要更新小红点得tag
     */
    public void updateLevelRedDot(Context context, int old, int current, int tag) {
        // The FaceModel instance is created only to read its table name for the two subqueries.
        FaceModel level = new FaceModel();
        // The dot is set to 1 only when the number of FaceModel rows with this tag and val <= old
        // differs from the number with val <= current. Example: faces with val 1, 3 and 5 under
        // the tag, old 2 and current 4 give counts 1 and 2, so the dot turns on; old 3 and current
        // 4 give 2 and 2, so nothing changes. This statement never resets a dot to 0.
        StringBuffer sb = new StringBuffer();
        sb.append("update ").append(table).append(" set ").append(COLUMN_NAME_SHOW_RED_DOT)
                .append("=").append("1").append(" where ");
        sb.append(COLUMN_NAME_TAG).append("=").append(tag).append(" and ");
        sb.append("(select count(").append("_id").append(") from ")
                .append(level.table).append(" where ").append("val")
                .append("<=").append(old).append(" and ").append(COLUMN_NAME_TAG)
                .append("=").append(tag)
                .append(")<>(select count(").append("_id").append(")")
                .append(" from ").append(level.table).append(" where ")
                .append("val").append("<=").append(current).append(" and ")
                .append(COLUMN_NAME_TAG).append("=").append(tag).append(")");
        // The statement runs at once through the shared helper and nothing is returned, so callers
        // cannot tell whether any row changed.
        DatabaseHelper helper = DatabaseHelper.getInstance(context);


        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL(sb.toString());
    }

}
