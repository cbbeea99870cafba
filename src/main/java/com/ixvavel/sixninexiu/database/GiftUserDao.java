/*
 * Stores gift definitions and one logged-in user record in two SQLite tables, and reads them back
 * into GiftInfo and UserBase objects. Most text columns pass through
 * CommonUtils.encodeBase64Shifted on write and decodeBase64Shifted on read. A few columns are
 * stored as plain values: nickname, wealthlevel, stealthState, is_anchor, dt_ticket and the gift
 * groups number. Gifts are written one at a time or in one batched transaction. They are read back
 * as a map keyed by group. The user table is cleared before each save, so reads only look at its
 * first row. All methods share the one SQLiteDatabase opened by the singleton's constructor.
 */
package com.ixvavel.sixninexiu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton data-access class over the gift and userinfo tables; every query method uses the
 * shared database field.
 */
public class GiftUserDao {

    /**
     * Created on the first getInstance call; close() resets it to null so a later getInstance
     * opens the database again.
     */
    private static GiftUserDao instance;

    private GiftUserDao(Context context) {

        // Only SQLiteFullException is caught here; in that case a toast is shown and helper or
        // database may stay null.
        try {
            helper = new ZalvoTiaDbHelper(context);
            database = helper.getWritableDatabase();
        } catch (SQLiteFullException e) {
            ToastUtil.toastLongMessage("内存不足，为了您的体验请清除内存并重启应用");
        }
    }

    /**
     * The context is used only on the first call; later calls return the cached object whatever
     * context they pass. The object is cached even when the constructor left database null.
     */
    public static GiftUserDao getInstance(Context context) {
        if (instance == null) {
            instance = new GiftUserDao(context);
        }
        return instance;
    }

    private ZalvoTiaDbHelper helper;
    private SQLiteDatabase database;

    /**
     * Closes the database and helper and drops the singleton; this object must not be used
     * afterwards, and callers get a fresh one from getInstance.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
        instance = null;
    }

    /**
     * 清除礼物表数据
     */
    public void clearGifts() {
        // A null where clause deletes every row of the table.
        database.delete("gift", null, null);
    }

    /**
     * 清除用户表数据
     */
    public void clearUsers() {
        database.delete("userinfo", null, null);
    }

