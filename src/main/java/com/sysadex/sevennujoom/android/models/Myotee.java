/*
 * Holds one mask entry that fastjson fills from JSON through the short keys in the JSONField
 * annotations, and that is also kept as a row of the "myotee" table through the BaseModel helpers.
 * getColumns, getValues and setValues must list the nine columns in the same order, since
 * setValues reads by fixed cursor position. equals and hashCode use only myoteeId, so two objects
 * with the same id count as the same entry in sets and maps, whatever their other fields hold.
 * isEmpty, isSelected, notFaceuProp and loadStatus are never stored in the table.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Myotee extends BaseModel {

	/**
	 * Candidate values for loadStatus; this class neither sets nor reads them.
	 */
	public static final int TYPE_NOT_LOAD = 0;

	public static final int TYPE_LOADING = 1;

	public static final int TYPE_LOADED = 2;

	public static final String COL_MYOTEE_ID = "myoteeId";

	public static final String COL_GIFT_ID = "giftId";

	public static final String COL_ISLOCK = "isLock";

	public static final String COL_NAME = "name";

	public static final String COL_PIC = "pic";

	public static final String COL_STATUS = "status";

	public static final String COL_RESOURCE = "resource";

	public static final String COL_TIMEVALUE = "timeValue";

	public static final String COL_TYPE = "type";

	/**
	 * Cursor positions 1 to 9 follow the append order in getColumns, with the base columns first.
	 * giftId sits last at 9 because it is appended last, not next to myoteeId.
	 */
	public static final int INDEX_MYOTEE_ID = 1;

	public static final int INDEX_ISLOCK = 2;

	public static final int INDEX_NAME = 3;

	public static final int INDEX_PIC = 4;

	public static final int INDEX_STATUS = 5;

	public static final int INDEX_RESOURCE = 6;

	public static final int INDEX_TIMEVALUE = 7;

	public static final int INDEX_TYPE = 8;

	public static final int INDEX_GIFT_ID = 9;

	public boolean isEmpty = false;

	/**
	 * 是否被选中
	 * */
	public boolean isSelected = false;

	/**
	 * 用户面具ID，这里对应于礼物类的giftId
	 * */
	@JSONField(name = "id")
	private int myoteeId;

	/**
	 * 是否被锁住
	 * */
	@JSONField(name = "l")
	private int isLock;

	/**
	 * 面具名字
	 * */
	@JSONField(name = "n")
	private String name;

	/**
	 * 面具图标
	 * */
	@JSONField(name = "t")
	private String pic;

	/**
	 * 状态
	 * */
	@JSONField(name = "s")
	private int status;

	/**
	 * 资源包名字
	 * */
	@JSONField(name = "r")
	private String resource;

	/**
	 * 时间间隔
	 * */
	@JSONField(name = "tm")
	private int timeValue;

	/**
	 * 类型
	 * */
	@JSONField(name = "tp")
	private int type;

	/**
	 * 礼物id
	 * */
	@JSONField(name = "gid")
	private int giftId;

	public boolean notFaceuProp;

	public int loadStatus;

	public Myotee() {
		super();
		table = "myotee";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// Myotee with the same id.
		if (o == null || getClass() != o.getClass())
			return false;

		Myotee myotee = (Myotee) o;

		return myoteeId == myotee.myoteeId;
	}

	@Override
	protected String getColumns() {
		String s = super.getColumns();
		StringBuffer buf = new StringBuffer();
		buf.append(s);
		buf.append(",").append(COL_MYOTEE_ID).append(" INTEGER");
		buf.append(",").append(COL_ISLOCK).append(" INTEGER");
		buf.append(",").append(COL_NAME).append(" TEXT");
		buf.append(",").append(COL_PIC).append(" TEXT");
		buf.append(",").append(COL_STATUS).append(" INTEGER");
		buf.append(",").append(COL_RESOURCE).append(" TEXT");
		buf.append(",").append(COL_TIMEVALUE).append(" INTEGER");
		buf.append(",").append(COL_TYPE).append(" INTEGER");
		buf.append(",").append(COL_GIFT_ID).append(" INTEGER");

		return buf.toString();
	}

	public int getGiftId() {
		return giftId;
	}

	public int getIsLock() {
		return isLock;
	}

	public int getMyoteeId() {
		return myoteeId;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getResource() {
		return resource;
	}

	public int getStatus() {
		return status;
	}

	public int getTimeValue() {
		return timeValue;
	}

	public int getType() {
		return type;
	}

	@Override
	protected ContentValues getValues() {
		ContentValues values = new ContentValues();

		values.put(COL_MYOTEE_ID, myoteeId);
		// isLock is stored as the raw int rather than as a boolean, so any value set here is kept,
		// not only 0 or 1.
		values.put(COL_ISLOCK, isLock);
		values.put(COL_NAME, name);
		values.put(COL_PIC, pic);
		values.put(COL_STATUS, status);
		values.put(COL_RESOURCE, resource);
		values.put(COL_TIMEVALUE, timeValue);
		values.put(COL_TYPE, type);
		values.put(COL_GIFT_ID, giftId);

		return values;
	}

	@Override
	public int hashCode() {
		// Returning the id itself keeps hashCode consistent with equals: equal ids give equal
		// hashes.
		return myoteeId;
	}

	public Myotee queryByGiftId(Context context, int giftid) {
		return (Myotee) querySingle(context, COL_MYOTEE_ID + "=?",
				new String[] { String.valueOf(giftid) });
	}

	/**
	 * Returns all stored rows whose isLock column equals 1. Rows holding 0 or any other value are
	 * left out.
	 */
	public List<Myotee> queryLocked(Context context) {
		return query(context, COL_ISLOCK + "=?",
				new String[] { String.valueOf(1) }, null);
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public void setMyoteeId(int myoteeId) {
		this.myoteeId = myoteeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimeValue(int timeValue) {
		this.timeValue = timeValue;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void setValues(Cursor cursor) {
		super.setValues(cursor);
		// Each read uses a fixed position, so a cursor that does not select the columns in
		// getColumns order would fill the wrong fields.
		this.myoteeId = cursor.getInt(INDEX_MYOTEE_ID);
		this.isLock = cursor.getInt(INDEX_ISLOCK);
		this.name = cursor.getString(INDEX_NAME);
		this.pic = cursor.getString(INDEX_PIC);
		this.status = cursor.getInt(INDEX_STATUS);
		this.resource = cursor.getString(INDEX_RESOURCE);
		this.timeValue = cursor.getInt(INDEX_TIMEVALUE);
		this.type = cursor.getInt(INDEX_TYPE);
		this.giftId = cursor.getInt(INDEX_GIFT_ID);
	}

}
