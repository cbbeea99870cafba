/*
 * Filters each edit of a TopicEditText, combining the face-aware length limit with rules for
 * topics that start with '#'. filter first tells the widget where the cursor will be, then refuses
 * insertions that would pass maxLength. It then runs topic rules in a fixed order: no '#' after a
 * text ending in '#', no '#' or space typed before the end, no special characters or face tokens
 * in a topic, a byte cap on topic text, no typing inside a topic, and at most three topics.
 * Returning "" drops an insertion, and returning the removed text undoes a deletion. With
 * maxLength UNLIMITED, filter returns at once and none of the topic rules apply.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.view.TopicEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能: 输入长度过滤器
 */
public class TopicInputFilter implements InputFilter {
    private final String LOG_TAG = "EditInputFilter >> ";

    //无限制
    public static final int UNLIMITED = -1;
    // 编辑框中最大输入数
    private int maxLength = UNLIMITED;
    // 编辑框控件
    private TopicEditText editText;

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

    public TopicInputFilter(TopicEditText editText, int maxLength) {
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
            // Only matches 12, 13 or 14 characters long are counted; a match of any other length
            // keeps its full length.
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
        // No toast is shown here, and an empty box or a null editText still gives false.
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            int length = computeRealLength(editText.getText().toString());
            return length <= maxLength;
        }
        return false;
    }

    /**
     * 计算当前文本的真正长度
     */
    public int getRealLength() {
        // Has no null check and no UNLIMITED check, so it returns the face-aware length whatever
        // the limit.
        return computeRealLength(editText.getText().toString());
    }

    /**
     * 当前剩余可用字数
     */
    public int getRemainingCount() {
        if (maxLength == UNLIMITED) {
            return -1;
        }
        // Stays -1 when the box is empty or editText is null, and turns negative when the text is
        // over the limit.
        int remainingCount = -1;
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            int realLength = computeRealLength(editText.getText().toString());
            remainingCount = maxLength - realLength;
        }
        return remainingCount;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.d(LOG_TAG, "source=" + source + ",start=" + start + ",end="
                + end + ",dest=" + dest + ",dstart=" + dstart + ",dend=" + dend);

        if (maxLength == UNLIMITED) {
            return source;
        }
        // The cursor index is sent to the widget before any check, so it changes even for edits
        // this method then refuses. A deletion with end 0 gives dstart: removing "c" from "abc"
        // gives 2. Any other edit gives dend + end: typing "x" at the end of "abc" gives 3 + 1 =
        // 4.
        if (!TextUtils.isEmpty(dest)) {
            if (TextUtils.isEmpty(source)) {
                if (end == 0) {
                    editText.setCursorIndex(dstart);
                } else {
                    editText.setCursorIndex(dend + end);
                }
            } else {
                editText.setCursorIndex(dend + end);
            }
        }

        Log.d(LOG_TAG, "TEXT : " + editText.getText());
        // Source must be non-empty; an empty box counts as length 0. The text read here is the
        // content before this edit, without the range being replaced.
        if (editText != null && !TextUtils.isEmpty(source)) {
            int length = computeRealLength(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()));
            // Same all-or-nothing check as the length filter, but the toast is always shown and
            // carries a fixed chat message.
            if (length >= maxLength) {
                ToastUtils2.showLongToast(editText.getContext(), "聊天最多输入" + maxLength + "个字");
                return "";
            }
            if (!TextUtils.isEmpty(source)) {
                int dlength = computeRealLength(source.toString());

                if (	(length + dlength) > maxLength) {
                    ToastUtils2.showLongToast(editText.getContext(), "聊天最多输入" + maxLength + "个字");
                    return "";
                }
            }
        }
        // A space typed while isTopicSelected() is true is refused with a toast.
        if (TextUtils.equals(source, " ") && editText.isTopicSelected()) {
            ToastUtil2.showShort("话题已选择");
            return "";
        }
        // Looks at the last character of the whole text, not the one before the cursor, so "#" is
        // refused whenever the text ends in '#'.
        if (editText.getText().toString().endsWith("#") && TextUtils.equals(source, "#")) {
            return "";
        }
        // "#" and, below, a single space are accepted only at the end of the text; dend <
        // dest.length() means the edit falls before the end.
        if (TextUtils.equals(source, "#") && dend < dest.length()) {
            return "";
        }

        // Deleting a single space that is not at the end returns the deleted text, which puts it
        // back and cancels the deletion.
        if (dend < dest.length() && TextUtils.isEmpty(source) && dest.subSequence(dstart, dend).toString().equals(" ")) {
            return dest.subSequence(dstart, dend);
        }
        if (TextUtils.equals(source, " ") && dend < dest.length()) {
            return "";
        }
        // 单个字符或表情输入到话题中时，不允许特殊符号
        if (source.length() == 1 || source.toString().startsWith("[#")) {
            if (editText.getText().toString().endsWith("#") || !TextUtils.isEmpty(editText.getCurrentTopicStr())) {
                Pattern p = Pattern.compile("[`~!@$%^&*()+\\-_·=|{}~':;',\\n\\r\\[\\].<>/?~！@￥%……&*（）——+|{}【】‘；：”“'。，、？]");
                Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
            }
        }
        // getBytes uses Android's default UTF-8 encoding, so a Chinese character counts 3 and a
        // Latin letter 1; the sum covers the new text plus the topic typed so far.
        int sourceLength = source.toString().getBytes().length + editText.getCurrentTopicStr().getBytes().length;
        if (!TextUtils.isEmpty(dest) //输入框不为空
                && !TextUtils.isEmpty(source)  //输入的文本不为空
                && dend >= dest.toString().lastIndexOf("#")
                && !source.toString().startsWith("#")
                && !source.toString().startsWith(" ")  //不能为空格
                && editText.isEditingTopic() //当前正在输入话题
                && sourceLength > 37) {
            ToastUtil2.showShort("输入的话题字符超出限制");
            //超出的内容需要截掉
            if (editText.getCurrentTopicStr().length() < 12) {
                return source.toString().substring(0, 12 - editText.getCurrentTopicStr().length());
            }
            return "";
        }
        // A true result drops an insertion without a toast; for a deletion, source is already
        // empty, so returning "" leaves the deletion in effect.
        if (editText.isCursorInTopic(dstart, source)) {//光标位于话题内
            return "";
        }
        //话题字符超出限制
        if (!TextUtils.isEmpty(dest)
                && editText.isTopicTooLong(dstart, dend, source)
                && !source.toString().startsWith("#")
                && !TextUtils.isEmpty(source) && !source.toString().startsWith(" ")) {
            ToastUtil2.showShort("输入的话题字符超出限制");
            return "";
        }
        //限制最多输入3个话题
        if (TextUtils.equals(source, "#") && (editText.getTopicCount() >= 3 ||
                (!TextUtils.isEmpty(editText.getCurrentTopicStr())
                        && editText.getTopicCount() + 1 >= 3)
        )) {
            ToastUtil2.showShort("最多添加3个话题哦");
            return "";
        }
        // Deleting a lone '#' that is not at the end returns "#" and puts it back; a '#' at the
        // end can still be deleted.
        if (dend < dest.length()
                && TextUtils.equals(source,"") && end == 0
                && TextUtils.equals(dest.subSequence(dstart, dend), "#")) {
            return  "#";
        }

        return  source;
    }
}
