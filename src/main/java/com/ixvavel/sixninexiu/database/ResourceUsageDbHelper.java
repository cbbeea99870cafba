/*
 * Opens zalvoTiaRes.db at version 1 and creates its one table on first open; a version change only
 * logs, so the table keeps the layout it was created with.
 */
package com.ixvavel.sixninexiu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvavel.sixninexiu.common.util.LogUtil2;

/**
 * Keeps rows of resource id, path and use time in zalvoTiaRes.db.
 */
public class ResourceUsageDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库
     */
    public static final String    DATABASE_NAME          = "zalvoTiaRes.db";

    /**
     * 版本号
     */
    public static final int     DATABASE_VERSION       = 1;

    public static final String    TABLE_RES_USE_TIME = "resUseTime";

    public static final String    RES_USE_TIME_ID = "_id";
    public static final String    RES_USE_TIME_RES_ID = "resId";

    public static final String    RES_USE_TIME_RES_PATH = "resPath";

    public static final String    RES_USE_TIME_USE_TIME = "useTime";

    public ResourceUsageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createTable(SQLiteDatabase db) {
        // useTime is declared Long, which by SQLite's affinity rules gets NUMERIC affinity, not
        // INTEGER; resId and resPath are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_RES_USE_TIME+"( "+RES_USE_TIME_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +RES_USE_TIME_RES_ID +" text,"
                +RES_USE_TIME_RES_PATH+" text,"
                +RES_USE_TIME_USE_TIME+" Long)");

    }

    /**
     * Drops resUseTime with its rows; onUpgrade does not call it.
     */
    private void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_RES_USE_TIME);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
        LogUtil2.error("DB onCreate");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Raising DATABASE_VERSION runs only this log line, so any schema change also needs code
        // here.
        LogUtil2.error("DB onUpgrade  = "+oldVer+"newVer  = "+newVer);

    }
}
