/*
 * Persists one owned car as a row of the "my_car" table through the BaseModel helpers. getColumns
 * extends the base column list used to create the table, getValues turns the fields into
 * ContentValues for writing, and setValues reads a cursor row back into the fields. The cars field
 * holds a CarV3 object that is never written to or read from the table.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class MyCar extends BaseModel {

	private static final long serialVersionUID = -5188240546616718254L;

	public static final String COLUMN_NAME_CARID = "carId";

	private static final String COLUMN_NAME_ENDDATE = "endDate";

	private static final String COLUMN_NAME_USED = "used";

	/**
	 * Cursor positions start at 1 and follow the append order in getColumns, which puts the base
	 * columns first. If a column is added or moved there, these indexes must change with it.
	 */
	private static final int INDEX_CARID = 1;

	private static final int INDEX_ENDDATE = 2;

	private static final int INDEX_USED = 3;

	private int carId;

	private long endDate;

	private boolean used;

	private CarV3 cars;

	public MyCar() {
		super();
		table = "my_car";
	}

	public int getCarId() {
		return carId;
	}

	public CarV3 getCars() {
		return cars;
	}

	/**
	 * @return 获得用于建表的字符串
	 * */
	@Override
	protected String getColumns() {

		String s = super.getColumns();

		StringBuffer buf = new StringBuffer();

		buf.append(s);
		buf.append(",").append(COLUMN_NAME_CARID).append(" INTEGER");
		buf.append(",").append(COLUMN_NAME_ENDDATE).append(" TEXT");
		buf.append(",").append(COLUMN_NAME_USED).append(" INTEGER");

		return buf.toString();
	}

	public long getEndDate() {
		return endDate;
	}

	/**
	 * @return 获得表的内容
	 * */
	@Override
	protected ContentValues getValues() {

		ContentValues values = new ContentValues();

		values.put(COLUMN_NAME_CARID, carId);
		values.put(COLUMN_NAME_ENDDATE, endDate);
		// The flag is stored as 1 or 0. setValues maps only the value 1 back to true.
		values.put(COLUMN_NAME_USED, used ? 1 : 0);
		return values;
	}

	public boolean isUsed() {
		return used;
	}

	public MyCar queryByCarId(Context context, String carId) {
		return (MyCar) querySingle(context, COLUMN_NAME_CARID + "=?", new String[] { carId });
	}

	public void setCarId(int id) {

		this.carId = id;
	}

	public void setCars(CarV3 cars) {
		this.cars = cars;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	/**
	 * 从cursor里设置值
	 * */
	@Override
	protected void setValues(Cursor cursor) {
		super.setValues(cursor);
		this.carId = cursor.getInt(INDEX_CARID);
		this.endDate = cursor.getLong(INDEX_ENDDATE);
		this.used = cursor.getInt(INDEX_USED) == 1;
	}

}
