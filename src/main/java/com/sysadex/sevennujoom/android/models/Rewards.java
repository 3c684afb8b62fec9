/*
 * Persists one reward as a row of the "rewards" table through the BaseModel helpers. getColumns
 * extends the base column list, getValues writes the seven fields, and setValues reads them back
 * by fixed cursor position. The image field is stored under the column named "url", so queries
 * must use that name.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Rewards extends BaseModel implements Cloneable {

	private static final long serialVersionUID = -1495435428786645194L;
	/**
	 * Public column names let other code build where clauses on special, type and signIndex; the
	 * remaining column names are private.
	 */
	public static final String COLUMN_NAME_SPECIAL = "special";
	private static final String COLUMN_NAME_NUMBER = "number";
	private static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_TYPE = "type";
	private static final String COLUMN_NAME_POOLID = "poolId";

	public static final String COLUMN_NAME_SIGNINDEX = "signIndex";// 签到奖励第几天
	private static final String COLUMN_NAME_SIGNTYPE = "signType";// 签到奖励类型

	// INDEX
	private static final int INDEX_SPECIAL = 1;
	/**
	 * Together with INDEX_SPECIAL at 1, positions 1 to 7 match the append order in getColumns
	 * after the base columns. Changing one list without the other makes setValues fill the wrong
	 * fields.
	 */
	private static final int INDEX_NUMBER = 2;
	private static final int INDEX_URL = 3;
	private static final int INDEX_TYPE = 4;
	private static final int INDEX_POOLID = 5;
	private static final int INDEX_SIGNINDEX = 6;
	private static final int INDEX_SIGNTYPE = 7;

	private String special;
	private int number;

	/**
	 * Image address, kept in the table column named url and printed under the label url by
	 * toString.
	 */
	private String image;
	private int type;
	private int poolId;

	private int signIndex;// 第几天签到
	private int signType; // 签到类型

	public Rewards() {
		super();
		table = "rewards";
	}

	@Override
	public Rewards clone() {
		// If super.clone throws CloneNotSupportedException, the trace is printed and null is
		// returned, so callers must handle a null result.
		Rewards mRewards = null;
		try {
			mRewards = (Rewards) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return mRewards;
	}

	@Override
	protected String getColumns() {
		String s = super.getColumns();

		StringBuffer buf = new StringBuffer();

		buf.append(s);

		buf.append(",").append(COLUMN_NAME_SPECIAL).append(" TEXT");
		buf.append(",").append(COLUMN_NAME_NUMBER).append(" INTEGER");
		buf.append(",").append(COLUMN_NAME_URL).append(" TEXT");
		buf.append(",").append(COLUMN_NAME_TYPE).append(" INTEGER");
		buf.append(",").append(COLUMN_NAME_POOLID).append(" INTEGER");
		buf.append(",").append(COLUMN_NAME_SIGNINDEX).append(" INTEGER");
		buf.append(",").append(COLUMN_NAME_SIGNTYPE).append(" INTEGER");

		return buf.toString();
	}

	public String getImage() {
		return image;
	}

	public int getNumber() {
		return number;
	}

	public int getPoolId() {
		return poolId;
	}

	public int getSignIndex() {
		return signIndex;
	}

	public int getSignType() {
		return signType;
	}

	public String getSpecial() {
		return special;
	}

	public int getType() {
		return type;
	}

	@Override
	protected ContentValues getValues() {

		ContentValues values = new ContentValues();

		values.put(COLUMN_NAME_SPECIAL, special);
		values.put(COLUMN_NAME_NUMBER, number);
		// The image path goes into the "url" column, and setValues reads it back from INDEX_URL.
		values.put(COLUMN_NAME_URL, image);
		values.put(COLUMN_NAME_TYPE, type);
		values.put(COLUMN_NAME_POOLID, poolId);
		values.put(COLUMN_NAME_SIGNINDEX, signIndex);
		values.put(COLUMN_NAME_SIGNTYPE, signType);

		return values;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPoolId(int poolId) {
		this.poolId = poolId;
	}

	public void setSignIndex(int signIndex) {
		this.signIndex = signIndex;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void setValues(Cursor cursor) {
		super.setValues(cursor);
		this.special = cursor.getString(INDEX_SPECIAL);
		this.number = cursor.getInt(INDEX_NUMBER);
		this.image = cursor.getString(INDEX_URL);
		this.type = cursor.getInt(INDEX_TYPE);
		this.poolId = cursor.getInt(INDEX_POOLID);
		this.signIndex = cursor.getInt(INDEX_SIGNINDEX);
		this.signType = cursor.getInt(INDEX_SIGNTYPE);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("and: ");
		// Only special, number and image appear, the image under the label url. For example, a
		// reward with no image prints "and: |special:x|number:3|url:null".
		buf.append("|special:").append(special).append("|number:").append(number).append("|url:")
				.append(image);

		return buf.toString();
	}

}
