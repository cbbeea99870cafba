package com.ixvavel.sixninexiu.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 说明：请求参数。Keys keep the order they were put in; toString() gives the url-encoded
 * "k1=v1&k2=v2" form that ApiHttpClient appends after "?" or sends as a form body.
 */
public class NSRequestParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /**
     * The value is stored as its String form; a null key or value is ignored, so getValue() of
     * that key stays null.
     */
    public NSRequestParams put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public NSRequestParams add(String key, Object value) {
        return put(key, value);
    }

    public String getValue(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The values of the given keys joined in the given order, the text that ncode is made from.
     * An absent key adds nothing.
     */
    public String getRelevantParams(String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (value != null) {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
