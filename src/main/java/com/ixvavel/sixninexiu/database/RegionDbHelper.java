/*
 * SQLiteOpenHelper calls onCreate the first time region.db is opened and onUpgrade when DB_VERSION
 * exceeds the stored version. onCreate inserts the CITIES names in array order, so the
 * AUTOINCREMENT _id follows that order and queryCityNames, sorting by _id, returns the same order.
 */
package com.ixvavel.sixninexiu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 城市选择用的地区库：一张 city 表，建库时写入省会及直辖市
 */
public class RegionDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "region.db";
    private static final int DB_VERSION = 1;
    /**
     * Editing this list changes only newly created databases; existing ones keep their rows unless
     * DB_VERSION rises and onUpgrade rebuilds the table.
     */
    private static final String[] CITIES = {
            "北京", "上海", "天津", "重庆", "哈尔滨", "长春", "沈阳", "呼和浩特", "石家庄", "乌鲁木齐", "兰州",
            "西宁", "西安", "银川", "郑州", "济南", "太原", "合肥", "武汉", "长沙", "南京", "成都", "贵阳",
            "昆明", "南宁", "拉萨", "杭州", "南昌", "广州", "福州", "台北", "海口", "香港", "澳门", "深圳"};

    public RegionDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        for (String city : CITIES) {
            ContentValues values = new ContentValues();
            values.put("name", city);
            db.insert("city", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table and refills it from CITIES, so rows written at runtime are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS city");
        onCreate(db);
    }

    /** All city names, in the order they were stored. */
    public ArrayList<String> queryCityNames() {
        ArrayList<String> names = new ArrayList<>();
        // getReadableDatabase may create or upgrade the database on first use; try-with-resources
        // closes the cursor even if reading throws.
        try (Cursor cursor = getReadableDatabase().query("city", new String[]{"name"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
