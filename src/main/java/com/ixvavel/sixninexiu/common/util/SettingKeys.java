/*
 * Holds the string keys for the password setting and the ad display type setting.
 */
package com.ixvavel.sixninexiu.common.util;

public interface SettingKeys {
	String PASSWORD_SETTING_KEY = "settingPassWord";

	String AD_TYPE_KEY = "sp_AD_Type";// 广告显示类型设置
}
