package com.ixvavel.sixninexiu.common.util;

import com.danikula.videocache.file.FileNameGenerator;

public class UrlFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String url) {
        LogUtil2.error("---------");
        return url.substring(url.lastIndexOf("/")+1, url.lastIndexOf("."));
    }
}
