/*
 * Names cache files after the last path segment of a URL with its extension removed.
 */
package com.ixvavel.sixninexiu.common.util;

import com.danikula.videocache.file.FileNameGenerator;

public class UrlFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        LogUtil2.error("---------");
        int start = url.lastIndexOf("/")+1;
        int end = url.lastIndexOf(".");
        return url.substring(start, end < start ? url.length() : end);
    }
}
