/*
 * Headgear record stored in a local table through BaseModel. fastjson fills the id and picture
 * fields from JSON via the annotations, and the two local file names are set separately.
 * getColumns, getValues and setValues extend the base-class column set with five columns. The
 * INDEX constants must match the order in which getColumns appends them, or setValues reads the
 * wrong column. queryByHeadgearId looks up a single row by headgear id.
 */
package com.sysadex.sevennujoom.shop.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.models.BaseModel;

public class Headgear extends BaseModel {

    /**
     * The JSON key id lands in headgearId, not in any id the base class may have; the database
     * column for it is headgear_id.
     */
    @JSONField(name = "id")
    private int headgearId;
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "gifPic")
    private String gifPic;
    /**
     * picName and gifPicName carry no JSONField annotation and are not written by the annotated
     * mapping of id, pic and gifPic.
     */
    private String picName;
    private String gifPicName;

    /**
     * Every instance targets the headgear table; BaseModel's query and write paths use this table
     * field.
     */
    public Headgear() {
        table = "headgear";
    }

    public static final String COL_HEADGEAR_ID = "headgear_id";
    public static final String COL_PIC = "pic";
    public static final String COL_GIF_PIC = "gif_pic";
    public static final String COL_PIC_NAME = "pic_name";
    public static final String COL_GIF_PIC_NAME = "gif_pic_name";

    /**
     * Cursor positions 1 to 5 follow the append order in getColumns, so adding or moving a column
     * means changing both places together.
     */
    public static final int INDEX_HEADGEAR_ID = 1;

    public static final int INDEX_PIC = 2;

    public static final int INDEX_GIF_PIC = 3;

    public static final int INDEX_PIC_NAME = 4;

    public static final int INDEX_GIF_PIC_NAME = 5;

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COL_HEADGEAR_ID, headgearId);
        values.put(COL_PIC, pic);
        values.put(COL_GIF_PIC, gifPic);
        values.put(COL_PIC_NAME, picName);
        values.put(COL_GIF_PIC_NAME, gifPicName);
        return values;
    }

    @Override
    protected void setValues(Cursor cursor) {
        // The base class reads its own columns first; the five reads below then take fixed
        // positions from the same cursor row.
        super.setValues(cursor);

        headgearId = cursor.getInt(INDEX_HEADGEAR_ID);

        pic = cursor.getString(INDEX_PIC);

        gifPic = cursor.getString(INDEX_GIF_PIC);

        picName = cursor.getString(INDEX_PIC_NAME);

        gifPicName = cursor.getString(INDEX_GIF_PIC_NAME);
    }

    @Override
    protected String getColumns() {
        String columns = super.getColumns();
        StringBuffer columnBuffer = new StringBuffer();
        columnBuffer.append(columns);
        // 自己的类型放一行
        columnBuffer.append(",").append(COL_HEADGEAR_ID).append(" INTEGER");

        columnBuffer.append(",").append(COL_PIC).append(" TEXT");

        columnBuffer.append(",").append(COL_GIF_PIC).append(" TEXT");

        columnBuffer.append(",").append(COL_PIC_NAME).append(" TEXT");

        columnBuffer.append(",").append(COL_GIF_PIC_NAME).append(" TEXT");


        return columnBuffer.toString();
    }

    public int getHeadgearId() {
        return headgearId;
    }

    public void setHeadgearId(int headgearId) {
        this.headgearId = headgearId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGifPic() {
        return gifPic;
    }

    public void setGifPic(String gifPic) {
        this.gifPic = gifPic;
    }

    /**
     * Null or empty falls back to 1.png, so a row with an empty pic_name still yields a usable
     * name; gifPicName below does the same with 1.gif.
     */
    public String getPicName() {
        return TextUtils.isEmpty(picName) ? "1.png" : picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getGifPicName() {
        return TextUtils.isEmpty(gifPicName) ? "1.gif" : gifPicName;
    }

    public void setGifPicName(String gifPicName) {
        this.gifPicName = gifPicName;
    }

    /**
     * Binds the id string to the headgear_id=? placeholder and casts querySingle's result back to
     * Headgear.
     */
    public Headgear queryByHeadgearId(Context context,String headgearId){
        return (Headgear) querySingle(context,COL_HEADGEAR_ID + "=?",new String[]{headgearId});
    }
}
