/*
 * Declares the column names of the userinfo, gift and anchor tables and turns them into SQL.
 * onCreate builds all three at once, while onUpgrade picks one path by the old version: below 12
 * the tables are dropped and rebuilt empty, 12 gets six userinfo columns added and 13 gets one, so
 * each path ends with the columns createTables lists. The ALTER TABLE steps give stealthState and
 * is_anchor DEFAULT 0, while createTables gives them no default, so a row inserted without them
 * holds 0 on an upgraded file and NULL on a new one.
 */
package com.ixvavel.sixninexiu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvavel.sixninexiu.common.util.LogUtil2;

/**
 * Opens zalvotia.db, which holds the userinfo, gift and anchor tables. Schema version 14 is built
 * by createTables and reached from older files by onUpgrade.
 */
public class ZalvoTiaDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库
     */
    public static final String    DATABASE_NAME          = "zalvotia.db";
    /**
     * Stored as text, like most userinfo columns.
     */
    public static final String    USERINFO_UID = "uid";

    /**
     * 版本号
     */
    public static final int     DATABASE_VERSION       = 14;
    /**
     * 表名
     */
    public static final String TABLE_USERINFO = "userinfo";

    /**
     *  独立UID 配合UID
     */
    public static final String USERINFO_RID = "rid";
    /**
     * 主键，自增长
     */
    public static final String USERINFO_ID = "_id";

    /**
     * 用户名
     */
    public static final String USERINFO_UNAME = "uname";

    /**
     * 用户的ACCOUNTID
     */
    public static final String USERINFO_ACCOUNT_ID = "accountid";



    /**
     * 用户的昵称
     */
    public static final String USERINFO_NICKNAME = "nickname";

    /**
     * 用户的性别
     */
    public static final String USERINFO_SEX = "sex";

    /**
     * 用户头像地址
     */
    public static final String USERINFO_AVATAR = "avatar";


    /**
     * 账户余额
     */
    public static final String USERINFO_MONEY = "money";

    /**
     * 代币余额
     */
    public static final String USERINFO_TOKEN_COIN = "tokencoin";
    /**
     * 用户VIPID 标记用户当前拥有VIP身份的ID
     */
    public static final String USERINFO_VIP_ID = "vipId";
    /**
     * 标记VIP的等级
     */
    public static final String USERINFO_VIP_LEVEL = "viplevel";
    /**
     * 拥有的坐骑ID
     *
     */
    public static final String USERINFO_CAR_ID = "carId";
    /**
     *  保存用户的依赖数据
     */
    public static final String USERINFO_DATA = "data";

    /**
     * 用户的平台信息，标记用户当前的平台
     */
    public static final String ANCHOR_PLATFORM = "platform";

    /**
     * 保存用户的模糊信息
     */
    public static final String USERINFO_DATA1 = "data1";

    /**
     * 用户的IPENID
     */
    public static final String USERINFO_IPENID = "ipenid";


    /**
     * 第三方平台UID
     */
    public static final String USERINFO_THIRD = "third";

    /**
     * 头像框URL
     */
    public static final String USERINFO_HEADFRAME = "headframe";
    /**
     * 财富等级
     */
    public static final String USERINFO_WEALTH_LEVEL = "wealthlevel";
    /**
     * 注册手机号
     */
    public static final String USERINFO_PHONE = "phone";
    /**
     * 隐身状态
     */
    public static final String USERINFO_STEALTH_STATE = "stealthState";

    /**
     * Integer column; upgraded files give it DEFAULT 0.
     */
    public static final String USERINFO_IS_ANCHOR = "is_anchor";

    /**
     * Added with the stealth columns when upgrading from version 12.
     */
    public static final String USERINFO_STEALTH_DUE_TIME = "stealthDueTime";

    /**
     * Added alone when upgrading from version 13, and after the stealth columns when upgrading
     * from version 12.
     */
    public static final String USERINFO_DT_TICKET = "dt_ticket";


    /**
     * 礼物信息库表
     */
    public static final String TABLE_GIFT = "gift";

    public static final String GIFT_GID = "gid";

    public static final String GIFT_NAME = "name";

    public static final String GIFT_PRICE = "price";

    public static final String GIFT_PROFIT = "profit";

    public static final String GIFT_QUANTITY = "quantity";

    public static final String GIFT_RESOURCE = "resource";

    public static final String GIFT_TYPE = "type";

    public static final String GIFT_RES_TYPE = "restype";

    public static final String GIFT_USE_MEANS = "usemeans";

    public static final String GIFT_GROUPS = "groups";

    public static final String GIFT_TARGET = "target";

    public static final String GIFT_X = "x";

    public static final String GIFT_Y = "y";

