package com.aldano.h5sdk.http;

import android.text.TextUtils;

import com.aldano.h5sdk.utils.AldaNoDeviceInfoHelper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed parameters of the game-center API: the base parameters (channel, user token, time) are
 * added, keys sorted, and "sign" is the MD5 of "k1=v1&k2=v2…&key=APP_KEY".
 */
public class NJHttpUtil {

    public static final String CHANNEL = "9xiu";
    private static final String APP_KEY = "nj_h5_game_center";
    private static final NJHttpUtil instance = new NJHttpUtil();

    public static NJHttpUtil getInstance() {
        return instance;
    }

    public Map<String, Object> appendBaseParams(Map<String, Object> params) {
        Map<String, Object> all = new LinkedHashMap<>(params);
        all.put("channel", CHANNEL);
        all.put("third_token", AldaNoDeviceInfoHelper.getInstance().getDeviceInfo().getThirdToken());
        all.put("timestamp", System.currentTimeMillis() / 1000);
        return all;
    }

    public Map<String, Object> sortMD5Sign(Map<String, Object> params) {
        TreeMap<String, Object> sorted = new TreeMap<>(clearEmptyParam(params));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            plain.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        plain.append("key=").append(APP_KEY);
        sorted.put("sign", md5(plain.toString()));
        return sorted;
    }

    /** The parameters without null or empty values, in their order. */
    public Map<String, Object> clearEmptyParam(Map<String, Object> params) {
        Map<String, Object> clean = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null && !TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
                clean.put(entry.getKey(), entry.getValue());
            }
        }
        return clean;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
