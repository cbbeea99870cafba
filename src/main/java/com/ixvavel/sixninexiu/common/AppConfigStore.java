package com.ixvavel.sixninexiu.common;

/**
 * The app configuration store under the name most callers use: the one instance of the "app_config"
 * settings that AppCnfSpHelper keeps, so both names read and write the same values.
 */
public class AppConfigStore extends AppCnfSpHelper {

    AppConfigStore() {
    }

    public static AppConfigStore getInstance() {
        return (AppConfigStore) AppCnfSpHelper.getInstance();
    }
}
