/*
 * appendBaseParams and sortMD5Sign build a new TreeMap, leaving the input alone and sorting keys,
 * while clearEmptyParam removes null or empty values from the given map itself.
 */
package com.aldano.h5sdk.http;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the H5 game-center SDK's request parameter helper: base parameters, MD5 sign, empty-value removal. */
public class NJHttpUtil {
    private static final NJHttpUtil instance = new NJHttpUtil();

    public static NJHttpUtil getInstance() {
        return instance;
    }

    public Map<String, Object> appendBaseParams(Map<String, Object> params) {
        Map<String, Object> all = new TreeMap<>(params);
        all.put("channel", "9xiu");
        all.put("os", "android");
        all.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        all.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return all;
    }

    /** The parameters sorted by key, with "sign" = MD5 of "k1=v1&k2=v2..." over them. */
    public Map<String, Object> sortMD5Sign(Map<String, Object> params) {
        Map<String, Object> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sorted.put("sign", md5(sb.toString()));
        return sorted;
    }

    public Map<String, Object> clearEmptyParam(Map<String, Object> params) {
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Object v = it.next().getValue();
            if (v == null || v.toString().isEmpty()) {
                it.remove();
            }
        }
        return params;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
