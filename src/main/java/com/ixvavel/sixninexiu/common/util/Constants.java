package com.ixvavel.sixninexiu.common.util;

/**
 * The agreement pages the login screen links to.
 */
public class Constants {
    public static final String APP_USER_AGREEMENT_URL = ApiUrls.agreement16Url;
    public static final String APP_PRIVACY_POLICY_URL = ApiUrls.agreement17Url;
}
