/*
 * Holds one failed-download entry, a file name and its URL, as parsed from the stored record
 * string.
 */
package com.ixvavel.sixninexiu.common.util.svg.down;

/**
 * Description: svg资源记录类型
 */
public class SvgDownloadRecord {

    /**
     * 文件名
     */
    public String fileName;

    /**
     * SVG 下载地址
     */
    public String url;


    public SvgDownloadRecord() {
    }

    public SvgDownloadRecord(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }
}
