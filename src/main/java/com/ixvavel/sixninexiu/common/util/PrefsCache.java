/*
 * Stores and reads typed values in a single private SharedPreferences file through static methods.
 * init must run first, because it is the only path that sets the shared preferences field. The
 * runtime class name of the value (or of the default, or of a list's first element) decides how it
 * is stored: Boolean, Long, Float, String and Integer use the native SharedPreferences types, and
 * anything else is saved as a Gson JSON string. Lists are written as one JSON array string that
 * getList reads back. Every write ends with apply(), so a returned true means the edit was queued,
 * not that it has reached disk.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsCache {

    /**
     * Used only by init to detect that setup has already happened.
     */
    private static PrefsCache instance;

    /**
     * Static and set by the constructor; every read and write goes through it, so calls before
     * init fail with a NullPointerException.
     */
    private static SharedPreferences preferences;


    private PrefsCache(Context context, String name){
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call has any effect; a later call with a different file name is ignored and
     * the first file stays in use.
     */
    public static void init(Context context, String name) {
        if (instance == null) {
            instance = new PrefsCache(context,name);
        }
    }

    /**
     * 获取缓存中的某个值
     *
     * @param key      存储节点名称
     * @param defValue 存储节点默认值（确定存储数据的类型）
     * @return 存储节点参数值
     */
    public static Object getValue(String key, Object defValue) {
        //defValue为为默认值，如果当前获取不到数据就返回它
        String type = defValue.getClass().getSimpleName();
        // Starts as the default so that an absent JSON entry in the default branch returns
        // defValue.
        Object obj = defValue;
        try {
            // The default value's class picks the getter. For example, a default of 0 (Integer)
            // reads with getInt; if the key holds a different stored type, SharedPreferences
            // throws ClassCastException and the catch below returns null.
            switch (type) {
                case "Boolean":
                    obj = preferences.getBoolean(key, (Boolean) defValue);
                    break;
                case "Long":
                    obj = preferences.getLong(key, (Long) defValue);
                    break;
                case "Float":
                    obj = preferences.getFloat(key, (Float) defValue);
                    break;
                case "String":
                    obj = preferences.getString(key, (String) defValue);
                    break;
                case "Integer":
                    obj = preferences.getInt(key, (Integer) defValue);
                    break;
                // Any other type is decoded from a JSON string into the default value's exact
                // class.
                default:
                    Gson gson = new Gson();
                    String json =  preferences.getString(key, "");
                    if(!json.equals("")&&!(json.length()<=0)){
                        obj=gson.fromJson(json,defValue.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure returns null rather than defValue, so callers must check for null.
            obj = null;
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 保存某个值到缓存
     *
     * @param key       存储节点名称
     * @param paramsObj 存储节点参数
     * @return 存储是否成功
     */
    public static boolean putValue(String key, Object paramsObj) {
        //将获取过来的值放入文件
        SharedPreferences.Editor editor = preferences.edit();
        //获取当前要存数据的类型
        String type = paramsObj.getClass().getSimpleName();
        boolean result = false;
        try {
            // Uses the same type switch as getValue, so a value written here reads back when
            // getValue gets a default of the same class.
            switch (type) {
                case "Boolean":
                    editor.putBoolean(key, (Boolean) paramsObj);
                    break;
                case "Long":
                    editor.putLong(key, (Long) paramsObj);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) paramsObj);
                    break;
                case "String":
                    editor.putString(key, (String) paramsObj);
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) paramsObj);
                    break;
                default:
                    Gson gson=new Gson();
                    String json=gson.toJson(paramsObj);
                    editor.putString(key, json);
                    break;
            }
            // Only set when the put itself did not throw.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // apply runs even after a failure, in which case the editor holds nothing new; the
        // returned flag says nothing about the write to disk.
        editor.apply();
        return result;
    }


    /**
     *
     * map转换json字符保存到缓存中
     *
     * @param key 存储节点名称
     * @param hashMap 存储的集合
     * @return 存储是否成功
     */
    public static <K, V> boolean putMap(String key, Map<K, V> hashMap) {
        //将获取过来的值放入文件
        SharedPreferences.Editor editor = preferences.edit();

        boolean result = false;
        try {
            Gson gson=new Gson();
            // Gson writes the map as a JSON object, so the keys become strings in the stored text.
            String mapStr=gson.toJson(hashMap); //获取字符串
            editor.putString(key, mapStr);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();
        return result;
    }

    public static <T> boolean putList(String key, List<T> objList) {
        boolean result = false;
        // An empty list is stored as an empty array. The first
        // element's type decides the branch, so a mixed list fails the casts and returns false.
        String type = objList.isEmpty() ? "" : objList.get(0).getClass().getSimpleName();
        SharedPreferences.Editor editor = preferences.edit();
        // Each branch fills this array, and the whole list is stored as one array string that
        // getList can parse.
        JsonArray array = new JsonArray();
        try {
            switch (type) {
                case "Boolean":
                    for (int i = 0; i < objList.size(); i++) {
                        Boolean value1 = (Boolean) objList.get(i);
                        array.add(value1);
                    }
                    break;
                case "Long":
                    for (int i = 0; i < objList.size(); i++) {
                        Long value1 = (Long) objList.get(i);
                        array.add(value1);
                    }

                    break;
                case "Float":
                    for (int i = 0; i < objList.size(); i++) {
                        Float value1 = (Float) objList.get(i);
                        array.add(value1);
                    }
                    break;
                case "String":
                    for (int i = 0; i < objList.size(); i++) {
                        String value1 = (String) objList.get(i);
                        array.add(value1);
                    }

                    break;
                case "Integer":
                    for (int i = 0; i < objList.size(); i++) {
                        Integer value1 = (Integer) objList.get(i);
                        array.add(value1);
                    }
                    break;
                default:
                    Gson gson= new Gson();
                    for (int i = 0; i < objList.size(); i++) {
                        T object=objList.get(i);
                        // Elements of any other type become JSON trees, so getList can decode them
                        // with a class argument.
                        array.add(gson.toJsonTree(object));
                    }
                    break;
            }
            editor.putString(key, array.toString());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();
        return result;
    }

    //读取嵌套map：只遍历各项，返回的map不填充内容
    public static <T> HashMap<Integer, HashMap<Integer, Float>> getNestedFloatMap(String key , HashMap map) {
        // Stays null when the key is missing or holds an empty string; otherwise an empty map is
        // returned.
        HashMap<Integer, HashMap<Integer, Float>> roomArray=null;
        String json=preferences.getString(key, "");
        if(!TextUtils.isEmpty(json)) {
            roomArray=new HashMap<>();
            Gson gson = new Gson() ;
            JsonParser parser = new JsonParser();
            // Parse errors are not caught here and reach the caller.
            JsonElement elem = parser.parse(json) ; //解析 json,获得 json 元素
            JsonObject obj = elem.getAsJsonObject() ; //获得 json 元素为对象
            Set<Map.Entry<String, JsonElement>> entrySet = obj.entrySet() ;//将对象当中的K-V放入Set内部

            for(Map.Entry<String, JsonElement> entry : entrySet){ //遍历 JSON 对象当中的内容
                String infokey = entry.getKey() ; //(获取JSON当中对象的 key 值)

                // The cast throws ClassCastException when an entry's value is not a JSON object.
                JsonObject rootc=(JsonObject)entry.getValue();
            }
        }

        return roomArray;
    }


    /**
     * Returns an empty list when nothing is stored. Each array element is decoded with Gson into
     * the given class. A stored value that is not a JSON array, such as a map from putMap, makes
     * getAsJsonArray throw, and parse errors also reach the caller.
     */
    public static <T> List<T> getList(String key, Class<T> obj) {
        List<T> objList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        Gson gson = new Gson() ;
        String json=preferences.getString(key, "");
        if(!json.equals("")&&!(json.length()<=0)){
            JsonElement elem = parser.parse(json) ; //解析 json,获得 json 元素
            JsonArray array = elem.getAsJsonArray() ; //获得 json 元素为数组
            for(final JsonElement elem1: array) {
                T obj1 =  gson.fromJson(elem1, obj);
                    objList.add(obj1);
            }
        }
        return objList;
    }

}
