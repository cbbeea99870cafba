/*
 * Shows post text with emoticon spans and turns "#title" markers that match a known topic into
 * pink, clickable spans that open that topic's detail page. setContentWithTopics scans the raw
 * string for '#' and ends each candidate title at the nearest closing '#', space, newline or '['.
 * It skips '#' inside an "[#img…]" emoticon and '#' followed directly by a space or newline, then
 * compares the trimmed title with every topic. onMeasure uses reflection to make the shared
 * StaticLayout inside DynamicLayout honour this view's maxLines while measuring.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.DynamicLayout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicDetailsFragment
import java.lang.reflect.Field
import kotlin.math.max
import kotlin.math.min

class TopicTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    val TAG = "TopicTextView"
    private val parser by lazy {
        EmoticonSpanBuilder.getInstance()
    }

    /**
     * Indices are taken from the raw content and applied unchanged to the built text. For "hi #cat
     * food", '#' is at 3, the space at 7, and there is no later '#' or '['. That gives end 7 and
     * title "cat", so a matching topic gets a span over [3,7).
     */
    fun setContentWithTopics(content: String?, currentTopic: Topic?, topics: List<Topic>?) {
        if (content.isNullOrEmpty()) return
        var spannableString = parser.applyEmoticonSpansWithText(content) as SpannableStringBuilder
        // Without topics the text is set with no movement method and no trailing character.
        if (topics.isNullOrEmpty()) {
            setText(spannableString)
            return
        }
        try {
            // LinkMovementMethod is what lets ClickableSpan receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            var from = 0
            while (content.indexOf("#", from) >= 0) {
                val firstChatIndex = content.indexOf("#", from)
                var bracketStartIndex = 0
                val firstTopicContentStartIndex = firstChatIndex + 1
                val firstTopicContentFinishIndex = content.indexOf("#", firstTopicContentStartIndex)
                val spaceFinishIndex = content.indexOf(" ", firstChatIndex)
                // The search starts one character before '#', so a '[' directly in front of it is
                // found.
                val firstSquareStartIndex = content.indexOf("[", max(0, firstChatIndex - 1))
                val firstSquareFinishIndex = content.indexOf("]", firstChatIndex)
                val lineBreakIndex = content.indexOf("\n", firstChatIndex)
                // If '[' sits right before '#', the ']' is at most 15 characters on, and the
                // bracket holds "#img", the scan jumps to the ']' so emoticon codes are not read
                // as topics.
                if (firstSquareStartIndex >= 0 && firstSquareFinishIndex > 0 && firstSquareStartIndex == firstChatIndex - 1) {
                    val emoticonRange = firstSquareFinishIndex - firstSquareStartIndex
                    // 确保括号范围合理
                    if (emoticonRange in 0..15) {
                        val emoticon = content.substring(firstSquareStartIndex, firstSquareFinishIndex)
                        if (emoticon.contains("#img")) {
                            from = firstSquareFinishIndex
                            continue
                        }
                    }
                }
                // Nearest of space and newline, or -1 when neither follows the '#'.
                val topicEndIndex = if (spaceFinishIndex >= 0 && lineBreakIndex >= 0) {
                    min(spaceFinishIndex, lineBreakIndex)
                } else if (spaceFinishIndex < 0 && lineBreakIndex >= 0) {
                    lineBreakIndex
                } else {
                    spaceFinishIndex
                }
                // Takes the nearest of the closing '#' and the space/newline end. It is 0 when
                // neither exists, which later means "to the end of the content".
                val topicFinishNext = if (firstTopicContentFinishIndex > 0 && topicEndIndex > 0) {
                    // # 后直接是空格或换行，跳过
                    if (firstChatIndex == topicEndIndex - 1) {
                        from = topicEndIndex
                        continue
                    }
                    min(firstTopicContentFinishIndex, topicEndIndex)
                } else if (firstTopicContentFinishIndex <= 0) {
                    if (topicEndIndex <= 0) {
                        0
                    } else {
                        // # 后直接是空格或换行，跳过
                        if (firstChatIndex == topicEndIndex - 1) {
                            from = topicEndIndex
                            continue
                        }
                        topicEndIndex
                    }
                } else {
                    firstTopicContentFinishIndex
                }
                // A '[' after the '#' can cut the title short. When topicFinishNext is 0 but such
                // a '[' exists, the '[' alone ends it.
                bracketStartIndex = if (topicFinishNext > 0 && firstSquareStartIndex > firstChatIndex) {
                    min(topicFinishNext, firstSquareStartIndex)
                } else if (firstSquareStartIndex <= firstChatIndex) {
                    topicFinishNext
                } else firstSquareStartIndex
                if (bracketStartIndex == 0) {
                    bracketStartIndex = content.length
                }
                // The title excludes the leading '#' and any closing '#', and surrounding
                // whitespace is trimmed before comparing.
                val topicTitle =
                    content.substring(firstTopicContentStartIndex, bracketStartIndex).trim()
                        .toString()
                // Every topic with an equal title adds its own span over the same range.
                topics.forEach { topic ->
                    if (TextUtils.equals(topicTitle, topic.title)) {
                        val color = ContextCompat.getColor(context, R.color.color_ff567b)
                        spannableString.setSpan(
                            TopicSpan(context, topic, currentTopic, color),
                            firstChatIndex,
                            bracketStartIndex,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // Scanning resumes at the title's end, which is always past the current '#', so
                // each pass moves forward.
                from = bracketStartIndex
            }
        } catch (e: Exception) {
            // Any exception stops the scan silently, and spans already set are kept and still
            // displayed.
            e.toString()
        }
        // Each span's end is exclusive, so this character stays outside a span that reaches the
        // end of the content.
        spannableString.append("\u200b")
        setText(spannableString)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 获取 StaticLayout 对象
        var staticLayout: StaticLayout? = null
        var maximumVisibleLineCountField: Field? = null
        try {
            // sStaticLayout is a static field, so the object passed to get is ignored. If the
            // field is missing or inaccessible, measuring runs unchanged.
            val sStaticLayoutField = DynamicLayout::class.java.getDeclaredField("sStaticLayout")
            sStaticLayoutField.isAccessible = true
            staticLayout = sStaticLayoutField.get(DynamicLayout::class.java) as StaticLayout?
        } catch (e: NoSuchFieldException) {
            staticLayout = null
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            staticLayout = null
            e.printStackTrace()
        }
        if (staticLayout != null) {
            //修改内部mMaximumVisibleLineCount值，让它按照我们的最大行数来测量高度
            try {
                maximumVisibleLineCountField = StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
                maximumVisibleLineCountField.isAccessible = true
                maximumVisibleLineCountField.setInt(staticLayout, maxLines)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The limit is put back to Int.MAX_VALUE only when both fields were found, so the shared
        // layout is not left capped for other views.
        if (staticLayout != null && maximumVisibleLineCountField != null) {
            try {
                maximumVisibleLineCountField.setInt(staticLayout, Int.MAX_VALUE)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens TranslucentSubPageActivity with DynamicTopicDetailsFragment as the fragment class and
     * the topic in a Bundle under "key_topic".
     */
    class TopicSpan(
        val context: Context, val topic: Topic, private val currentTopic: Topic?, private val txtColor: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (AppUtils.isFastDoubleClick()) return
            // Taps on the topic already being shown are ignored, compared with Topic's equality.
            if (currentTopic == topic) return
            val intent =
                Intent(context, TranslucentSubPageActivity::class.java)
            intent.putExtra(
                "CLASSFRAMENT",
                DynamicTopicDetailsFragment::class.java
            )
            val bundle = Bundle()
            bundle.putParcelable("key_topic", topic)
            intent.putExtra("bundle", bundle)
            context.startActivity(intent)

        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Topic text uses the given color with no underline, instead of the default link
            // style.
            ds?.color = txtColor
            ds?.isUnderlineText = false
        }

    }

}
