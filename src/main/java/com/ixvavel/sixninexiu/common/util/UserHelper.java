package com.ixvavel.sixninexiu.common.util;

/**
 * Questions about the logged-in user.
 */
public class UserHelper {

    /** Whether {@code uid} is the logged-in user. */
    public static boolean isSelf(Object uid) {
        return EmptyCheckUtil.isCurrentUser(uid);
    }
}
