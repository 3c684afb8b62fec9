/*
 * Holds one store item and moves it between three forms. It reads server JSON through parseJson,
 * or through the shorter parseJsonByType. It writes a row of the storehomegoods table with
 * getValues and reads it back with setValues, while getColumns gives the schema. The schema
 * string, the ContentValues keys and the INDEX_ cursor positions all follow one column order, so
 * they must change together. queryByType joins the goods table with storegoodids to filter by
 * category, page and recommend flag, and querySingle finds a row by _id and optionally by type.
 * getRewards turns the stored rewards text back into a list for reward goods.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.database.DatabaseHelper;

import java.util.List;

public class StoreGoods extends BaseModel {
    public static final int SHOP_TYPE_VIP = 1;
    public static final int SHOP_TYPE_CAR = 2;
    public static final int SHOP_TYPE_PROP = 3;
    public static final int SHOP_TYPE_ALL = 4;
    /**
     * Codes for the type field; getRewards decodes rewards only when type equals GOODS_TYPE_REWARD
     * (8).
     */
    public static final int GOODS_TYPE_VIP = 1;
    public static final int GOODS_TYPE_SVIP = 2;
    public static final int GOODS_TYPE_CAR = 3;
    public static final int GOODS_TYPE_GIFT = 4;
    public static final int GOODS_TYPE_GOOD = 5;
    public static final int GOODS_TYPE_EXP = 6;
    public static final int GOODS_TYPE_BADGE = 7;
    public static final int GOODS_TYPE_REWARD = 8;

    private static final long serialVersionUID = -5188240546616718254L;
    /**
     * Column names used by getColumns, getValues and querySingle; the order in which getColumns
     * appends them fixes their cursor positions below.
     */
    private static final String COLUMN_NAME_NAME = "name";
    private static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_PIC = "pic";
    public static final String COLUMN_NAME_RESOURCE = "resource";
    public static final String COLUMN_NAME_LABELID = "labelid";
    public static final String COLUMN_NAME_LABELNAME = "labelname";
    public static final String COLUMN_NAME_LABELICON = "labelicon";
    public static final String COLUMN_NAME_ORIGINAL = "original";
    public static final String COLUMN_NAME_CURRENT = "current";
    public static final String COLUMN_NAME_STARTTIME = "starttime";
    public static final String COLUMN_NAME_ENDTIME = "endtime";
    public static final String COLUMN_NAME_BEGININTERVAL = "begininterval";
    public static final String COLUMN_NAME_ENDINTERVAL = "endinterval";
    public static final String COLUMN_NAME_TOTAL = "total";
    public static final String COLUMN_NAME_SOLD = "sold";
    public static final String COLUMN_NAME_TRRIGERID = "trrigerid";
    public static final String COLUMN_NAME_TRRIGERNAME = "trrigername";
    public static final String COLUMN_NAME_TRRIGERTIP = "trrigertip";
    public static final String COLUMN_NAME_BACKGROUNDIMAGE = "backgroundimage";
    public static final String COLUMN_NAME_REWARDSDATA = "rewardsdata";
    public static final String COLUMN_NAME_EXPIRE = "expire";
    public static final String COLUMN_NAME_CATEGORY = "category";
    public static final String COLUMN_NAME_SPECIALID = "specialId";
    public static final String COLUMN_NAME_SPECIALTYPE = "specialType";


    /**
     * Cursor positions read by setValues; position 0 is not read here, so name is 1 and each later
     * column is one higher in getColumns order, ending with specialType at 24. A new column must
     * be appended last in getColumns and given 25, or every later index shifts.
     */
    private static final int INDEX_NAME = 1;
    private static final int INDEX_TYPE = 2;
    private static final int INDEX_PIC = 3;
    private static final int INDEX_RESOURCE = 4;
    private static final int INDEX_LABELID = 5;
    private static final int INDEX_LABELNAME = 6;
    private static final int INDEX_LABELICON = 7;
    private static final int INDEX_ORIGINAL = 8;
    private static final int INDEX_CURRENT = 9;
    private static final int INDEX_STARTTIME = 10;
    private static final int INDEX_ENDTIME = 11;
    private static final int INDEX_BEGININTERVAL = 12;
    private static final int INDEX_ENDINTERVAL = 13;
    private static final int INDEX_TOTAL = 14;
    private static final int INDEX_SOLD = 15;
    private static final int INDEX_TRRIGERID = 16;
    private static final int INDEX_TRRIGERNAME = 17;
    private static final int INDEX_TRRIGERTIP = 18;
    private static final int INDEX_BACKGROUNDIMAGE = 19;
    private static final int INDEX_REWARDSDATA = 20;
    private static final int INDEX_EXPIRE = 21;
    private static final int INDEX_CATEGORY = 22;
    private static final int INDEX_SPECIALID = 23;
    private static final int INDEX_SPECIALTYPE = 24;

    /**
     * Filled from the top-level specialId and specialType keys in parseJson and stored in their
     * own INTEGER columns.
     */
    private int specialId;
    private int specialType;

    private String name;
    private int type;

    private String pic;

    private String resource;
    /**
     * Taken from the nested label object (id, name, icon) when the JSON has one; otherwise they
     * stay 0 and null.
     */
    private int labelId;
    private String labelName;
    private String labelIcon;

    /**
     * Filled from the nested price object in parseJson; parseJsonByType sets only current, from a
     * flat price number, and leaves original at 0.
     */
    private int original;
    private int current;

    /**
     * startTime and endTime come from period.startTime and period.endTime in parseJson, or from
     * the st and et keys in parseJsonByType; the two interval fields come only from period.
     */
    private long startTime;
    private long endTime;
    private long beginInterval;
    private long endInterval;

    /**
     * Stock counts read from the nested stock object; both stay 0 when it is absent.
     */
    private int total;
    private int sold;
    /**
     * Filled from the nested trriger object's id, name and tip.
     */
    private int trrigerId;
    private String trrigerName;
    private String trrigerTip;

    private String backgroundImage;// 背景图片

    /**
     * Kept as the raw JSON text of the rewards value, so it fits a TEXT column, and decoded only
     * on demand by getRewards.
     */
    private String rewardsData; // 宝箱奖励数据

    private int expire;

    /**
     * Neither JSON parser fills this, so it stays 0 unless setCategory is called or it is loaded
     * from a row.
     */
    private int category;

    /**
     * The table set here is what replaceWithBackground passes to replaceRow; queryByType spells
     * the same table name in its SQL text, so a rename must touch both.
     */
    public StoreGoods() {
        this.table = "storehomegoods";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("id:").append(id).append(" name:").append(name).append(" type:").append(type).append(" pic:").append(pic);
        buffer.append(" category:").append(category);
        buffer.append(" resource:").append(resource).append(" labelid:").append(labelId).append(" labelicon:").append(labelIcon)
                .append(" labelname:").append(labelName);
        buffer.append(" current:").append(current).append(" original:").append(original).append(" sold:").append(sold);
        buffer.append(" trrigerid:").append(trrigerId).append(" trrigername:").append(trrigerName).append(" trrigerTip:").append(trrigerTip);
        buffer.append(" backgroundImage:").append(backgroundImage).append(" expire:").append(expire).append(" rewardsdata").append(rewardsData);
        return buffer.toString();
    }

    /**
     * Builds an item from the full JSON shape, or returns null for a null object. Top-level id,
     * expire, type, specialId and specialType come from getInteger and are unboxed into int, so
     * each must be present and non-null or a NullPointerException is thrown. The nested
     * background, label, price, period, stock, rewards and trriger blocks are optional and guarded
     * by containsKey, but inside a present block every numeric key is unboxed the same way.
     */
    public static StoreGoods parseJson(JSONObject object) {
        StoreGoods goods = null;
        if (object != null) {
            goods = new StoreGoods();
            goods.setSpecialId(object.getInteger("specialId"));
            goods.setSpecialType(object.getInteger("specialType"));
            goods.setId(object.getInteger("id"));
            goods.setExpire(object.getInteger("expire"));
            goods.setName(object.getString("name"));
            String pic = object.getString("pic");
            goods.setPic(pic);
            goods.setResource(object.getString("resource"));
            int type = object.getInteger("type");
            goods.setType(type);
            if (object.containsKey("background")) {
                JSONObject backgroundObject = (JSONObject) object.get("background");
                goods.setBackgroundImage(backgroundObject.getString("image"));
            }
            if (object.containsKey("label")) {
                JSONObject lableObject = (JSONObject) object.get("label");
                String name = lableObject.getString("name");
                String icon = lableObject.getString("icon");
                int lableId = lableObject.getInteger("id");

                goods.setLabelId(lableId);
                goods.setLabelIcon(icon);
                goods.setLabelName(name);
            }
            // Example: price {current:80, original:100} sets current to 80 and original to 100;
            // with no price key both stay 0.
            if (object.containsKey("price")) {
                JSONObject priceObject = (JSONObject) object.get("price");
                int current = priceObject.getInteger("current");
                int original = priceObject.getInteger("original");

                goods.setCurrent(current);
                goods.setOriginal(original);
            }
            if (object.containsKey("period")) {
                JSONObject periodObject = (JSONObject) object.get("period");
                long beginInterval = periodObject.getLong("beginInterval");
                long endInterval = periodObject.getLong("endInterval");
                long endTime = periodObject.getLong("endTime");
                long startTime = periodObject.getLong("startTime");

                goods.setBeginInterval(beginInterval);
                goods.setEndInterval(endInterval);
                goods.setStartTime(startTime);
                goods.setEndTime(endTime);
            }
            if (object.containsKey("stock")) {
                JSONObject stockObject = (JSONObject) object.get("stock");
                int sold = stockObject.getInteger("sold");
                int total = stockObject.getInteger("total");

                goods.setSold(sold);
                goods.setTotal(total);
            }
            // getString keeps the rewards value as text; getRewards parses it later with
            // JSON.parseArray.
            if (object.containsKey("rewards")) {
                goods.setRewardsData(object.getString("rewards"));
            }
            if (object.containsKey("trriger")) {
                JSONObject trrigerObject = (JSONObject) object.get("trriger");
                int trrigerId = trrigerObject.getInteger("id");
                String trrigerName = trrigerObject.getString("name");
                String trrigerTip = trrigerObject.getString("tip");

                goods.setTrrigerId(trrigerId);
                goods.setTrrigerTip(trrigerTip);
                goods.setTrrigerName(trrigerName);
            }

        }
        return goods;
    }

    /**
     * Reads the flat, shorter item shape, where price is a plain number stored as current and the
     * times come from st and et. Example: {id:7, pic:"p", price:300, type:3, st:1000, et:2000}
     * gives current 300, type 3, startTime 1000 and endTime 2000. Name, labels, stock and original
     * keep their defaults. id, price, type, st and et are unboxed, so all five must be present.
     */
    public static StoreGoods parseJsonByType(JSONObject object) {
        StoreGoods goods = null;
        if (object != null) {
            goods = new StoreGoods();
            goods.setId(object.getInteger("id"));
            String pic = object.getString("pic");
            goods.setPic(pic);
            int current = object.getInteger("price");
            goods.setCurrent(current);
            int type = object.getInteger("type");
            goods.setType(type);
            long endTime = object.getLong("et");
            long startTime = object.getLong("st");
            goods.setStartTime(startTime);
            goods.setEndTime(endTime);
        }
        return goods;

    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put(COLUMN_NAME_NAME, name);
        values.put(COLUMN_NAME_TYPE, type);
        values.put(COLUMN_NAME_PIC, pic);
        values.put(COLUMN_NAME_RESOURCE, resource);
        values.put(COLUMN_NAME_LABELID, labelId);
        values.put(COLUMN_NAME_LABELNAME, labelName);
        values.put(COLUMN_NAME_LABELICON, labelIcon);
        values.put(COLUMN_NAME_ORIGINAL, original);
        values.put(COLUMN_NAME_CURRENT, current);
        values.put(COLUMN_NAME_STARTTIME, startTime);
        values.put(COLUMN_NAME_ENDTIME, endTime);
        values.put(COLUMN_NAME_BEGININTERVAL, beginInterval);
        values.put(COLUMN_NAME_ENDINTERVAL, endInterval);
        values.put(COLUMN_NAME_TOTAL, total);
        values.put(COLUMN_NAME_SOLD, sold);
        values.put(COLUMN_NAME_TRRIGERID, trrigerId);
        values.put(COLUMN_NAME_TRRIGERNAME, trrigerName);
        values.put(COLUMN_NAME_TRRIGERTIP, trrigerTip);
        values.put(COLUMN_NAME_BACKGROUNDIMAGE, backgroundImage);
        values.put(COLUMN_NAME_REWARDSDATA, rewardsData);
        values.put(COLUMN_NAME_EXPIRE, expire);
        values.put(COLUMN_NAME_CATEGORY, category);
        values.put(COLUMN_NAME_SPECIALID, specialId);
        values.put(COLUMN_NAME_SPECIALTYPE, specialType);
        return values;
    }

    @Override
    protected void setValues(Cursor cursor) {
        // super.setValues runs first; the reads below start at position 1 and must follow the
        // INDEX_ constants.
        super.setValues(cursor);
        name = cursor.getString(INDEX_NAME);
        type = cursor.getInt(INDEX_TYPE);
        pic = cursor.getString(INDEX_PIC);
        resource = cursor.getString(INDEX_RESOURCE);
        labelId = cursor.getInt(INDEX_LABELID);
        labelName = cursor.getString(INDEX_LABELNAME);
        labelIcon = cursor.getString(INDEX_LABELICON);
        original = cursor.getInt(INDEX_ORIGINAL);
        current = cursor.getInt(INDEX_CURRENT);
        startTime = cursor.getLong(INDEX_STARTTIME);
        endTime = cursor.getLong(INDEX_ENDTIME);
        beginInterval = cursor.getLong(INDEX_BEGININTERVAL);
        endInterval = cursor.getLong(INDEX_ENDINTERVAL);
        total = cursor.getInt(INDEX_TOTAL);
        sold = cursor.getInt(INDEX_SOLD);
        trrigerId = cursor.getInt(INDEX_TRRIGERID);
        trrigerName = cursor.getString(INDEX_TRRIGERNAME);
        trrigerTip = cursor.getString(INDEX_TRRIGERTIP);
        backgroundImage = cursor.getString(INDEX_BACKGROUNDIMAGE);
        rewardsData = cursor.getString(INDEX_REWARDSDATA);
        expire = cursor.getInt(INDEX_EXPIRE);
        category = cursor.getInt(INDEX_CATEGORY);
        specialId = cursor.getInt(INDEX_SPECIALID);
        specialType = cursor.getInt(INDEX_SPECIALTYPE);
    }

    @Override
    protected String getColumns() {
        // Starts from the inherited column list and appends each column with its SQLite type. The
        // long times go into INTEGER columns, which SQLite stores in up to 64 bits. The append
        // order here is what the INDEX_ constants rely on.
        String columns = super.getColumns();
        StringBuffer buffer = new StringBuffer();
        buffer.append(columns);
        buffer.append(",").append(COLUMN_NAME_NAME).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_TYPE).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_PIC).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_RESOURCE).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_LABELID).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_LABELNAME).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_LABELICON).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_ORIGINAL).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_CURRENT).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_STARTTIME).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_ENDTIME).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_BEGININTERVAL).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_ENDINTERVAL).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_TOTAL).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_SOLD).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_TRRIGERID).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_TRRIGERNAME).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_TRRIGERTIP).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_BACKGROUNDIMAGE).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_REWARDSDATA).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_EXPIRE).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_CATEGORY).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_SPECIALID).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_SPECIALTYPE).append(" INTEGER");

        return buffer.toString();
    }

    /**
     * Joins storehomegoods to storegoodids on goodsid and keeps rows whose category and
     * isrecommend match. select * lists the storehomegoods columns before the storegoodids ones,
     * so positions 1 to 24 still point at goods columns. Example: category 2 and isRecommend 1
     * bind params {"2","1"}.
     */
    public List<StoreGoods> queryByType(Context context, int category, int isRecommend) {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from storehomegoods,storegoodids where storehomegoods._id=storegoodids.goodsid");
        builder.append(" and storegoodids.category=?");
        builder.append(" and storegoodids.isrecommend=?");
        String sql = builder.toString();
        String[] params = {String.valueOf(category), String.valueOf(isRecommend)};
        List<StoreGoods> list = rawQuery(context, sql, params);
        return list;

    }

    /**
     * Same join with an extra page filter; the three values bind in the order category, page,
     * isRecommend, matching the three placeholders.
     */
    public List<StoreGoods> queryByType(Context context, int category, int page, int isRecommend) {
        StringBuilder builder = new StringBuilder();
        builder.append("select * from storehomegoods,storegoodids where storehomegoods._id=storegoodids.goodsid");
        builder.append(" and storegoodids.category=?");
        builder.append(" and storegoodids.page=?");
        builder.append(" and storegoodids.isrecommend=?");
        String sql = builder.toString();
        String[] params = {String.valueOf(category), String.valueOf(page), String.valueOf(isRecommend)};
        List<StoreGoods> list = rawQuery(context, sql, params);
        return list;

    }

    /**
     * Looks up one row by _id through the inherited querySingle and casts the result. Example: id
     * 12 gives selection "_id=?" with args {"12"}.
     */
    public StoreGoods querySingle(Context context, int id) {
        StringBuilder builder = new StringBuilder();
        builder.append("_id");
        builder.append("=?");
        String selection = builder.toString();
        String[] selectionArgs = {String.valueOf(id)};
        StoreGoods result = (StoreGoods) querySingle(context, selection, selectionArgs);
        return result;
    }

    /**
     * Like the id-only lookup but also requires the type column to match, using "_id=? and
     * type=?". A row with that id but a different type yields no match.
     */
    public StoreGoods querySingle(Context context, int id, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("_id").append("=?");
        builder.append(" and ").append(COLUMN_NAME_TYPE).append("=?");
        String selection = builder.toString();
        String[] selectionArgs = {String.valueOf(id), String.valueOf(type)};
        StoreGoods result = (StoreGoods) querySingle(context, selection, selectionArgs);
        return result;
    }

    /**
     * Writes this object's current field values, including _id, to its table through the
     * DatabaseHelper instance returned by getInstance.
     */
    public void replaceWithBackground(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        ContentValues values = getValues();
        helper.replaceRow(table, values);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getPic() {
        return pic;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getOriginal() {
        return original;
    }

    public int getCurrent() {
        return current;
    }

    public long getBeginInterval() {
        return beginInterval;
    }

    public long getEndInterval() {
        return endInterval;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getResource() {
        return resource;
    }

    public int getTotal() {
        return total;
    }

    public int getSold() {
        return sold;
    }

    public int getTrrigerId() {
        return trrigerId;
    }

    public String getTrrigerName() {
        return trrigerName;
    }

    public String getTrrigerTip() {
        return trrigerTip;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setBeginInterval(long beginInterval) {
        this.beginInterval = beginInterval;
    }

    public void setEndInterval(long endInterval) {
        this.endInterval = endInterval;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public void setTrrigerId(int trrigerId) {
        this.trrigerId = trrigerId;
    }

    public void setTrrigerName(String trrigerName) {
        this.trrigerName = trrigerName;
    }

    public void setTrrigerTip(String trrigerTip) {
        this.trrigerTip = trrigerTip;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getRewardsData() {
        return rewardsData;
    }

    /**
     * Decodes rewardsData into StoreRewards objects only for reward goods (type 8) with non-null
     * data. Any other type, for example 4 (gift), returns null even when rewardsData is set. Each
     * call parses the text again.
     */
    public List<StoreRewards> getRewards() {
        List<StoreRewards> list = null;
        if (type == GOODS_TYPE_REWARD && rewardsData != null) {
            list = JSON.parseArray(getRewardsData(), StoreRewards.class);
        }
        return list;
    }

    public void setRewardsData(String rewardsData) {
        this.rewardsData = rewardsData;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }
}
