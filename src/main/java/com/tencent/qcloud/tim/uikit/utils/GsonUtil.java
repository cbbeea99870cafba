/*
 * Converts between JSON strings and Java objects with Gson, creating a new Gson on each call. The
 * list and map readers return null instead of throwing when parsing fails.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private GsonUtil() {
        // Throwing here blocks instantiation even through reflection, so the class is used only
        // through its static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static <T> T fromJson(String json, Class<T> tClass) throws JsonParseException {
       return  Utils.jsonStrChangeToBean(json, tClass);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        try {
            Gson gson = new Gson();
            // getParameterized builds List<cls> at runtime, so elements come back as cls and not
            // as generic maps.
            List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> Map<String, T> fromJsonMap(String json) {
        try {
            Gson gson = new Gson();
            // T is erased here, so values are read as Gson's defaults for Object, such as Double
            // for numbers and maps for objects.
            return gson.fromJson(json, new TypeToken<Map<String, T>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<Map<String, T>> fromJsonMapList(String json) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<Map<String, T>>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }


    public static <T> List<T> jsonToList(String json, Class<T[]> cls) {
        try {
            Gson gson = new Gson();
            T[] array = gson.fromJson(json, cls);
            // Null or empty input gives a null array, which makes Arrays.asList throw and the
            // method return null. Otherwise the list is fixed-size and backed by the array.
            List<T> list = Arrays.asList(array);
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
