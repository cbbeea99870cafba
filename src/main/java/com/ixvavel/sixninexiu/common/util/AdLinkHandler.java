/*
 * Routes an incoming deep link by the text of its data URI. A link with "?rid=" opens an anchor
 * room through CommonUtils.openAnchorRoom, using the text after "rid=". A link with "?adurl=" has
 * the text after "adurl=" URL-decoded and shown in AdvertiseActivity through openAdvertise. A
 * missing URI does nothing, and exceptions are logged, not thrown.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;

import java.net.URLDecoder;

/**
 * @描述: app深连接地址
 */
public class AdLinkHandler {
    public static void handleDeepLink(Context mContext, Intent intent) {
        Uri uri = intent.getData();
        LogUtil2.error("uri = " + uri);
        if (uri == null) {
            return;
        }
        try {
            String stringUrl = uri.toString();
            if (stringUrl.contains("?rid=")) {
                String[] s2 = stringUrl.split("rid=");
                if (s2.length == 1) return;

                String rid = s2.length == 2 ? s2[1] : "";
                CommonUtils.openAnchorRoom(mContext, 0, rid, 1, "");

            } else if (stringUrl.contains("?adurl=")) {
                String[] s2 = stringUrl.split("adurl=");
                if (s2.length == 1) return;

                String adUrl = s2.length == 2 ? s2[1] : "";
                adUrl = URLDecoder.decode(adUrl);

                openAdvertise(mContext, adUrl);
            }
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("AdLinkHandler", "uri = " + uri, e);
        }
    }

    /**
     * 链接跳转
     *
     * @param mContext
     * @param url
     */
    public static void openAdvertise(Context mContext, String url) {
        Intent intent = new Intent(mContext, AdvertiseActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "活动");
        intent.putExtra("advertiseMentTitle", "活动");
        intent.putExtra("noShare", false);
        mContext.startActivity(intent);
    }
}
