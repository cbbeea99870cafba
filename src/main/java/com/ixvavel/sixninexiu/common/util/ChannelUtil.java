/*
 * Finds the channel by scanning the installed apk's zip entries for the first name that starts
 * with the prefix, and returns the rest of that name. Any failure to open or read the apk is
 * logged and gives null.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The channel a channel build writes into the apk, as an empty entry META-INF/channel_&lt;name&gt;.
 * Null when the apk carries none.
 */
public class ChannelUtil {
    private static final String PREFIX = "META-INF/channel_";

    public static String readChannel(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    // An entry META-INF/channel_abc gives "abc". When several entries match, the
                    // first one in the zip's entry order wins.
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            LogUtil2.errorWithTag("ChannelUtil", "read channel: " + e.getMessage());
        }
        return null;
    }
}