//不确定功用的栏位
    public static final String GIFT_POSITION = "position";

    public static final String GIFT_TAB = "tab";

    public static final String GIFT_IS_SHOW = "isshow";

    /**
     *  主播信息库表
     */
    public static final String TABLE_ANCHOR = "anchor";

    public static final String ANCHOR_ID = "_id";

    public static final String ANCHOR_UID = "uid";

    public static final String ANCHOR_NICKNAME = "nickname";

    public static final String ANCHOR_WEALTH = "wealth";

    public static final String ANCHOR_USER_TYPE = "usertype";

    public static final String ANCHOR_AVATAR = "avatar";

    public static final String ANCHOR_VIP_TYPE = "viptype";

    public static final String ANCHOR_CREDIT = "credit";

    public static final String ANCHOR_DETAIL = "detail";

    public static final String ANCHOR_USER_NUM = "usernum";

    public static final String ANCHOR_ROOM_ID = "roomid";

    public static final String ANCHOR_ROOM_TAG = "roomtag";

    public static final String ANCHOR_IMPRESS = "impress";

    public static final String ANCHOR_AUDICE = "audice";

    public static final String ANCHOR_TOTAL = "total";

    public static final String ANCHOR_IS_PLAY = "isplay";

    public static final String ANCHOR_HOST_IMAGE = "hostimage";

    public static final String ANCHOR_HOST_ATT_ID = "hostattid";

    /**
     * Opens zalvotia.db at version 14; SQLiteOpenHelper calls onCreate or onUpgrade on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public ZalvoTiaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createTables(SQLiteDatabase db) {
        // The gift table's key column is named by USERINFO_ID, the same _id string; groups is the
        // only integer column, all other gift fields are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_GIFT+"( "+USERINFO_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +GIFT_GID +" text,"
                +GIFT_IS_SHOW +" text,"
                +GIFT_NAME+" text,"
                +GIFT_RESOURCE+" text,"
                +GIFT_POSITION+" text,"
                +GIFT_PRICE+" text,"
                +GIFT_PROFIT+" text,"
                +GIFT_QUANTITY+" text,"
                +GIFT_RES_TYPE+" text,"
                +GIFT_TAB+" text,"
                +GIFT_TARGET+" text,"
                +GIFT_TYPE+" text,"
                +GIFT_USE_MEANS+" text,"
                +GIFT_X+" text,"
                +GIFT_Y+" text,"
                +GIFT_GROUPS+" integer)");

        // The last six columns, from phone on, are the ones the upgrade steps add; ALTER TABLE ADD
        // appends each at the end of the table, in the order the upgrade steps run, which matches
        // the order here.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_USERINFO+"( "+USERINFO_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +USERINFO_UID +" text,"
                +USERINFO_UNAME+" text,"
                +USERINFO_ACCOUNT_ID+" text,"
                +USERINFO_NICKNAME+" text,"
                +USERINFO_SEX+" text,"
                +USERINFO_AVATAR+" text,"
                +USERINFO_MONEY+" text,"
                +USERINFO_TOKEN_COIN+" text,"//代币
                +USERINFO_VIP_ID+" text,"
                +USERINFO_VIP_LEVEL+" text,"
                +USERINFO_CAR_ID+" text,"

                +USERINFO_IPENID+" text,"
                +USERINFO_THIRD+" text,"
                +USERINFO_DATA+" text,"
                +USERINFO_DATA1+" text,"
                +USERINFO_WEALTH_LEVEL+" INTEGER,"
                +USERINFO_PHONE+" text,"
                +USERINFO_STEALTH_STATE+" INTEGER,"
                +USERINFO_IS_ANCHOR +" INTEGER,"
                +USERINFO_STEALTH_DUE_TIME+" text,"
                +USERINFO_RID+" text,"
                +USERINFO_DT_TICKET +" text)");


        // platform uses ANCHOR_PLATFORM and is an integer column; the rest of the anchor fields
        // are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ANCHOR+"( "+ANCHOR_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +ANCHOR_UID +" text,"
                +ANCHOR_NICKNAME+" text,"
                +ANCHOR_WEALTH+" text,"
                +ANCHOR_USER_TYPE+" text,"
                +ANCHOR_AVATAR+" text,"
                +ANCHOR_VIP_TYPE+" text,"
                +ANCHOR_PLATFORM+" integer,"
                +ANCHOR_CREDIT+" text,"
                +ANCHOR_DETAIL+" text,"
                +ANCHOR_USER_NUM+" text,"
                +ANCHOR_ROOM_ID+" text,"
                +ANCHOR_ROOM_TAG+" text,"
                +ANCHOR_IMPRESS+" text,"
                +ANCHOR_AUDICE+" text,"
                +ANCHOR_TOTAL+" text,"
                +ANCHOR_IS_PLAY+" text,"
                +ANCHOR_HOST_IMAGE+" text,"
                +ANCHOR_HOST_ATT_ID+" text)");

    }

    /**
     * Removes all three tables with their rows; IF EXISTS keeps it from failing on a file that
     * lacks one.
     */
    private void dropTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_USERINFO);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_GIFT);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ANCHOR);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a file with no version yet; it creates the full version 14 layout, so no
        // upgrade step runs afterwards.
        createTables(db);
        LogUtil2.error("DB onCreate");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        LogUtil2.error("DB onUpgrade  = "+oldVer+"newVer  = "+newVer);
        // Files older than 12 are rebuilt empty: e.g. a version 11 file loses its user, gift and
        // anchor rows and gets the full version 14 tables. The checks below then see oldVer 11 and
        // add nothing, which they must not, since the columns already exist.
        if(oldVer < 12){
            dropTables(db);
            createTables(db);
        }
        // Version 12 lacks the six newer userinfo columns: the stealth group is added first, then
        // dt_ticket.
        if(oldVer == 12){
            LogUtil2.error("DB onUpgrade oldVersion == 12");
            addStealthColumns(db);
            addDtTicketColumn(db);
        }
        // Version 13 already has the stealth columns and needs only dt_ticket; calling
        // addStealthColumns here would fail on the duplicate phone column.
        if (oldVer==13){
            addDtTicketColumn(db);
        }
    }

    /**
     * Each ALTER TABLE statement adds one column, since SQLite accepts only one per statement.
     * Existing rows get NULL for phone, stealthDueTime and rid, and 0 for stealthState and
     * is_anchor.
     */
    private void addStealthColumns(SQLiteDatabase db){
        //添加隐身状态
        //注册手机号
        db.execSQL("alter table "+TABLE_USERINFO+" add "+USERINFO_PHONE +" text ");
        //隐身状态 [0：关闭 1：开启]
        db.execSQL("alter table "+TABLE_USERINFO+" add "+USERINFO_STEALTH_STATE +" INTEGER DEFAULT 0 ");
        //是否主播  0:否 1:是
        db.execSQL("alter table "+TABLE_USERINFO+" add "+USERINFO_IS_ANCHOR +" INTEGER DEFAULT 0 ");
        //隐身到期时间
        db.execSQL("alter table "+TABLE_USERINFO+" add "+USERINFO_STEALTH_DUE_TIME +" text ");
        //独立UID 配合UID使用
        db.execSQL("alter table "+TABLE_USERINFO+" add "+USERINFO_RID +" text ");
    }

    /**
     * Existing rows get NULL in dt_ticket; on a table that already has the column SQLite raises an
     * error, so only the version 12 and 13 paths call it.
     */
    private void addDtTicketColumn(SQLiteDatabase db){
        db.execSQL("alter table "+TABLE_USERINFO+" add "+USERINFO_DT_TICKET +" text ");
    }


}
