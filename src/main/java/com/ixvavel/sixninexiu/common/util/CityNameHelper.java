/*
 * Picks the tab titles from a fixed province-to-cities table. It matches the given province name
 * against the table's keys in insertion order and returns a fresh list that callers may change
 * freely.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab titles of the city hall: the cities of a province, or the provinces when none is known.
 */
public class CityNameHelper {
    /**
     * A LinkedHashMap keeps the put order, so the fallback list shows provinces in the order they
     * are listed below. Matching in getDistrictNames also scans in that order.
     */
    private static final Map<String, String[]> CITIES = new LinkedHashMap<>();

    static {
        CITIES.put("北京", new String[]{"北京"});
        CITIES.put("上海", new String[]{"上海"});
        CITIES.put("天津", new String[]{"天津"});
        CITIES.put("重庆", new String[]{"重庆"});
        CITIES.put("广东", new String[]{"广州", "深圳", "东莞", "佛山", "珠海"});
        CITIES.put("浙江", new String[]{"杭州", "宁波", "温州", "金华"});
        CITIES.put("江苏", new String[]{"南京", "苏州", "无锡", "常州"});
        CITIES.put("山东", new String[]{"济南", "青岛", "烟台", "潍坊"});
        CITIES.put("四川", new String[]{"成都", "绵阳", "宜宾"});
        CITIES.put("湖北", new String[]{"武汉", "宜昌", "襄阳"});
        CITIES.put("湖南", new String[]{"长沙", "株洲", "岳阳"});
        CITIES.put("河南", new String[]{"郑州", "洛阳", "开封"});
        CITIES.put("河北", new String[]{"石家庄", "唐山", "保定"});
        CITIES.put("福建", new String[]{"福州", "厦门", "泉州"});
        CITIES.put("辽宁", new String[]{"沈阳", "大连", "鞍山"});
        CITIES.put("陕西", new String[]{"西安", "宝鸡", "咸阳"});
    }

    private final Context context;

    public CityNameHelper(Context context) {
        this.context = context;
    }

    /** The province's cities; all provinces when the province is unknown. */
    public List<String> getDistrictNames(String province) {
        if (province != null) {
            for (Map.Entry<String, String[]> entry : CITIES.entrySet()) {
                // startsWith lets a full name such as "广东省" match the key "广东". Any province not
                // in the table falls through to the province list.
                if (province.startsWith(entry.getKey())) {
                    // The array is copied into a new ArrayList, so callers can add or remove items
                    // without touching the table.
                    return new ArrayList<>(Arrays.asList(entry.getValue()));
                }
            }
        }
        // A null or unmatched province gives all sixteen province keys.
        return new ArrayList<>(CITIES.keySet());
    }
}
