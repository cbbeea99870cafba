package com.ixvavel.sixninexiu.common.util;

import android.app.Dialog;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;

import java.util.Collection;

/**
 * Null/empty checks and "is this the logged-in user" checks on ids that come as text or numbers.
 */
public class EmptyCheckUtil {
    private static boolean mobileTipShown;

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    /** A uid that stands for a real user: not empty, not "0". */
    public static boolean isValidUid(Object uid) {
        String s = text(uid);
        return !s.isEmpty() && !"0".equals(s) && !"null".equals(s);
    }

    /** A seat's uid that is the logged-in user's (the seat to report again when the room's seats reload). */
    public static boolean isValidMicUid(Object uid) {
        return isCurrentUser(uid);
    }

    public static boolean isEmptyValue(Object uid) {
        return !isValidUid(uid);
    }

    public static boolean isCurrentUser(Object uid) {
        return AppGlobals.userInfo != null && isValidUid(uid)
                && TextUtils.equals(text(uid), String.valueOf(AppGlobals.userInfo.getUid()));
    }

    public static boolean isCurrentUserId(Object uid) {
        return isCurrentUser(uid);
    }

    public static boolean isEmpty(Object value) {
        if (value instanceof CharSequence) {
            return TextUtils.isEmpty((CharSequence) value);
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        return value == null;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** A dialog counts while it shows; anything else while it exists. */
    public static boolean isValid(Object value) {
        return value instanceof Dialog ? ((Dialog) value).isShowing() : value != null;
    }

    /** The non-Wi-Fi tip in voice rooms is shown once; true once it has been. */
    public static boolean isEnabled() {
        boolean shown = mobileTipShown;
        mobileTipShown = true;
        return shown;
    }
}
