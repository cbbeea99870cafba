/*
 * Limits how many characters an EditText accepts, and counts each image-face token of the form
 * [#imgface…#] that is 12, 13 or 14 characters long as a single character. As an InputFilter,
 * filter is called by the widget on each edit. It refuses the whole insertion, with an optional
 * toast, when the real length would pass maxLength. isWithinLimit and getRemainingCount read the
 * widget's current text through the same computeRealLength. setLimit can change the limit and the
 * toast prefix later, and UNLIMITED turns every check off.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能: 输入长度过滤器
 */
public class TextLengthInputFilter implements InputFilter {
    private final String LOG_TAG = "EditInputFilter >> ";

    //无限制
    public static final int UNLIMITED = -1;
    // 编辑框中最大输入数
    private int maxLength = UNLIMITED;
    // 编辑框控件
    private EditText editText;

    //是否显示toast
    private boolean toastEnabled = true;

    //文本
    private String limitMessagePrefix = "";


    private static final String LOG_TAG_PATTERN = "Pattern >> ";
    private static final String IMAGE_FACE_REGEX = "\\[#imgface[\\w]*#]";

    /**
     * Emoji表情
     * Unicode 特殊字符和Emoji表情
     */
    Pattern emojiPattern = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
    // 手机表情解析
    public final Pattern imageFacePattern = Pattern.compile(IMAGE_FACE_REGEX);
    /**
     * The matcher and the three counters below are overwritten by every computeRealLength call and
     * hold only the results of the last one.
     */
    public Matcher matcher = null;
    // 三种表情各自的数量
    private int shortFaceCount = 0;
    private int mediumFaceCount = 0;
    private int longFaceCount = 0;

    public TextLengthInputFilter(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    /**
     * 计算最终长度，包括表情的计算
     */
    private int computeRealLength(String data) {
        Log.d(LOG_TAG_PATTERN, data);
        matcher = imageFacePattern.matcher(data);
        shortFaceCount = 0;
        mediumFaceCount = 0;
        longFaceCount = 0;
        while (matcher.find()) {
            Log.d(LOG_TAG_PATTERN, "start : " + matcher.start());
            Log.d(LOG_TAG_PATTERN, "end : " + matcher.end());
            // Only matches 12, 13 or 14 characters long are counted; a match of another length,
            // such as "[#imgface#]" with no word character, keeps its full length.
            if (matcher.end() - matcher.start() == 12) {
                shortFaceCount++;
            } else if (matcher.end() - matcher.start() == 13) {
                mediumFaceCount++;
            } else if (matcher.end() - matcher.start() == 14) {
                longFaceCount++;
            }
        }
        int realLength = data.length();
        if (shortFaceCount > 0 || mediumFaceCount > 0 || longFaceCount > 0) {
            // Each counted token shrinks to one character: "ab[#imgface1#]" has raw length 14, and
            // its one 12-character token gives 14 - 12 + 1 = 3.
            realLength = realLength - shortFaceCount * 12 - mediumFaceCount * 13 - longFaceCount * 14
                    + (shortFaceCount + mediumFaceCount + longFaceCount);
        }
        Log.d(LOG_TAG_PATTERN, "原始长度 : " + data.length() + " , 真正长度 : " + realLength);
        return realLength;
    }

    /**
     * 是否没有超出限制
     */
    public boolean isWithinLimit() {
        if (maxLength == UNLIMITED) {
            return true;
        }
        // An empty box or a null editText returns false, not true, and the toast here is shown
        // whatever toastEnabled is.
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            int length = computeRealLength(editText.getText().toString());
            if (length > maxLength) {
                ToastUtil2.showShort(limitMessagePrefix + "最多输入" + maxLength + "个字");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 当前剩余可用字数
     */
    public int getRemainingCount() {
        if (maxLength == UNLIMITED) {
            return -1;
        }
        // Stays -1 when the box is empty or editText is null, the same value as UNLIMITED; a text
        // over the limit gives a negative count, such as 10 - 12 = -2.
        int remainingCount = -1;
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            int realLength = computeRealLength(editText.getText().toString());
            remainingCount = maxLength - realLength;
        }
        return remainingCount;

    }

    public void setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    /**
     * The message is put in front of the limit text in every toast this filter shows.
     */
    public void setLimit(int maxLength, String message) {
        this.maxLength = maxLength;
        this.limitMessagePrefix = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.d(LOG_TAG,source+","+start+","+end+","+dest+","+dstart+","+dend);


        if (maxLength == UNLIMITED) {
            return source;
        }

        Log.d(LOG_TAG,"TEXT : "+editText.getText());
        // The length is taken from the text before this edit, without the range being replaced,
        // and deletions, with an empty source, always pass.
        if (editText != null && !TextUtils.isEmpty(source)) {
            int length = computeRealLength(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()));
            // At or over the limit every insertion is refused.
            if (length >= maxLength) {
                if (toastEnabled) {
                    ToastUtils2.showLongToast(editText.getContext(), limitMessagePrefix + "最多输入" + maxLength + "个字");
                }

                return "";
            }
            if (!TextUtils.isEmpty(source)) {
                // The inserted text is measured with the same face counting, so a pasted token
                // adds only one.
                int dlength = computeRealLength(source.toString());

                // The insertion is all or nothing and is never cut: with maxLength 10 and 8
                // characters left outside the replaced range, typing "xyz" gives 8 + 3 = 11, and
                // "" is returned, so nothing is inserted.
                if (	(length + dlength) > maxLength) {
                    if (toastEnabled) {
                        ToastUtils2.showLongToast(editText.getContext(), limitMessagePrefix + "最多输入" + maxLength + "个字");
                    }
                    return "";
                }
            }
        }

        return source;
    }

}
