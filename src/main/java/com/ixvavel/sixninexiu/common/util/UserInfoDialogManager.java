package com.ixvavel.sixninexiu.common.util;

/**
 * Another name callers use for UserCardManager. getInstance() hands out the one shared manager
 * under this type.
 */
public class UserInfoDialogManager extends UserCardManager {

    public static UserInfoDialogManager getInstance() {
        return (UserInfoDialogManager) UserCardManager.getInstance();
    }
}
