package com.ixvavel.sixninexiu.common.util.url;

import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;

/**
 * Rewrites a built-in url onto the hosts the domain config names (DoMainConfigManager).
 */
public class UrlProvider {
    private static final UrlProvider INSTANCE = new UrlProvider();

    private UrlProvider() {
    }

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    /** Upload urls go to the configured upload host, any other to the matching main host. */
    public String resolveUrl(String url) {
        DoMainConfigManager config = DoMainConfigManager.Companion.getInstance();
        return url != null && url.contains("upload.") ? config.resolveUploadUrl(url) : config.resolveDoMainUrl(url);
    }
}
