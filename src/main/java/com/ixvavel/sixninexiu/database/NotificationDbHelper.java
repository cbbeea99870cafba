/*
 * Stores the signed-in user's notifications in notification.db, in three tables for system,
 * activity and anchor notices, each row tagged with the uid of AppGlobals.userInfo. All nine data
 * methods first check AppGlobals.userInfo: with no user they return an empty list or do nothing,
 * otherwise they scope their SQL to that uid. Activity rows are matched by title and time and
 * anchor rows by anchor uid and time, never by _id. The two read methods also raise static unread
 * counters on ZalvoTiaApplication, and any version change drops all three tables, so stored
 * notices do not survive an upgrade.
 */
package com.ixvavel.sixninexiu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class NotificationDbHelper extends SQLiteOpenHelper {

    /**
     * 数据库
     */
    public static final String    DATABASE_NAME          = "notification.db";

    /**
     * 版本号
     */
    public static final int     DATABASE_VERSION       = 12;



    /**
     * Shared helper built by the first getInstance call; later calls return it whatever context
     * they pass.
     */
    private static NotificationDbHelper instance;


    /**
     * Creates the helper on first use. Only the first caller's context reaches the constructor and
     * stays with the shared instance.
     */
    public static NotificationDbHelper getInstance(Context context){
        if(instance==null){
            instance = new NotificationDbHelper(context);
        }
    return instance;
    }



    /**
     * Public, so code can also build its own helper; any such helper opens the same
     * notification.db file at version 12.
     */
    public NotificationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Each table has an autoincrement _id and text columns only; clicked holds strings, compared
     * with "false" and set to "true" below, and userid holds the uid turned into a string. IF NOT
     * EXISTS lets this run on a file that already has the tables, and onUpgrade relies on running
     * it right after dropTables.
     */
    private void createTables(SQLiteDatabase db){

        /**
         *  系统通知库表
         */
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_SYSTEM_NOTIFICATION+"( "+SYSTEM_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +SYSTEM_URL +" text,"
                +SYSTEM_TITLE+" text,"
                +SYSTEM_CONTENT+" text,"
                +SYSTEM_TIME+" text,"
                +SYSTEM_CLICKED+" text,"
                +SYSTEM_USER_ID+" text)");

        /**
         * 活动广播库表
         */
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ACTIVITY_NOTIFICATION+"( "+ACTIVITY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +ACTIVITY_URL +" text,"
                +ACTIVITY_TITLE+" text,"
                +ACTIVITY_IMAGE+" text,"
                +ACTIVITY_TIME+" text,"
                +ACTIVITY_CLICKED+" text,"
                +ACTIVITY_USER_ID+" text)");

        /**
         * 主播动态通知库表
         */
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ANCHOR_NOTIFICATION+"( "+ANCHOR_NOTI_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
                +ANCHOR_NOTI_UID +" text,"
                +ANCHOR_NOTI_NICKNAME+" text,"
                +ANCHOR_NOTI_WEALTH+" text,"
                +ANCHOR_NOTI_AVATAR+" text,"
                +ANCHOR_NOTI_ROOM_ID+" text,"
                +ANCHOR_NOTI_ROOM_TAG+" text,"
                +ANCHOR_NOTI_AUDICE+" text,"
                +ANCHOR_NOTI_STATUS+" text,"
                +ANCHOR_NOTI_HOST_IMAGE+" text,"
                +ANCHOR_NOTI_CLICKED+" text,"
                +ANCHOR_NOTI_TIME+" text,"
                +ANCHOR_NOTI_USER_ID+" text)");



    }

    /**
     * DROP TABLE IF EXISTS removes each table with all its rows and does not fail when one is
     * absent.
     */
    private void dropTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_SYSTEM_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ACTIVITY_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_ANCHOR_NOTIFICATION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs once, when notification.db does not exist yet.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

                // Runs for any older file version, whatever oldVer is: e.g. a version 11 file is
                // wiped and rebuilt as version 12 with empty tables, so unread notices and clicked
                // marks are lost.
                dropTables(db);
                createTables(db);
    }




    /**
     * Column names repeat across tables (_id, url, title, time, clicked, userid); each constant is
     * only used with its own table in the SQL below.
     */
    public static final String  TABLE_SYSTEM_NOTIFICATION =  "notisystem";

    public static final String  SYSTEM_ID = "_id";

    public static final String  SYSTEM_URL = "url";

    public static final String  SYSTEM_TITLE = "title";

    public static final String  SYSTEM_CONTENT="content";

    public static final String  SYSTEM_TIME = "time";

    public static final String  SYSTEM_CLICKED = "clicked";

    public static final String  SYSTEM_USER_ID = "userid";



    public static final String  TABLE_ACTIVITY_NOTIFICATION = "notiactivity" ;

    public static final String  ACTIVITY_ID = "_id";

    public static final String  ACTIVITY_URL = "url";

    public static final String  ACTIVITY_TITLE = "title";

    public static final String  ACTIVITY_IMAGE = "image";

    public static final String  ACTIVITY_TIME = "time";

    public static final String  ACTIVITY_CLICKED = "clicked";

    public static final String  ACTIVITY_USER_ID = "userid";

    public static final String TABLE_ANCHOR_NOTIFICATION = "notianchor";

    public static final String ANCHOR_NOTI_ID = "_id";

    public static final String ANCHOR_NOTI_UID = "uid";

    public static final String ANCHOR_NOTI_NICKNAME = "nickname";

    public static final String ANCHOR_NOTI_WEALTH = "wealth";

    public static final String ANCHOR_NOTI_AVATAR = "avatar";

    public static final String ANCHOR_NOTI_ROOM_ID = "roomid";

    public static final String ANCHOR_NOTI_ROOM_TAG = "roomtag";

    public static final String ANCHOR_NOTI_AUDICE = "audice";

    public static final String ANCHOR_NOTI_STATUS = "status";

    public static final String ANCHOR_NOTI_HOST_IMAGE = "hostimage";

    public static final String ANCHOR_NOTI_CLICKED = "clicked";

    public static final String ANCHOR_NOTI_TIME = "time";

    public static final String ANCHOR_NOTI_USER_ID = "userid";


    /**
     * Reads every activity notice stored for the current user as new ActivityNotification objects,
     * in the order the query returns them, since no ORDER BY is given. With no user signed in it
     * returns an empty list without opening the database.
     */
    public List<ActivityNotification> getActivityNotifications(){

        List<ActivityNotification> result = new ArrayList<>();

        if(AppGlobals.userInfo == null){
            return result;
        }
        LogUtil2.errorWithTag("lop", "" + AppGlobals.userInfo.getUid());

        // getWritableDatabase opens notification.db, creating or upgrading it first if needed,
        // even though this method only reads.
        SQLiteDatabase db = getWritableDatabase();

        // The uid is passed as a bound ? argument, so its string form is matched exactly against
        // the userid column.
        Cursor cursor = db.rawQuery("select * from "+TABLE_ACTIVITY_NOTIFICATION+" where "+ACTIVITY_USER_ID+" =?",
                new String[]{String.valueOf(AppGlobals.userInfo.getUid())});

        // On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast is
        // true at once and the loop adds nothing.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){

            ActivityNotification note = new ActivityNotification();
            // Columns are looked up by name on each row, so the order of columns in the table does
            // not matter here.
            note.setImageUrl(cursor.getString(cursor.getColumnIndex(ACTIVITY_IMAGE)));
            note.setTitle(cursor.getString(cursor.getColumnIndex(ACTIVITY_TITLE)));
            note.setUrl(cursor.getString(cursor.getColumnIndex(ACTIVITY_URL)));
            note.setTime(cursor.getString(cursor.getColumnIndex(ACTIVITY_TIME)));
            note.setClicked(cursor.getString(cursor.getColumnIndex(ACTIVITY_CLICKED)));
            result.add(note);
            // Only the exact string "false" counts as unread. The counter is incremented on top of
            // whatever value it already has, so each call adds that call's unread rows to it.
            if(note.getClicked().equals("false")){
                ZalvoTiaApplication.activityNotificationCount++;
            }
            cursor.moveToNext();

        }

        // Only the cursor is closed; the database stays open for the helper's later calls.
        cursor.close();

        return result;
    }

    /**
     * Adds one row with the notice's fields and the current uid. Nothing checks for an existing
     * row, so inserting the same notice twice leaves two rows that later update and delete calls
     * both match.
     */
    public void insertActivityNotification(ActivityNotification n){

        if(n == null){
            return;
        }
        if(AppGlobals.userInfo == null){
            return;
        }




        ContentValues values = new ContentValues();

        values.put(ACTIVITY_TITLE,n.getTitle());
        values.put(ACTIVITY_CLICKED,n.getClicked());
        values.put(ACTIVITY_IMAGE,n.getImageUrl());
        values.put(ACTIVITY_TIME,n.getTime());
        values.put(ACTIVITY_URL,n.getUrl());
        values.put(ACTIVITY_USER_ID,String.valueOf(AppGlobals.userInfo.getUid()));


        SQLiteDatabase db = getWritableDatabase();


        // The row id returned by insert, or -1 on failure, is not used.
        db.insert(TABLE_ACTIVITY_NOTIFICATION,null,values);


    }

    /**
     * Writes only the clicked value of n to the stored row; the other fields of n are not written.
     */
    public void updateActivityNotification(ActivityNotification n){

        if(n == null){
            return;
        }
        if(AppGlobals.userInfo == null){
            return;
        }




        ContentValues values = new ContentValues();

        values.put(ACTIVITY_CLICKED,n.getClicked());

        SQLiteDatabase db = getWritableDatabase();


        // The row is found by title, time and current uid together: e.g. a notice with title T and
        // time 10 updates every row of this user holding both T and 10, and changes nothing if
        // none matches.
        db.update(TABLE_ACTIVITY_NOTIFICATION,values,ACTIVITY_TITLE+"=? AND "+ACTIVITY_TIME+"=? AND "+ACTIVITY_USER_ID+"=?",new String[]{n.getTitle(),n.getTime(),String.valueOf(AppGlobals.userInfo.getUid())});


    }

    /**
     * Deletes by the same title, time and uid match as the update, so all duplicates of a notice
     * go at once.
     */
    public void deleteActivityNotification(ActivityNotification n){
        if(n == null){
            return;
        }
        if(AppGlobals.userInfo == null){
            return;
        }
        SQLiteDatabase db = getWritableDatabase();

        db.delete(TABLE_ACTIVITY_NOTIFICATION,ACTIVITY_TITLE+"=? AND "+ACTIVITY_TIME+"=? AND "+ACTIVITY_USER_ID+"=?",new String[]{n.getTitle(),n.getTime(),String.valueOf(AppGlobals.userInfo.getUid())});

    }

    /**
     * Anchor notices are matched by the anchor's uid and the time plus the current user's uid; the
     * nickname and other fields play no part.
     */
    public void deleteAnchorNotification(AnchorNotification n){
        if(n == null){
            return;
        }
        if(AppGlobals.userInfo == null){
            return;
        }
        SQLiteDatabase db = getWritableDatabase();

        db.delete(TABLE_ANCHOR_NOTIFICATION,ANCHOR_NOTI_UID+"=? AND "+ANCHOR_NOTI_TIME+"=? AND "+ANCHOR_NOTI_USER_ID+"=?",new String[]{n.getUid(),n.getTime(),String.valueOf(AppGlobals.userInfo.getUid())});

    }

    /**
     * Builds AnchorNotification objects from every anchor row of the current user, returning an
     * empty list when no user is signed in.
     */
    public List<AnchorNotification> getAnchorNotifications(){

        List<AnchorNotification> result = new ArrayList<>();

        if(AppGlobals.userInfo == null){
            return result;
        }

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(
                "select * from "+TABLE_ANCHOR_NOTIFICATION+" where "+ANCHOR_NOTI_USER_ID+" =?",
                new String[]{String.valueOf(AppGlobals.userInfo.getUid())});

        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            AnchorNotification n = new AnchorNotification();
            n.setUid(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_UID)));
            n.setName(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_NICKNAME)));
            n.setWealth(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_WEALTH)));
            n.setAvatar(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_AVATAR)));
            n.setRoomid(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_ROOM_ID)));
            n.setRoomtag(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_ROOM_TAG)));
            n.setAudice(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_AUDICE)));
            n.setStatus(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_STATUS)));
            n.setHostimage(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_HOST_IMAGE)));
            n.setTime(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_TIME)));
            n.setClicked(cursor.getString(cursor.getColumnIndex(ANCHOR_NOTI_CLICKED)));

            result.add(n);

            // Same rule as for activity notices: only "false" counts, and the static count is
            // added to, not reset.
            if(n.getClicked().equals("false")){
                ZalvoTiaApplication.anchorNotificationCount++;
            }
            cursor.moveToNext();

        }

        cursor.close();
        
       return result;


    }

    /**
     * 标记所有的动态通知已读
     */
    public void markAllAnchorNotificationsClicked(){
        // Sets clicked to "true" on all anchor rows of the current user in one statement. It does
        // not touch ZalvoTiaApplication.anchorNotificationCount.
        if(AppGlobals.userInfo == null){
            return;
        }

        ContentValues values = new ContentValues();

        values.put(ANCHOR_NOTI_CLICKED,"true");

        SQLiteDatabase db = getWritableDatabase();


        db.update(TABLE_ANCHOR_NOTIFICATION,values,ANCHOR_NOTI_USER_ID+"=?",new String[]{String.valueOf(AppGlobals.userInfo.getUid())});

    }

    /**
     * Copies only n's clicked value onto the rows matching its anchor uid, its time and the
     * current uid.
     */
    public void updateAnchorNotification(AnchorNotification n){
        if(n == null){
            return;
        }
        if(AppGlobals.userInfo == null){
            return;
        }

        ContentValues values = new ContentValues();

        values.put(ANCHOR_NOTI_CLICKED,n.getClicked());

        SQLiteDatabase db = getWritableDatabase();


        db.update(TABLE_ANCHOR_NOTIFICATION,values,ANCHOR_NOTI_UID+"=? AND "+ANCHOR_NOTI_TIME+"=? AND "+ANCHOR_NOTI_USER_ID+"=?",new String[]{n.getUid(),n.getTime(),String.valueOf(AppGlobals.userInfo.getUid())});

    }


    /**
     * Stores all eleven fields of n plus the current uid as a new row, with no check for an
     * existing match.
     */
    public void insertAnchorNotification(AnchorNotification n){
        if(n == null){
            return;
        }
        if(AppGlobals.userInfo == null){
            return;
        }




        ContentValues values = new ContentValues();

        values.put(ANCHOR_NOTI_UID,n.getUid());
        values.put(ANCHOR_NOTI_NICKNAME,n.getName());
        values.put(ANCHOR_NOTI_WEALTH,n.getWealth());
        values.put(ANCHOR_NOTI_AVATAR,n.getAvatar());
        values.put(ANCHOR_NOTI_ROOM_ID,n.getRoomid());
        values.put(ANCHOR_NOTI_ROOM_TAG,n.getRoomtag());
        values.put(ANCHOR_NOTI_AUDICE,n.getAudice());
        values.put(ANCHOR_NOTI_STATUS,n.getStatus());
        values.put(ANCHOR_NOTI_HOST_IMAGE,n.getHostimage());
        values.put(ANCHOR_NOTI_TIME,n.getTime());
        values.put(ANCHOR_NOTI_CLICKED,n.getClicked());

        // The owning user comes from AppGlobals.userInfo at insert time, not from n.
        values.put(ANCHOR_NOTI_USER_ID,String.valueOf(AppGlobals.userInfo.getUid()));


        SQLiteDatabase db = getWritableDatabase();


        db.insert(TABLE_ANCHOR_NOTIFICATION,null,values);


    }

}
