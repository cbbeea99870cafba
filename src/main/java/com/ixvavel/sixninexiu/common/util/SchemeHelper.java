package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.DoMainConfigBean;

/**
 * Deep links (ACTION_VIEW): a link naming a room ("rid", with "roomType" and "isPlay") opens the
 * room, one naming a page of the app's own web or H5 host ("url") opens that page.
 */
public class SchemeHelper {

    /** True when the link named something it could open. */
    public static boolean handleIntent(Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (activity == null || uri == null || !uri.isHierarchical()) {
            return false;
        }
        String rid = uri.getQueryParameter("rid");
        if (!TextUtils.isEmpty(rid)) {
            CommonUtils.openAnchorRoom(activity, CommonUtils.parseIntSafe(uri.getQueryParameter("roomType")), rid,
                    CommonUtils.parseIntSafe(uri.getQueryParameter("isPlay")), "//scheme");
            return true;
        }
        String url = uri.getQueryParameter("url");
        DoMainConfigBean domains = DoMainConfigManager.getInstance().getDomainConfig();
        if (!TextUtils.isEmpty(url) && (url.startsWith(domains.getWebUrl() + "/") || url.startsWith(domains.getH5Url() + "/"))) {
            AdvertiseActivity.start(activity, false, url);
            return true;
        }
        return false;
    }
}
