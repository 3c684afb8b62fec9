/*
 * Holds one VIP offer (id, name, type, expire, picture, resource and a current/original price
 * pair) and moves it between server JSON, a row of the vip table, and a schema string. On write
 * the price pair is flattened into originalPrice and currentPrice columns, and on read it is
 * rebuilt as a new Price. getColumns, getValues and the INDEX_ constants must keep the same column
 * order.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;

public class VIP extends BaseModel {

    private static final long serialVersionUID = -5188240546616718254L;
    /**
     * This class keeps its own id field. getId and setId are overridden to use it, and getValues
     * writes it to the id column.
     */
    private int id;
    private String name;
    private int type;
    private int expire;
    private Price price;
    private String resource;
    private String pic;

    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_ORIGINAL_PRICE = "originalPrice";
    public static final String COLUMN_NAME_CURRENT_PRICE = "currentPrice";
    public static final String COLUMN_NAME_EXPIRE = "expire";
    public static final String COLUMN_NAME_PIC = "pic";
    public static final String COLUMN_NAME_RESOURCE = "resource";
    public static final String COLUMN_NAME_TYPE = "type";

    /**
     * Cursor positions read by setValues, with position 0 not read here, following getColumns
     * order: id 1, name 2, originalPrice 3, currentPrice 4, expire 5, pic 6, resource 7, type 8.
     */
    public static final int INDEX_ID = 1;
    public static final int INDEX_NAME = 2;
    public static final int INDEX_ORIGINAL_PRICE = 3;
    public static final int INDEX_CURRENT_PRICE = 4;
    public static final int INDEX_EXPIRE = 5;
    public static final int INDEX_PIC = 6;
    public static final int INDEX_RESOURCE = 7;
    public static final int INDEX_TYPE = 8;

    public VIP() {
        this.table = "vip";
    }

    @Override
    protected String getColumns() {
        String columns = super.getColumns();
        StringBuffer buffer = new StringBuffer();
        buffer.append(columns);
        buffer.append(",").append(COLUMN_NAME_ID).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_NAME).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_ORIGINAL_PRICE).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_CURRENT_PRICE).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_EXPIRE).append(" INTEGER");
        buffer.append(",").append(COLUMN_NAME_PIC).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_RESOURCE).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_TYPE).append(" INTEGER");
        return buffer.toString();
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, id);
        values.put(COLUMN_NAME_NAME, name);
        values.put(COLUMN_NAME_ORIGINAL_PRICE, price.getOriginal());
        values.put(COLUMN_NAME_CURRENT_PRICE, price.getCurrent());
        values.put(COLUMN_NAME_EXPIRE, expire);
        values.put(COLUMN_NAME_PIC, pic);
        values.put(COLUMN_NAME_RESOURCE, resource);
        values.put(COLUMN_NAME_TYPE, type);
        return values;
    }

    /**
     * An instance method that returns a new VIP and leaves the receiver unchanged, or returns null
     * for a null object. id, type and expire are unboxed, so those keys must exist. Because Price
     * is an inner class, new Price() here is bound to the receiver rather than to the new vip.
     * Example: price {current:90, original:120} gives getPrice().getCurrent() 90 and getOriginal()
     * 120.
     */
    public VIP parseJson(JSONObject object) {
        VIP vip = null;
        if (object != null) {
            vip = new VIP();
            vip.setId(object.getInteger("id"));
            vip.setName(object.getString("name"));
            vip.setType(object.getInteger("type"));
            vip.setExpire(object.getInteger("expire"));
            vip.setPic(object.getString("pic"));
            vip.setResource(object.getString("resource"));
            if (object.containsKey("price")) {
                JSONObject priceObject = (JSONObject) object.get("price");
                Price price = new Price();
                int current = priceObject.getInteger("current");
                int original = priceObject.getInteger("original");
                price.setCurrent(current);
                price.setOriginal(original);
                vip.setPrice(price);
            }

        }
        return vip;

    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        id = cursor.getInt(INDEX_ID);
        name = cursor.getString(INDEX_NAME);

        // A fresh Price is built on every load, so getPrice is non-null after setValues. current
        // is read from position 4 and original from position 3.
        price = new Price();
        price.setCurrent(cursor.getInt(INDEX_CURRENT_PRICE));
        price.setOriginal(cursor.getInt(INDEX_ORIGINAL_PRICE));

        expire = cursor.getInt(INDEX_EXPIRE);
        pic = cursor.getString(INDEX_PIC);
        resource = cursor.getString(INDEX_RESOURCE);
        type = cursor.getInt(INDEX_TYPE);

    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getExpire() {
        return expire;
    }

    public Price getPrice() {
        return price;
    }

    public String getResource() {
        return resource;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Non-static inner class, so every Price needs an enclosing VIP instance; it holds only the
     * two amounts.
     */
    public class Price {

        private int current;
        private int original;

        public int getCurrent() {
            return current;
        }

        public int getOriginal() {
            return original;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setOriginal(int original) {
            this.original = original;
        }
    }

}
