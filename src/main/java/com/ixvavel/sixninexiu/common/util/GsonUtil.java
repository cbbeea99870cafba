package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for GsonUtils; every method is GsonUtils', plus fromString.
 */
public class GsonUtil extends GsonUtils {
    private GsonUtil() {
    }

    /** Same as fromJson2: the JSON text parsed into cls. */
    public static <T> T fromString(String json, Class<T> cls) {
        return fromJson2(json, cls);
    }
}
