/*
 * Maps one model object to one row of an SQLite table reached through DatabaseHelper. Each
 * subclass sets table in its constructor, extends getColumns with its own column definitions after
 * _id, writes its fields in getValues and reads them back by position in setValues. The query
 * methods build a fresh instance per cursor row with the public no-argument constructor and let
 * setValues fill it, so the setValues indices must follow the column order that getColumns gives.
 * Writes aimed at one row (delete, update) match on the _id held in id.
 */
package com.sysadex.sevennujoom.android.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sysadex.sevennujoom.android.database.DatabaseHelper;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 不支持一个表中存在2个_id字段
 */
public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key column that every table gets first; the single-row delete, update and queryById
     * match on it.
     */
    protected static final String COLUMN_NAME_ID = "_id";

    /**
     * _id sits at position 0 because getColumns starts the column list with it and the queries
     * select all columns in table order.
     */
    private static final int COLUMN_INDEX_ID = 0;

    /**
     * Row key copied from the _id column by setValues; it is zero on an object that was never
     * loaded, so delete and update then target _id 0.
     */
    protected int id;

    /**
     * Table name; it stays null until a subclass constructor assigns it, and every statement here
     * splices it into SQL.
     */
    protected String table;

    /**
     * Separator placed before each column definition that subclasses append in getColumns.
     */
    protected final String symbol = ",";

    /**
     * 建表语句
     */
    public final void createTable(SQLiteDatabase db) {
        // The definitions come straight from getColumns, and "if not exists" leaves an already
        // created table unchanged, so a column added later does not reach an existing table
        // through this call.
        String sql = "create table if not exists " + table + " (" + getColumns() + ");";
        db.execSQL(sql);
    }

    /**
     * 删除单项
     */
    public final void delete(Context context) {
        // Binds id as a string argument, e.g. id 7 gives the clause _id=? with the argument "7".
        delete(context, COLUMN_NAME_ID + "=?", new String[] { String.valueOf(id) });
    }

    /**
     * 批量删除
     * 
     * @param selection 可为null
     * @param selectionArgs 可为null
     */
    public final void delete(Context context, String selection, String[] selectionArgs) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        databaseHelper.deleteRow(table, selection, selectionArgs);
    }

    /**
     * 全部删除
     */
    public final void deleteAll(Context context) {
        // Passes no selection and no arguments to deleteRow.
        delete(context, null, null);
    }

    /**
     * 该表的全部字段
     */
    protected String getColumns() {
        // Subclasses call this first and append their symbol-prefixed columns, keeping _id at
        // index 0.
        String sql = COLUMN_NAME_ID + " integer primary key autoincrement";
        return sql;
    }

    /**
     * 获取主键id
     */
    public int getId() {
        return id;
    }

    /**
     * 获取表名
     */
    public String getTable() {
        return table;
    }

    /**
     * 获取该表字段数据
     */
    protected abstract ContentValues getValues();

    /**
     * 添加单项
     */
    public final void insert(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        // getValues in CarV3, CategoryItem and FaceModel holds no _id entry, so the key comes from
        // autoincrement; the generated key is not read back into id here.
        databaseHelper.insertRow(table, getValues());
    }

    /**
     * 批量查找数据
     * 
     * @param selection 可为null
     * @param selectionArgs 可为null
     */
    public final <T> List<T> query(Context context, String selection, String[] selectionArgs) {
        // Defaults to ascending _id, which follows the order in which autoincrement keys were
        // given out.
        return query(context, selection, selectionArgs, COLUMN_NAME_ID + " asc");
    }

    /**
     * 批量查找数据
     * 
     * @param selection 可为null
     * @param selectionArgs 可为null
     * @param orderBy 可为null
     */
    public final <T> List<T> query(Context context, String selection, String[] selectionArgs,
            String orderBy) {
        return query(context, selection, selectionArgs, orderBy, null);
    }

    /**
     * 批量查找数据, 需要重写构造器{@link #BaseModel()}
     * 
     * @param selection 可为null
     * @param selectionArgs 可为null
     * @param orderBy 可为null
     * @param limit 可为null
     */
    @SuppressWarnings("unchecked")
    public final <T> List<T> query(Context context, String selection, String[] selectionArgs,
            String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // A null column list selects every column in table order, which is what the fixed indices
        // in setValues depend on.
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy, limit);
        while (cursor.moveToNext()) {
            try {
                // Needs a public no-argument constructor on the runtime class, which also sets
                // table on the new object. A reflection failure is printed and that row is
                // skipped, so the list can be shorter than the cursor.
                T t = (T) getClass().getConstructor().newInstance();
                ((BaseModel) t).setValues(cursor);
                list.add(t);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed before the list returns; an empty result gives an empty list, never
        // null.
        cursor.close();
        return list;
    }

    /**
     * 查找表的全部数据
     */
    public final <T> List<T> queryAll(Context context) {
        return queryAll(context, COLUMN_NAME_ID + " asc");
    }

    /**
     * @param orderBy 可为null
     */
    public final <T> List<T> queryAll(Context context, String orderBy) {
        return queryAll(context, orderBy, null);
    }

    /**
     * @param orderBy 可为null
     * @param limit 可为null
     */
    public final <T> List<T> queryAll(Context context, String orderBy, String limit) {
        return query(context, null, null, orderBy, limit);
    }

    /**
     * 根据id查找单项
     */
    @SuppressWarnings("unchecked")
    public final <T> T queryById(Context context, int id) {
        // Matches the _id column; T is inferred from the call site, so the caller's variable type
        // must fit the runtime class.
        return (T) querySingle(context, COLUMN_NAME_ID + "=?", new String[] { String.valueOf(id) });
    }

    /**
     * 查找单项
     * 
     * @param selection 可为null
     * @param selectionArgs 可为null
     */
    @SuppressWarnings("unchecked")
    public final <T> T querySingle(Context context, String selection, String[] selectionArgs) {
        T t = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // No order is given, so when several rows match, which one comes first is left to SQLite.
        Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, null);
        // Only the first row is read; with no match, or on a reflection failure, null is returned.
        if (cursor.moveToNext()) {
            try {
                t = (T) getClass().getConstructor().newInstance();
                ((BaseModel) t).setValues(cursor);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return t;
    }

    /**
     * 批量查找数据, 需要重写构造器{@link #BaseModel()}
     * 
     * @param sql 不可为空
     * @param selectionArgs 可为null
     */
    @SuppressWarnings("unchecked")
    public final <T> List<T> rawQuery(Context context, String sql, String[] selectionArgs) {
        List<T> list = new ArrayList<T>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // setValues reads by position, so the SQL must return columns in the table's own order,
        // e.g. select * from the model's table.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            try {
                T t = (T) getClass().getConstructor().newInstance();
                ((BaseModel) t).setValues(cursor);
                list.add(t);

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 覆盖数据
     */
    public final void replace(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        databaseHelper.replaceRow(table, getValues());
    }

    /**
     * 设置主键id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 当前对象从cursor中取值
     */
    protected void setValues(Cursor cursor) {
        // Subclasses call this first and then read their own columns from index 1 on.
        id = cursor.getInt(COLUMN_INDEX_ID);
    }

    /**
     * 更新数据
     */
    public final void update(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        // Writes every column from getValues to the row whose _id equals id, so id must come from
        // a loaded row.
        databaseHelper.updateRow(table, getValues(), COLUMN_NAME_ID + "=?",
                new String[] { String.valueOf(id) });
    }
}
