/*
 * Decides whether a game app is installed and current, and prepares the local file that an APK
 * will be saved to. doType compares a server version code with the installed packages. createFile
 * makes the ZalvoTiaGame folder and then an empty file at the path getApkLocalPath derives from
 * the download URL.
 */
package com.ixvavel.sixninexiu.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GameFileUtil {

	/**
	 * Status codes returned by doType.
	 */
	public static int UNINSTALLED = 1; // 未安装
	public static int INSTALLED = 0; // 已安装最新版本
	public static int INSTALLED_UPDATE = 2; // 有新版

	/**
	 * Only createFile writes this flag, and only to false, when the empty file can't be made.
	 */
	public static boolean isCreateFileSucess = true;
	
	public static boolean isApkDownload = false;
	/**
	 * 判断应用状态
	 * 
	 * @return
	 */
	public static int doType(PackageManager pm, String url, int versionCode) {

		int localVersionCode; // 本地应用版本
		String androidPkname; // 应用包名
		List<PackageInfo> pinfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int k = 0; k < pinfo.size(); k++) {
			androidPkname = pinfo.get(k).packageName;
			localVersionCode = pinfo.get(k).versionCode;
			// A package matches when the URL ends with its name, e.g. "x/a.b.game" matches package
			// "a.b.game"; the first match decides the result.
			if (url.endsWith(androidPkname)) {
				if (versionCode == localVersionCode) {
					return INSTALLED;
				} else if (versionCode > localVersionCode) {
					return INSTALLED_UPDATE;
				} else if (versionCode < localVersionCode) {
					return INSTALLED;
				}
			}
		}
		return UNINSTALLED;
	}

	public static void createFile(String androidUrl) {
		String url= ZalvoTiaFilePathManager.Companion.lazyInstance().resolvePath("ZalvoTiaGame/");
		File files = new File(url);
		File file = new File(getApkLocalPath(androidUrl));
		// The folder must exist before createNewFile, which does not create parent folders.
		if (!files.exists()) {
			/**
			 * 生成路径
			 */
			files.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				isCreateFileSucess = false;
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the text after the last slash, e.g. ".../pkg/game.apk" gives "game.apk" in the
	 * ZalvoTiaGame folder; an empty URL or one without "/" yields "".
	 */
	public static String getApkLocalPath(String androidUrl) {
		String path = "";
		if(!TextUtils.isEmpty(androidUrl)&&androidUrl.contains("/")){
			String splitUrl = androidUrl.substring(androidUrl.lastIndexOf("/") + 1);
			path = ZalvoTiaFilePathManager.Companion.lazyInstance().resolvePath("ZalvoTiaGame/") + "/" + splitUrl;
		}
		return path;
	}
}
