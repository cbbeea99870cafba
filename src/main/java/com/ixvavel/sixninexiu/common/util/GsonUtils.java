package com.ixvavel.sixninexiu.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    protected GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 返回 Json 串中的 T类型 List
     *
     * @param json json 串
     * @param cls  T 类的类对象
     * @return T类型 List
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        // Builds ArrayList<cls> at runtime, because an erased generic type would not tell Gson the
        // element class.
        return gson.fromJson(json, $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, cls));
    }

    /**
     * 返回 Json 串中的 T类型 Array（以 List 形式）
     *
     * @param json json 串
     * @param cls  T 数组的类对象
     * @param <T>  T 类
     * @return T类型 List
     */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> cls) {
        Gson gson = new Gson();
        T[] array = gson.fromJson(json, cls);
        // Null json makes Gson return null, which throws here. The returned list is fixed-size.
        return Arrays.asList(array);
    }

    public static <T> T fromJson2(String json, Class<T> cls) throws JsonParseException {
        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

    public static <T> Map<String, T> fromJsonMap(String json) {
        Gson gson = new Gson();
        // T is not known at runtime, so values come back as Gson's default types (numbers as
        // Double, objects as maps), whatever T the caller names.
        return gson.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }

    public static <T> List<Map<String, T>> fromJsonListOfMap(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {
        }.getType());
    }


    public static <T> T jsonTobean(String json, Class<T> cls) {
        return fromJson2(json, cls);
    }

    public static <T> T fromJson(String json, Class<T> cls) throws JsonParseException {
        return fromJson2(json, cls);
    }

    public static String toJson3(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }


}
