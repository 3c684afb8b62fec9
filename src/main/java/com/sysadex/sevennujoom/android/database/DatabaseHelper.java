/*
 * Keeps one process-wide SQLiteOpenHelper for sevennujoom.db and builds its schema from a fixed
 * list of model instances, each of which creates its own table. getInstance hands out the single
 * helper, bound to the application context. onCreate runs every model's createTable, and onUpgrade
 * drops each listed model's table by name and then reruns onCreate, so any version bump discards
 * all stored rows. The row methods are synchronized on the helper, and each gets the writable
 * database before doing one insert, replace, update or delete.
 */
package com.sysadex.sevennujoom.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysadex.sevennujoom.android.models.AppConfig;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.Barrage;
import com.sysadex.sevennujoom.android.models.BaseModel;
import com.sysadex.sevennujoom.android.models.CarV3;
import com.sysadex.sevennujoom.android.models.CategoryItem;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.FaceModelTag;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.models.LevelUp;
import com.sysadex.sevennujoom.android.models.MyCar;
import com.sysadex.sevennujoom.android.models.Myotee;
import com.sysadex.sevennujoom.android.models.Rewards;
import com.sysadex.sevennujoom.android.models.StoreGoodIdsRelation;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.models.UserEveryDaySignInInfo;
import com.sysadex.sevennujoom.android.models.VIP;
import com.sysadex.sevennujoom.android.models.VipPrivilege;
import com.sysadex.sevennujoom.shop.bean.Headgear;

/**
 * The app's one SQLite database: a table per BaseModel subclass, made by the model's own
 * createTable. The tables hold copies of server data (gifts, cars, goods, config ...), so an upgrade
 * drops them and makes them again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sevennujoom.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Created on the first getInstance call and kept for the life of the process; the class-level
     * lock stops two threads from making two helpers.
     */
    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored instead of the caller's, so an Activity passed in
            // is not held by the static instance.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns a new array of fresh instances on each call; they are used only to reach createTable
     * and getTable, so adding a model here is what gives it a table and makes an upgrade drop it.
     */
    private static BaseModel[] models() {
        return new BaseModel[]{new AppConfig(), new Badge(), new Barrage(), new CarV3(), new CategoryItem(),
                new FaceModel(), new FaceModelTag(), new GiftV3(), new Host(), new LevelUp(), new MyCar(),
                new Myotee(), new Rewards(), new StoreGoodIdsRelation(), new StoreGoods(),
                new UserEveryDaySignInInfo(), new VIP(), new VipPrivilege(), new Headgear()};
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseModel model : models()) {
            model.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Table names come from the current model list, so a table whose model is no longer listed
        // is not dropped.
        for (BaseModel model : models()) {
            db.execSQL("drop table if exists " + model.getTable());
        }
        // Recreates every listed table empty after the drops.
        onCreate(db);
    }

    public synchronized long insertRow(String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the row, since SQLiteDatabase.insert
        // logs the error instead of throwing.
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * Inserts the row, or replaces the row that has the same unique key.
     */
    public synchronized long replaceRow(String table, ContentValues values) {
        return getWritableDatabase().replace(table, null, values);
    }

    /**
     * Returns the number of rows changed; a null whereClause updates every row of the table.
     */
    public synchronized int updateRow(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * A null selection deletes every row of the table.
     */
    public synchronized int deleteRow(String table, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }
}
