/*
 * Records a use time per resource in the resUseTime table, with resId and resPath passed through
 * CommonUtils.encodeBase64Shifted and useTime stored as a plain long. Lookups and deletes encode
 * the given resId the same way before comparing, so they match the stored text. upsert first calls
 * findByResId, then either updates the matching rows or inserts a new one. All methods share the
 * database opened by the singleton.
 */
package com.ixvavel.sixninexiu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.ixvavel.sixninexiu.bean.ResUseTimeBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ResUseTimeDao {

    private static ResUseTimeDao instance;

    private ResUseTimeDao(Context context) {

        try {
            helper = new ResourceUsageDbHelper(context);
            database = helper.getWritableDatabase();
        } catch (SQLiteFullException e) {
            ToastUtil.toastLongMessage("内存不足，为了您的体验请清除内存并重启应用");
        }
    }

    /**
     * When the database could not be opened, returns null without caching, so a later call tries
     * again; callers must check for null.
     */
    public static ResUseTimeDao getInstance(Context context) {
        if (instance == null) {
            ResUseTimeDao dao = new ResUseTimeDao(context);
            if (dao.database == null) {
                return null;
            }
            instance = dao;
        }
        return instance;
    }

    private ResourceUsageDbHelper helper;
    private SQLiteDatabase database;

    /**
     * Closes the database and helper and drops the singleton; the next getInstance reopens it.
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
     * 删除数据库中的所有表记录
     */
    public void clearAll() {
        database.delete("resUseTime", null, null);
    }

    /**
     * 根据资源Id删除对应的数据信息
     * @param resId 资源Id
     */
    public void deleteByResId(String resId){
        // Deletes every row whose stored resId equals the encoded argument.
        database.delete("resUseTime", "resId = ?", new String[]{CommonUtils.encodeBase64Shifted(resId)});
    }

    /**
     * 根据资源ID查询表中数据
     */
    public List<ResUseTimeBean> findByResId(ResUseTimeBean bean){
        // Only bean.getResId() is used for the lookup; the other fields of the bean are ignored.
        Cursor cursor = database.rawQuery("select * from resUseTime where resId = ?",
                new String[]{CommonUtils.encodeBase64Shifted(bean.getResId())});
        List<ResUseTimeBean> list = new ArrayList<ResUseTimeBean>();
        while(cursor.moveToNext()){
            ResUseTimeBean bean1 = new ResUseTimeBean();
            bean1.setResId(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("resId"))));
            bean1.setResPath(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("resPath"))));
            bean1.setUseTime(cursor.getLong(cursor.getColumnIndex("useTime")));

            list.add(bean1);
        }
        cursor.close();
        return list;
    }

    /**
     * 查询数据库中所有的资源使用时长信息
     * @return 返回资源信息的list数据
     */
    public List<ResUseTimeBean> findAll() {
        Cursor cursor = database.rawQuery("select * from resUseTime", null);
        List<ResUseTimeBean> list = new ArrayList<ResUseTimeBean>();
        while (cursor.moveToNext()) {
            ResUseTimeBean bean = new ResUseTimeBean();

            bean.setResId(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("resId"))));
            bean.setResPath(CommonUtils.decodeBase64Shifted(cursor.getString(cursor.getColumnIndex("resPath"))));
            bean.setUseTime(cursor.getLong(cursor.getColumnIndex("useTime")));

            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * 插入资源信息数据
     *
     * @param values 资源信息
     */
    public void insertValues(ContentValues values) {
        // The values are inserted exactly as given. resId and resPath must already be encoded,
        // because the finders decode them when reading.
        if (values == null) {
            return;
        }
        database.insert("resUseTime", "_id", values);
    }

    /**
     * 插入资源信息数据
     * @param bean  资源信息ResUseTimeBean
     */
    public void insertBean(ResUseTimeBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("resId", CommonUtils.encodeBase64Shifted(bean.getResId()));
        values.put("resPath", CommonUtils.encodeBase64Shifted(bean.getResPath()));
        values.put("useTime", bean.getUseTime());
        database.insert("resUseTime", "_id", values);
    }

    /**
     * 资源记录已存在则更新，否则插入
     */
    public void upsert(ResUseTimeBean bean){
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("resId", CommonUtils.encodeBase64Shifted(bean.getResId()));
        values.put("resPath", CommonUtils.encodeBase64Shifted(bean.getResPath()));
        values.put("useTime", bean.getUseTime());

        // Two separate steps with no transaction: an existence check, then an update or an insert.
        List<ResUseTimeBean> list = findByResId(bean);
        if (list != null && list.size() > 0){
            // Updates every row that has this resId, so if there are duplicate rows they all get
            // the same path and time.
            database.update("resUseTime", values, "resId = ?", new String[]{CommonUtils.encodeBase64Shifted(bean.getResId())});
        }else {
            insertValues(values);
        }
    }
}
