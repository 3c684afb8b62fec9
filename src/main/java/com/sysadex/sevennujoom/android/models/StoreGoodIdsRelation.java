/*
 * Records which store goods belong to which listing, as rows of the "storegoodids" table handled
 * through the BaseModel helpers. Each row holds a goods id, a type, a recommend flag, a page
 * number and a category. getValues writes these and setValues reads them back in the column order
 * of getColumns. toString prints the inherited id together with these fields on one line.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;

public class StoreGoodIdsRelation extends BaseModel {

    private static final long serialVersionUID = -5188240546616718254L;

    /**
     * Category codes for the category field. The code 4 stands for all categories, while the
     * default -1 matches none of them.
     */
    public static final int GOODS_CATEGORY_VIP = 1;

    public static final int GOODS_CATEGORY_CAR = 2;

    public static final int GOODS_CATEGORY_PROP = 3;
    
    public static final int GOODS_CATEGORY_ALL = 4;

    /**
     * Positions 1 to 5 follow the append order in getColumns after the base columns, and they must
     * move together with it.
     */
    private static final int INDEX_GOODSID = 1;

    private static final int INDEX_TYPE = 2;

    private static final int INDEX_ISRECOMMEND = 3;

    private static final int INDEX_PAGE = 4;

    private static final int INDEX_CATEGORY = 5;

    public static final String COLUMN_NAME_GOODSID = "goodsid";

    public static final String COLUMN_NAME_TYPE = "type";

    public static final String COLUMN_NAME_ISRECOMMEND = "isrecommend";

    public static final String COLUMN_NAME_PAGE = "page";

    public static final String COLUMN_NAME_CATEGORY = "category";

    private int goodsId;

    private int type;

    /**
     * Defaults used when a caller never sets them: not recommended (0) and page 1.
     */
    private int isRecommend = 0;

    private int page = 1;

    // 对应于GOODS_CATEGORY
    private int category = -1;

    public StoreGoodIdsRelation() {
        super();
        table = "storegoodids";
    }

    public int getCategory() {
        return category;
    }

    /**
     * @return 获得用于建表的字符串
     * */
    @Override
    protected String getColumns() {

        String s = super.getColumns();

        StringBuffer buf = new StringBuffer();

        buf.append(s);
        buf.append(",").append(COLUMN_NAME_GOODSID).append(" INTEGER");
        buf.append(",").append(COLUMN_NAME_TYPE).append(" INTEGER");
        buf.append(",").append(COLUMN_NAME_ISRECOMMEND).append(" INTEGER");
        buf.append(",").append(COLUMN_NAME_PAGE).append(" INTEGER");
        buf.append(",").append(COLUMN_NAME_CATEGORY).append(" INTEGER");

        return buf.toString();
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getPage() {
        return page;
    }

    public int getType() {
        return type;
    }

    /**
     * @return 获得表的内容
     * */
    @Override
    protected ContentValues getValues() {

        ContentValues values = new ContentValues();

        values.put(COLUMN_NAME_GOODSID, goodsId);
        values.put(COLUMN_NAME_TYPE, type);
        // isRecommend is stored as given, so any int is kept, not only 0 or 1.
        values.put(COLUMN_NAME_ISRECOMMEND, isRecommend);
        values.put(COLUMN_NAME_PAGE, page);
        values.put(COLUMN_NAME_CATEGORY, category);
        return values;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 从cursor里设置值
     * */
    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);

        this.goodsId = cursor.getInt(INDEX_GOODSID);
        this.type = cursor.getInt(INDEX_TYPE);
        this.isRecommend = cursor.getInt(INDEX_ISRECOMMEND);
        this.page = cursor.getInt(INDEX_PAGE);
        // A row written from a fresh object reads back category -1, so that value marks rows whose
        // category was never set.
        this.category = cursor.getInt(INDEX_CATEGORY);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        // Example: id 5, goods 12, type 2, not recommended, page 1 and category 3 print "id:5
        // goodsid:12 type:2 isrecommend:0 page:1 category:3".
        buf.append("id:").append(id).append(" goodsid:").append(goodsId).append(" type:")
                .append(type);
        buf.append(" isrecommend:").append(isRecommend).append(" page:").append(page)
                .append(" category:").append(category);

        return buf.toString();
    }

}
