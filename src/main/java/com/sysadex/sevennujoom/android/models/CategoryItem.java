/*
 * Persists category entries in the CategoryItem table, adding its own integer id column next to
 * the _id key that BaseModel manages. The class declares its own id field and overrides getId and
 * setId over it, so those methods deal with the id column while BaseModel's delete, update and
 * queryById(Context, int) still use the inherited _id value. getCateName and queryById(Context,
 * String) look categories up by this id column.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public class CategoryItem extends BaseModel {

    private static final long serialVersionUID = -5188240546616718254L;

    private static final String COLUMN_NAME_ICON = "icon";

    private static final String COLUMN_NAME_NAME = "name";

    /**
     * Names the id column; inside this class it hides BaseModel's _id constant, while BaseModel's
     * own methods keep using _id.
     */
    public static final String COLUMN_NAME_ID = "id";

    public static final String COLUMN_NAME_IS_FIRST = "isfirst";

    public static final String COLUMN_NAME_IS_SECOND = "issecond";

    public static final String COLUMN_NAME_IS_THIRD = "isthird";

    public static final String COLUMN_NAME_PARENTID = "parentid";

    public static final String COLUMN_NAME_LANGUAGETYPE = "languageType";

    /**
     * Position 1 is the first column appended after _id in getColumns; the later indices follow
     * the same order.
     */
    private static final int INDEX_ID = 1;

    private static final int INDEX_ICON = 2;

    private static final int INDEX_NAME = 3;

    private static final int INDEX_IS_FIRST = 4;

    private static final int INDEX_IS_SECOND = 5;

    private static final int INDEX_IS_THIRD = 6;

    private static final int INDEX_PARENTID = 7;

    private static final int INDEX_LANGUAGETYPE = 8;

    /**
     * Separate from BaseModel.id: this holds the id column, while the inherited field holds _id.
     */
    private int id; // id编号

    private String icon; // 图标

    private String name;// 名字 

    private int isFirst = 0;

    private int isSecond = 0;

    private int isThird = 0;

    private int parentId;

    private int languageType = 0;

    public CategoryItem() {
        table = "CategoryItem";
    }

    public String getCateName(Context mContext, int numId) {

        // Loads the whole table, ordered by _id, on every call and scans it in memory.
        List<CategoryItem> lists = queryAll(mContext);

        for (int i = 0; i < lists.size(); i++) {
            // getId returns the id column here, so numId is compared with that; the first match in
            // _id order wins, whatever its languageType, e.g. numId 5 gives the name of the first
            // row whose id is 5.
            if (numId == lists.get(i).getId()) {
                return lists.get(i).getName();
            }
        }
        // Empty string when no row has that id.
        return "";
    }

    @Override
    protected String getColumns() {
        String sql = super.getColumns();
        StringBuffer sb = new StringBuffer();
        sb.append(sql);
        sb.append(symbol).append(COLUMN_NAME_ID).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_ICON).append(" TEXT");
        sb.append(symbol).append(COLUMN_NAME_NAME).append(" TEXT");
        sb.append(symbol).append(COLUMN_NAME_IS_FIRST).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_IS_SECOND).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_IS_THIRD).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_PARENTID).append(" INTEGER");
        sb.append(symbol).append(COLUMN_NAME_LANGUAGETYPE).append(" INTEGER");
        return sb.toString();
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @return the id
     */
    @Override
    public int getId() {
        // Returns the id column value, not the _id row key.
        return id;
    }

    /**
     * @return the isFirst
     */
    public int getIsFirst() {
        return isFirst;
    }

    /**
     * @return the isSecond
     */
    public int getIsSecond() {
        return isSecond;
    }

    /**
     * @return the isThird
     */
    public int getIsThird() {
        return isThird;
    }

    /**
     * @return the languageType
     */
    public int getLanguageType() {
        return languageType;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the parentId
     */
    public int getParentId() {
        return parentId;
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, id);
        values.put(COLUMN_NAME_ICON, icon);
        values.put(COLUMN_NAME_NAME, name);
        values.put(COLUMN_NAME_IS_FIRST, isFirst);
        values.put(COLUMN_NAME_IS_SECOND, isSecond);
        values.put(COLUMN_NAME_IS_THIRD, isThird);
        values.put(COLUMN_NAME_PARENTID, parentId);
        values.put(COLUMN_NAME_LANGUAGETYPE, languageType);
        return values;
    }

    public CategoryItem queryById(Context mContext, String id) {
        // Overloads BaseModel.queryById(Context, int): this String form matches the id column,
        // while the int form matches _id.
        return querySingle(mContext, COLUMN_NAME_ID + " =?", new String[] { id });
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @param id the id to set
     */
    @Override
    public void setId(int id) {
        // Sets only this class's id; BaseModel.id, which delete and update use, stays as loaded.
        this.id = id;
    }

    /**
     * @param isFirst the isFirst to set
     */
    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * @param isSecond the isSecond to set
     */
    public void setIsSecond(int isSecond) {
        this.isSecond = isSecond;
    }

    /**
     * @param isThird the isThird to set
     */
    public void setIsThird(int isThird) {
        this.isThird = isThird;
    }

    /**
     * @param languageType the languageType to set
     */
    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param parentId the parentId to set
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        // super.setValues has already put column 0 (_id) into the inherited field; this reads
        // column 1.
        id = cursor.getInt(INDEX_ID);
        icon = cursor.getString(INDEX_ICON);
        name = cursor.getString(INDEX_NAME);
        isFirst = cursor.getInt(INDEX_IS_FIRST);
        isSecond = cursor.getInt(INDEX_IS_SECOND);
        isThird = cursor.getInt(INDEX_IS_THIRD);
        parentId = cursor.getInt(INDEX_PARENTID);
        languageType = cursor.getInt(INDEX_LANGUAGETYPE);
    }
}
