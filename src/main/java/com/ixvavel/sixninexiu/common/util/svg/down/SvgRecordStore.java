/*
 * Keeps the list of failed SVGA downloads as a single string in app preferences. Each entry has
 * the form "fileName#url" and is preceded by "&"; for example, two failures give
 * "&a.svga#u1&b.svga#u2". SvgDownloader adds an entry on failure and removes it on success, and
 * getRecords parses the string back into SvgDownloadRecord objects.
 */
package com.ixvavel.sixninexiu.common.util.svg.down;

import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.AppCnfSpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 记录svg资源下载失败的记录信息
 */
public class SvgRecordStore {

    /**
     * 删除指定下载记录
     */
    public static void removeRecord(Context context, String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // Neither the name nor the URL may contain "&" or "#", since those are the separators; an
        // empty value is never stored or removed.
        String record = fileName + "#" + url;
        String records = AppCnfSpHelper.getInstance().getSvgDownloadStatus();
        if (records.contains(record)) {
            String[] list = records.split("&");
            // The rebuilt string keeps the leading "&" on every remaining entry; removing a#u from
            // "&a#u&b#v" leaves "&b#v".
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < list.length; i++) {
                if (!TextUtils.isEmpty(list[i]) && !list[i].equals(record)) {
                    buffer.append("&").append(list[i]);
                }
            }
            AppCnfSpHelper.getInstance().setSvgDownloadStatus(buffer.toString());
        }
    }


    /**
     * 直接读取出所有记录
     */
    public static List<SvgDownloadRecord> getRecords(Context context) {
        String s = AppCnfSpHelper.getInstance().getSvgDownloadStatus();
        if (TextUtils.isEmpty(s)) {
            // Returns null, not an empty list, when nothing is stored.
            return null;
        }
        String[] split = s.split("&");
        List<SvgDownloadRecord> result = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            String str = split[i];
            String[] item = str.split("#");
            // Pieces without a "#", such as the empty piece before the leading "&", are skipped.
            if (item != null && item.length > 1) {
                SvgDownloadRecord record = new SvgDownloadRecord(item[0], item[1]);
                result.add(record);
            }
        }
        return result;
    }



    /**
     * 添加记录
     */
    public static void addRecord(Context context, String url, String fileName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        String record = fileName + "#" + url;
        String records = AppCnfSpHelper.getInstance().getSvgDownloadStatus();
        // 如果已经有了就不执行添加操作
        if ((records + "&").contains("&" + record + "&")) {
            return;
        }
        StringBuffer sbf = new StringBuffer(records);
        AppCnfSpHelper.getInstance().setSvgDownloadStatus(sbf.append("&").append(record).toString());
    }


}
