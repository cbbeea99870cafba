/*
 * Key-value storage backed by an MMKV instance in multi-process mode, named after storeId. On
 * construction it moves any SharedPreferences data stored under the same name into MMKV and then
 * clears that file. The read and write methods delegate to MMKV. Search history is stored as a
 * Gson JSON string under a caller-given key.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.bean.SearchHistoryBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MmkvPreferences {
    private MMKV kv;
    private String storeId;
    private Context context;
    public static final String DISCOVER_PREF_NAME = "sharepreference_discoverapp";

    public static final String MOBILE_KEY = "mobile";


    public MmkvPreferences(Context context, String storeId) {
        this.context = context;
        this.storeId = storeId;
        initStore();
    }

    public boolean containsKey(String key) {
        return kv.contains(key);
    }

    /**
     * Like the other write methods, this returns true without checking the result of the put.
     */
    public boolean writeBoolean(String key, boolean value) {
        kv.edit().putBoolean(key, value);
        return true;
    }

    public boolean writeFloat(String key, float value) {
        kv.edit().putFloat(key, value);
        return true;
    }

    public boolean writeInt(String key, int value) {
        kv.edit().putInt(key, value);
        return true;
    }

    public boolean writeLong(String key, long value) {
        kv.edit().putLong(key, value);
        return true;
    }

    public boolean writeStringSet(String key, Set<String> value) {
        kv.edit().putStringSet(key, value);
        return true;
    }

    public boolean writeString(String key, String value) {
        kv.edit().putString(key, value);
        return true;
    }

    public boolean removeKey(String key) {
        kv.edit().remove(key);
        return true;
    }

    public boolean clearAll() {
        kv.edit().clear();
        return true;
    }

    public Map readAll() {
        return kv.getAll();
    }

    public boolean readBoolean(String key, boolean defValue) {
        return kv.getBoolean(key, defValue);
    }

    public float readFloat(String key, float defValue) {
        return kv.getFloat(key, defValue);
    }

    public int readInt(String key, int defValue) {
        return kv.getInt(key, defValue);
    }

    public void saveSearchHistory(String key, ArrayList<SearchHistoryBean> searchHistorys) {
        Gson gson = new Gson();
        String json = gson.toJson(searchHistorys);
        kv.edit().putString(key, json);
    }

    public ArrayList<SearchHistoryBean> readSearchHistory(String key) {
        ArrayList<SearchHistoryBean> searchHistorys = null;
        try {
            Gson gson = new Gson();
            String json = kv.getString(key, "");
            // An empty value, or the literal string "null" (what Gson writes for a null list), is
            // treated as no history.
            boolean isNull = TextUtils.isEmpty(json) || TextUtils.equals(json, "null");
            if (!isNull) {
                searchHistorys = gson.fromJson(json, new TypeToken<List<SearchHistoryBean>>() {
                }.getType());
            }
        } catch (Exception e) {

        }

        // Parse errors are swallowed above, so this method returns an empty list rather than null.
        if (searchHistorys == null) {
            searchHistorys = new ArrayList<>();
        }
        return searchHistorys;
    }

    public long readLong(String key, long defValue) {
        return kv.getLong(key, defValue);
    }

    public Set<String> readStringSet(String key, Set<String> defValue) {
        return kv.getStringSet(key, defValue);
    }

    public String readString(String key, String defValue) {
        return kv.getString(key, defValue);
    }

    public void initStore() {
        // The SharedPreferences file and the MMKV store share the storeId name.
        SharedPreferences sp = context.getSharedPreferences(storeId, Context.MODE_PRIVATE);
        kv = MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
        // The import has to come before the clear below; the other order would drop the old
        // values.
        kv.importFromSharedPreferences(sp);
        sp.edit().clear().commit();
    }


}