    /**
     * 按礼物组将礼物存储为HashMap
     */
    public Map<Integer, List<GiftInfo>> queryGiftsByGroup() {
        // Sorting by groups is required: the loop below starts a new list whenever the group
        // number changes, so rows of one group must arrive together.
        Cursor cursor = database.rawQuery("select * from gift order by groups", null);
        Map<Integer, List<GiftInfo>> map = new HashMap<Integer, List<GiftInfo>>();
        // index starts at 0, so rows of group 0 go into the first list without a flush.
        int index = 0;
        List<GiftInfo> list = new ArrayList<GiftInfo>();
        while (cursor.moveToNext()) {
            int groups = cursor.getInt(cursor.getColumnIndex("groups"));
            // Group change: store the list built so far under the old group and start a new one.
            // Example: groups 0,0,1 gives {0:[g1,g2], 1:[g3]}. If the first row's group is 2, key
            // 0 is still put, mapped to an empty list.
            if (index != groups) {
                map.put(index, list);
                list = new ArrayList<GiftInfo>();
                index = groups;
            }

            GiftInfo gift = new GiftInfo();

            // The tab field is filled from the plain groups column, not from the encoded tab
            // column that the insert methods also write.
            gift.setTab(groups);
            // Numeric columns are stored as encoded text, so each one is decoded first and then
            // parsed; a value that does not parse as an int makes Integer.parseInt throw.
            gift.setGid(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("gid")))));
            gift.setIsshow(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("isshow")))));
            gift.setName(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("name"))));
            gift.setPosition(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("position")))));
            gift.setPrice(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("price")))));
            gift.setProfit(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("profit")))));
            gift.setQuantity(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("quantity")))));
            gift.setRestype(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("restype")))));
            gift.setTarget(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("target")))));
            gift.setType(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("type")))));
            gift.setUsemeans(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("usemeans")))));
            gift.setX(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("x")))));
            gift.setY(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("y")))));
            gift.setResource(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("resource"))));

            list.add(gift);
        }
        // Stores the last group's list. With an empty table the result is {0: []}.
        map.put(index, list);
        cursor.close();
        return map;
    }


    /**
     * Builds the values for updateUser with the same columns and encoding as saveUser, except that
     * is_anchor is left out. An update therefore keeps the stored is_anchor. Numbers are turned
     * into strings by appending "" before encoding.
     */
    public ContentValues toContentValues(UserBase user) {
        ContentValues values = new ContentValues();
        values.put("uid", CommonUtils.encodeBase64Shifted(user.getUid() + ""));
        values.put("uname", CommonUtils.encodeBase64Shifted(user.getUsername()));
        values.put("accountid", CommonUtils.encodeBase64Shifted(user.getAccountid()));
        values.put("nickname", user.getNickname());
        values.put("sex", CommonUtils.encodeBase64Shifted(user.getSex()));
        values.put("avatar", CommonUtils.encodeBase64Shifted(user.getAvatarUrl120()));
        values.put("money", CommonUtils.encodeBase64Shifted(user.getMoney() + ""));
        values.put("tokencoin", CommonUtils.encodeBase64Shifted(user.getTokencoin() + ""));
        values.put("vipId", CommonUtils.encodeBase64Shifted(user.getVipId() + ""));
        values.put("viplevel", CommonUtils.encodeBase64Shifted(user.getViplevel() + ""));
        values.put("carId", CommonUtils.encodeBase64Shifted(user.getCarId() + ""));
        values.put("wealthlevel", user.getWealthlevel());
        values.put("data", CommonUtils.encodeBase64Shifted(user.getPassword()));
        values.put("data1", CommonUtils.encodeBase64Shifted(user.getToken()));
        values.put("ipenid", CommonUtils.encodeBase64Shifted(user.getOpenId()));
        values.put("third", CommonUtils.encodeBase64Shifted(user.getThird()));
        values.put("phone", CommonUtils.encodeBase64Shifted(user.getPhone()));
        values.put("rid", CommonUtils.encodeBase64Shifted(user.getRid()));
        values.put("stealthDueTime", CommonUtils.encodeBase64Shifted(user.getStealthDueTime() + ""));
        values.put("stealthState", user.getStealthState());
        values.put("dt_ticket", user.getDt_ticket());
        return values;
    }


    /**
     * 查询用户信息
     * @return UserBase
     */
    public UserBase queryUser() {
        //数据库查询数据
        Cursor cursor = null;
        UserBase base = null;
        try {
            // Only the first row is read; the save methods delete all rows before inserting, so
            // the table holds at most one user.
            cursor = database.rawQuery("select * from userinfo", null);
            if (cursor.moveToNext()) {
                // base is created only when a row exists, so a null result means no user is
                // stored.
                base = new UserBase();
                //设置用户ID
                base.setUid(Long.parseLong(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("uid")))));
                //设置用户名
                base.setUsername(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("uname"))));
                base.setAccountid(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("accountid"))));
                //设置昵称
                base.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                //用户性别
                base.setSex(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("sex"))));
                //用户头像地址
                base.setAvatarUrl120(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("avatar"))));
                //用户财富等级
                base.setWealthlevel(cursor.getInt(cursor.getColumnIndex("wealthlevel")));
                //用户现有金币数
                base.setMoney((int) Long.parseLong(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("money")))));
                //用户现有钻石数
                base.setTokencoin((int) Long.parseLong(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("tokencoin")))));
                //用户vipID
                base.setVipId(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("vipId")))));
                //用户vip等级
                base.setViplevel(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("viplevel")))));
                //用户坐驾ID
                base.setCarId(Integer.parseInt(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("carId")))));
                //用户token令牌
                base.setToken(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("data1"))));
                //用户密码
                base.setPassword(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("data"))));
                //用户的openId
                base.setOpenId(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("ipenid"))));
                //第三方登录标记
                base.setThird(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("third"))));
                //用户的手机号码
                base.setPhone(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("phone"))));
                //用户的房间ID
                base.setRid(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("rid"))));
                //设置是否隐身
                base.setStealthState(cursor.getInt(cursor.getColumnIndex("stealthState")));
                // is_anchor is stored as a plain int by saveUser and saveUserWithCredentials;
                // updateUser never writes it.
                base.setIs_anchor(cursor.getInt(cursor.getColumnIndex("is_anchor")));
                //设置隐身到期时间
                String stealth = CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("stealthDueTime")));

                // An empty decoded stealthDueTime is skipped instead of parsed, so the bean keeps
                // its default due time.
                if (!TextUtils.isEmpty(stealth)){
                    base.setStealthDueTime(Long.parseLong(stealth));
                }
                base.setDt_ticket(cursor.getString(cursor.getColumnIndex("dt_ticket")));

            }
        }catch (Exception e){

        }finally {
            // Any exception while reading is swallowed. base is returned as it stands: null, or
            // filled only up to the column that failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return base;
    }

    /**
     * 查询用户名，如果用户未登录则用户名为空字符
     */
    public String queryUserName() {
        // Column 0 is uname, the only selected column; an empty table gives "".
        Cursor cursor = database.rawQuery("select uname from userinfo", null);
        String userName = "";
        if (cursor.moveToNext()) {
            userName = CommonUtils.decodeBase64Shifted(cursor.getString(0));
        }
        cursor.close();
        return userName;
    }

    /**
     * 查询用户密码，如果用户未登录则用户密码为空字符
     */
    public String queryUserPassword() {
        // The data column holds the password that the save methods write, encoded like the other
        // text columns.
        Cursor cursor = database.rawQuery("select data from userinfo", null);
        String userPassword = "";
        if (cursor.moveToNext()) {
            userPassword = CommonUtils.decodeBase64Shifted(cursor.getString(0));
        }
        cursor.close();
        return userPassword;
    }

    /**
     * 插入礼物信息
     *
     * @param gift  礼物信息
     * @param index 组别
     */
    public void insertGift(GiftInfo gift, int index) {

        // Single-row insert with the same columns as insertGifts: the gift's tab goes into the
        // encoded tab column, and index goes into the plain groups column.
        ContentValues values = new ContentValues();
        values.put("gid", CommonUtils.encodeBase64Shifted(gift.getGid() + ""));
        values.put("isshow", CommonUtils.encodeBase64Shifted(gift.getIsshow() + ""));
        // String concatenation turns a null name into the text "null", which is what is stored and
        // later read back.
        values.put("name", CommonUtils.encodeBase64Shifted(gift.getName() + ""));
        values.put("position", CommonUtils.encodeBase64Shifted(gift.getPosition() + ""));
        values.put("price", CommonUtils.encodeBase64Shifted(gift.getPrice() + ""));
        values.put("profit", CommonUtils.encodeBase64Shifted(gift.getProfit() + ""));
        values.put("quantity", CommonUtils.encodeBase64Shifted(gift.getQuantity() + ""));
        values.put("restype", CommonUtils.encodeBase64Shifted(gift.getRestype() + ""));
        values.put("tab", CommonUtils.encodeBase64Shifted(gift.getTab() + ""));
        values.put("target", CommonUtils.encodeBase64Shifted(gift.getTarget() + ""));
        values.put("type", CommonUtils.encodeBase64Shifted(gift.getType() + ""));
        values.put("usemeans", CommonUtils.encodeBase64Shifted(gift.getUsemeans() + ""));
        values.put("x", CommonUtils.encodeBase64Shifted(gift.getX() + ""));
        values.put("y", CommonUtils.encodeBase64Shifted(gift.getY() + ""));
        // groups is stored as a plain integer, so "order by groups" sorts numerically and
        // queryGiftsByGroup can read it with getInt.
        values.put("groups", index);
        values.put("resource", CommonUtils.encodeBase64Shifted(gift.getResource() + ""));
        // When the database failed to open, the insert is skipped without any error.
        if (database != null) {
            database.insert("gift", "_id", values);
        }
    }

    /**
     * 插入（保存）礼物信息（批量操作）
     *
     * @param gifts 按组别存放的礼物
     */
    public void insertGifts(HashMap<Integer, List<GiftInfo>> gifts) {
        // Sixteen placeholders, in the same order as the bind indexes 1 to 16 below.
        String sql = "insert into gift(gid,isshow,name,position,price,profit,quantity,restype,tab,target,type,usemeans,x,y,groups,resource) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteStatement stmt = database.compileStatement(sql);
        // All rows commit together. If any bind or insert throws, setTransactionSuccessful is
        // never reached and endTransaction rolls back every row of the batch.
        database.beginTransaction();
        try {
        // HashMap key order is unspecified, so groups may be inserted in any order; the read side
        // sorts by groups anyway.
        Set<Integer> keys = gifts.keySet();
        for (Integer key : keys) {
            for (GiftInfo gift : gifts.get(key)) {
                // One compiled statement is reused for every row; all sixteen placeholders are
                // rebound each time, so no value carries over from the previous gift.
                stmt.bindString(1, CommonUtils.encodeBase64Shifted(gift.getGid() + ""));
                stmt.bindString(2, CommonUtils.encodeBase64Shifted(gift.getIsshow() + ""));
                stmt.bindString(3, CommonUtils.encodeBase64Shifted(gift.getName() + ""));
                stmt.bindString(4, CommonUtils.encodeBase64Shifted(gift.getPosition() + ""));
                stmt.bindString(5, CommonUtils.encodeBase64Shifted(gift.getPrice() + ""));
                stmt.bindString(6, CommonUtils.encodeBase64Shifted(gift.getProfit() + ""));
                stmt.bindString(7, CommonUtils.encodeBase64Shifted(gift.getQuantity() + ""));
                stmt.bindString(8, CommonUtils.encodeBase64Shifted(gift.getRestype() + ""));
                stmt.bindString(9, CommonUtils.encodeBase64Shifted(gift.getTab() + ""));
                stmt.bindString(10, CommonUtils.encodeBase64Shifted(gift.getTarget() + ""));
                stmt.bindString(11, CommonUtils.encodeBase64Shifted(gift.getType() + ""));
                stmt.bindString(12, CommonUtils.encodeBase64Shifted(gift.getUsemeans() + ""));
                stmt.bindString(13, CommonUtils.encodeBase64Shifted(gift.getX() + ""));
                stmt.bindString(14, CommonUtils.encodeBase64Shifted(gift.getY() + ""));
                // The map key is bound as an integer into groups, matching the index argument of
                // insertGift.
                stmt.bindLong(15, key);
                stmt.bindString(16, CommonUtils.encodeBase64Shifted(gift.getResource() + ""));
                stmt.executeInsert();
            }
        }
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is closed in finally after the transaction ends, on both success and
            // failure.
            stmt.close();
        }

    }

    /**
     * 保存（添加）用户
     *
     * @param user
     */
    public void saveUser(UserBase user, String openId, String third) {
        LogUtil2.errorWithTag("poi", "poi");
        // A null user returns before the delete, so the stored user is kept.
        if (user == null) {
            return;
        }
        LogUtil2.errorWithTag("po", "po");
        // Removing every row first keeps the table at a single user, which queryUser and the
        // single-column queries rely on.
        database.delete("userinfo", null, null);
        ContentValues values = new ContentValues();
        //保存用户ID
        values.put("uid", CommonUtils.encodeBase64Shifted(user.getUid() + ""));
        //保存用户名
        values.put("uname", CommonUtils.encodeBase64Shifted(user.getUsername()));
        values.put("accountid", CommonUtils.encodeBase64Shifted(user.getAccountid()));
        //保存用户昵称
        values.put("nickname", user.getNickname());
        //保存用户性别
        values.put("sex",  CommonUtils.encodeBase64Shifted(user.getSex()));
        //保存用户头像路由
        values.put("avatar", CommonUtils.encodeBase64Shifted(user.getAvatarUrl120()));
        //保存用户现有金币数
        values.put("money", CommonUtils.encodeBase64Shifted(user.getMoney() + ""));
        //保存用户现有钻石数
        values.put("tokencoin", CommonUtils.encodeBase64Shifted(user.getTokencoin() + ""));
        //保存用户VipID
        values.put("vipId", CommonUtils.encodeBase64Shifted(user.getVipId() + ""));
        //保存用户Vip等级
        values.put("viplevel", CommonUtils.encodeBase64Shifted(user.getViplevel() + ""));
        //保存用户坐驾ID
        values.put("carId", CommonUtils.encodeBase64Shifted(user.getCarId() + ""));
        //用户财富等级
        values.put("wealthlevel", user.getWealthlevel());
        //保存用户密码
        values.put("data", CommonUtils.encodeBase64Shifted(user.getPassword()));
        //保存用户token
        values.put("data1", CommonUtils.encodeBase64Shifted(user.getToken()));
        //保存用户的openId
        values.put("ipenid", CommonUtils.encodeBase64Shifted(openId));
        //保存第三方登录标记
        values.put("third", CommonUtils.encodeBase64Shifted(third));
        //保存用户的手机号码
        values.put("phone", CommonUtils.encodeBase64Shifted(user.getPhone()));
        //保存用户的房间ID
        values.put("rid", CommonUtils.encodeBase64Shifted(user.getRid()));
        //保存隐身到期时间
        values.put("stealthDueTime", CommonUtils.encodeBase64Shifted(user.getStealthDueTime() + ""));
        //保存是否隐身
        values.put("stealthState", user.getStealthState());

        // Unlike toContentValues, this insert also writes is_anchor.
        values.put("is_anchor",user.getIs_anchor());

        values.put("dt_ticket", user.getDt_ticket());
        // insert returns the new row id, or -1 on failure; only the log line shows it.
        long result = database.insert("userinfo", "_id", values);
        LogUtil2.errorWithTag("po", "result = " + result);
    }

    /**
     * 保存（添加）用户
     *
     * @param user
     */
    public void saveUserWithCredentials(UserBase user, String passWord, String openId, String third) {
        // Same steps as saveUser, except the password comes from the passWord argument instead of
        // user.getPassword(), and the insert result is not logged.
        LogUtil2.errorWithTag("poi", "poi");
        if (user == null) {
            return;
        }
        LogUtil2.errorWithTag("po", "po");
        // Clears the table so this insert leaves exactly one user row.
        database.delete("userinfo", null, null);
        ContentValues values = new ContentValues();
        //保存用户ID
        values.put("uid", CommonUtils.encodeBase64Shifted(user.getUid() + ""));
        //保存用户名
        values.put("uname", CommonUtils.encodeBase64Shifted(user.getUsername()));
        values.put("accountid", CommonUtils.encodeBase64Shifted(user.getAccountid()));
        //保存用户昵称
        values.put("nickname", user.getNickname());
        //保存用户性别
        values.put("sex", CommonUtils.encodeBase64Shifted(user.getSex()));
        //保存用户头像路由
        values.put("avatar", CommonUtils.encodeBase64Shifted(user.getAvatarUrl120()));
        //保存用户现有金币数
        values.put("money", CommonUtils.encodeBase64Shifted(user.getMoney() + ""));
        //保存用户现有钻石数
        values.put("tokencoin", CommonUtils.encodeBase64Shifted(user.getTokencoin() + ""));
        //保存用户VipID
        values.put("vipId", CommonUtils.encodeBase64Shifted(user.getVipId() + ""));
        //保存用户Vip等级
        values.put("viplevel", CommonUtils.encodeBase64Shifted(user.getViplevel() + ""));
        //保存用户坐驾ID
        values.put("carId", CommonUtils.encodeBase64Shifted(user.getCarId() + ""));
        //用户财富等级
        values.put("wealthlevel", user.getWealthlevel());

        //保存用户密码
        values.put("data", CommonUtils.encodeBase64Shifted(passWord));
        //保存用户token
        values.put("data1", CommonUtils.encodeBase64Shifted(user.getToken()));
        //保存用户的openId
        values.put("ipenid", CommonUtils.encodeBase64Shifted(openId));
        //保存第三方登录标记
        values.put("third", CommonUtils.encodeBase64Shifted(third));
        //保存用户的手机号码
        values.put("phone", CommonUtils.encodeBase64Shifted(user.getPhone()));
        //保存用户的房间ID
        values.put("rid", CommonUtils.encodeBase64Shifted(user.getRid()));
        //保存隐身到期时间
        values.put("stealthDueTime", CommonUtils.encodeBase64Shifted(user.getStealthDueTime() + ""));
        //保存是否隐身
        values.put("stealthState", user.getStealthState());

        values.put("is_anchor",user.getIs_anchor());

        values.put("dt_ticket", user.getDt_ticket());
        database.insert("userinfo", "_id", values);
    }


    /**
     * 更新（修改）用户信息
     *
     * @param user UserBase对象
     */
    public void updateUser(UserBase user) {
        // The null where clause updates every row, which is the single stored user. If no user is
        // stored, nothing is written.
        ContentValues values = toContentValues(user);
        database.update("userinfo", values, null, null);
    }


}
