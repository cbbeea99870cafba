/*
 * Static helpers for text: integer comparison of strings, small HTML builders and parsing, regex
 * escaping, keyword highlighting with color spans, and null-tolerant setters for TextViews and
 * visibility.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetTextI18n")
public class TextFormatUtil {

    /**
     * Compares numerically, not as text: "10" vs "9" returns 1. Unparseable input (null,
     * non-digits or values outside int range) returns 0, the same as equal.
     */
    public static int compareInts(String a, String b) {
        try {
            if (Integer.parseInt(a) > Integer.parseInt(b))
                return 1;
            else if (Integer.parseInt(a) < Integer.parseInt(b))
                return -1;
            else
                return 0;
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }




    public static String bold(String s) {
        return "<b>" + s + "</b>";
    }


    public static String fontColor(String s, int color) {
        // Integer.toHexString drops leading zeros. For example, 0xFFFF0000 gives "ffff0000", but
        // 0xFF gives "ff".
        return "<font color=\"#" + Integer.toHexString(color) + "\" >" + s + "</font>";
    }


    public static String escapeRegex(String key) {
        if (!TextUtils.isEmpty(key)) {
            // The backslash comes first so that backslashes added for the other characters are not
            // escaped again. For example, "a.b" becomes "a\.b".
            String key_list[] = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String str : key_list) {
                if (key.contains(str)) {
                    key = key.replace(str, "\\" + str);
                }
            }
        }
        return key;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        Spanned result;

        // On API 24 and up, FROM_HTML_MODE_LEGACY is used, which matches the single-argument form
        // used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(source);
        }

        return result;
    }


    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
    }


    public static SpannableString highlight(Context context, int color, String text,
                                            String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        final SpannableString ssInfo = new SpannableString(text);
        // The keyword is escaped so it matches literally when compiled below. For example, "a+b"
        // in "a+b a+b" colors spans 0–3 and 4–7.
        keyword = escapeRegex(keyword);
        // An empty keyword, or one not found in the text, leaves the text without spans.
        if (escapeRegex(text).contains(keyword) && !TextUtils.isEmpty(keyword)) {
            try {
                Pattern p = Pattern.compile(keyword);
                Matcher m = p.matcher(ssInfo);

                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    // color is a color resource id, turned into a color through ContextCompat.
                    ssInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                LogUtil2.error("错误：" + e.toString());
            }
        }
        return ssInfo;
    }


    public static void highlightText(Context context, TextView textView, String text, String keyword, int color) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(highlight(context, color, text, keyword));
        } else {
            textView.setText("");
        }
    }

    public static void highlightTextRed(Context context, TextView textView, String text, String keyword) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(highlight(context, R.color.color_f67593, text, keyword));
        } else {
            textView.setText("");
        }
    }

    public static String nullToEmpty(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "";
    }


    public static String format(String str, Object... args) {
        if (args != null) {
            for (Object s : args) {
                // A single null or empty argument makes the result "" instead of a partly
                // formatted string; a null args array also returns "".
                if (s == null || s.equals("")) {
                    return "";
                }
            }
            return String.format(str, args);
        }
        return "";
    }

    public static void setIntText(TextView tv, int i) {
        if (tv != null) {
            tv.setText(String.valueOf(i));
        }
    }

    public static void setTextOrEmpty(TextView tv, String s) {
        if (tv != null) {
            if (!TextUtils.isEmpty(s)) {
                tv.setText(s);
            } else {
                tv.setText("");
            }
        }
    }

    public static void setFormattedText(TextView tv, String format, Object... args) {
        if (tv != null) {
            // Unlike format, a null args array leaves the TextView's text as it was, while a null
            // or empty argument clears it.
            if (args != null) {
                for (Object s : args) {
                    if (s == null || s.equals("")) {
                        tv.setText("");
                        return;
                    }
                }
                tv.setText(String.format(format, args));
            }
        }
    }

    public static void setVisibleIfNotEmpty(View v, String s) {
        if (v != null) {
            if (!TextUtils.isEmpty(s)) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

}
