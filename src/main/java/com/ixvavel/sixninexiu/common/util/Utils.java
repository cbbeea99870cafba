package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small helpers: day names for the date wheel, pinyin for sorting place names, view snapshots
 * and rounded bitmaps.
 */
public class Utils {

    private static String dayAfterToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getDateOfToday() {
        return dayAfterToday(0);
    }

    public static String getDateOfTomorrow() {
        return dayAfterToday(1);
    }

    /** Upper-case pinyin of the text without spaces, "北京" -> "BEIJING"; other letters stay. */
    public static String getPinYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
        return latin.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    public static Bitmap captureViewBitmap(View view) {
        return CommonUtils.captureViewBitmap(view);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, int widthDp, int heightDp, Context context) {
        return CommonUtils.toRoundedBitmapSized(bitmap, widthDp, heightDp, context);
    }
}
