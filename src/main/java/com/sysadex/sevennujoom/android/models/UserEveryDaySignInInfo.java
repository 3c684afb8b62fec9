/*
 * Stores one user's daily sign-in record as a row of user_sign_in_record: a user id, a sign-in
 * index kept as text, and a count. getColumns gives the schema, getValues the values to write and
 * setValues the read-back, all in one shared column order.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.database.Cursor;

public class UserEveryDaySignInInfo extends BaseModel implements Cloneable {
    private static final long serialVersionUID = -1495435428786645194L;
    // 用户ID
    private String userId;
    // 用户签到序号
    private String userSignInIndex;
    // 用户签到次数
    private int userSignInTimes;

    public static final String COLUMN_NAME_USERID = "userid";
    public static final String COLUMN_NAME_USERSIGNININDEX = "usersigninindex";
    public static final String COLUMN_NAME_USERSIGNINTIMES = "usersignintimes";

    /**
     * Cursor positions, with position 0 not read here: userid at 1, usersigninindex at 2 and
     * usersignintimes at 3, the same order in which getColumns appends them.
     */
    private static final int INDEX_USERID = 1;
    private static final int INDEX_USERSIGNININDEX = 2;
    private static final int INDEX_USERSIGNINTIMES = 3;

    public UserEveryDaySignInInfo() {
        this.table = "user_sign_in_record";
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_USERID, userId);
        values.put(COLUMN_NAME_USERSIGNININDEX, userSignInIndex);
        values.put(COLUMN_NAME_USERSIGNINTIMES, userSignInTimes);
        return values;
    }

    @Override
    protected void setValues(Cursor cursor) {
        super.setValues(cursor);
        userId = cursor.getString(INDEX_USERID);
        userSignInIndex = cursor.getString(INDEX_USERSIGNININDEX);
        userSignInTimes = cursor.getInt(INDEX_USERSIGNINTIMES);
    }

    @Override
    protected String getColumns() {
        String columns = super.getColumns();
        StringBuffer buffer = new StringBuffer();
        buffer.append(columns);
        buffer.append(",").append(COLUMN_NAME_USERID).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_USERSIGNININDEX).append(" TEXT");
        buffer.append(",").append(COLUMN_NAME_USERSIGNINTIMES).append(" INTEGER");

        return buffer.toString();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSignInIndex() {
        return userSignInIndex;
    }

    public int getUserSignInTimes() {
        return userSignInTimes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSignInIndex(String userSignInIndex) {
        this.userSignInIndex = userSignInIndex;
    }

    public void setUserSignInTimes(int userSignInTimes) {
        this.userSignInTimes = userSignInTimes;
    }

    /**
     * 重写toString方法
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("userId:").append(userId).append("|").append("userSignInIndex:").append(userSignInIndex)
                .append("|").append("userSignInTimes:").append(userSignInTimes);
        return buffer.toString();
    }

    @Override
    public UserEveryDaySignInInfo clone() {
        UserEveryDaySignInInfo o = null;
        try {
            o = (UserEveryDaySignInInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
