package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ixvavel.sixninexiu.bean.Topic

/**
 * Text box of a post that holds up to three topics. A topic is written "#name " (a hash, the name
 * and a closing space); a "#" at the end of the text with no space after it is a topic being
 * typed. Listeners hear when topic typing starts or stops and what the typed topic is.
 */
class TopicEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var cursorIndex = 0
    private var editing = false
    private var currentTopic = ""
    private var topicNames: List<String> = emptyList()
    private var editTopicCallBack: ((Boolean) -> Unit)? = null
    private var editTopicChange: ((String) -> Unit)? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                parseTopics(s?.toString() ?: "")
            }
        })
    }

    private fun parseTopics(text: String) {
        topicNames = TOPIC.findAll(text).map { it.groupValues[1] }.toList()
        val hash = text.lastIndexOf('#')
        val nowEditing = hash >= 0 && text.indexOf(' ', hash) < 0
        val nowTopic = if (nowEditing) text.substring(hash + 1) else ""
        if (nowEditing != editing) {
            editing = nowEditing
            editTopicCallBack?.invoke(nowEditing)
        }
        if (nowTopic != currentTopic) {
            currentTopic = nowTopic
            editTopicChange?.invoke(nowTopic)
        }
    }

    /** Told true when a topic starts being typed and false when it is finished or removed. */
    fun setEditTopicCallBack(callBack: ((Boolean) -> Unit)?) {
        editTopicCallBack = callBack
    }

    /** Told the name typed so far after the "#" ("" when no topic is being typed). */
    fun setOnEditTopicChange(change: ((String) -> Unit)?) {
        editTopicChange = change
    }

    fun setCursorIndex(index: Int) {
        cursorIndex = index
    }

    fun getCurrentTopicStr(): String = currentTopic

    fun isEditingTopic(): Boolean = editing

    fun isTopicEditing(): Boolean = editing

    /** The finished topics. */
    fun getTopicCount(): Int = topicNames.size

    /** The typed topic is one already in the text. */
    fun isTopicSelected(): Boolean = currentTopic.isNotEmpty() && topicNames.contains(currentTopic)

    /** The names of the finished topics, joined by ",". */
    fun getTopics(): String = topicNames.joinToString(",")

    /** An edit at dstart would land inside a finished topic ("#name "). */
    fun isCursorInTopic(dstart: Int, source: CharSequence?): Boolean {
        val text = text?.toString() ?: return false
        return TOPIC.findAll(text).any { dstart > it.range.first && dstart <= it.range.last }
    }

    /** Adding source to the topic being typed would make it longer than MAX_TOPIC_LENGTH. */
    fun isTopicTooLong(dstart: Int, dend: Int, source: CharSequence?): Boolean =
        editing && currentTopic.length - (dend - dstart) + (source?.length ?: 0) > MAX_TOPIC_LENGTH

    /** Starts a topic at the end of the text, if there is room for another. */
    fun startTopicInput() {
        if (editing || topicNames.size >= MAX_TOPICS) return
        append("#")
        setSelection(length())
    }

    /** Puts a chosen topic in: it replaces the topic being typed, else it is added at the end. */
    fun insertTopic(topic: Topic?) {
        val name = topic?.name ?: topic?.title ?: return
        val editable = text ?: return
        if (topicNames.contains(name)) return
        if (editing) {
            editable.replace(editable.lastIndexOf('#'), editable.length, "#$name ")
        } else {
            if (topicNames.size >= MAX_TOPICS) return
            editable.append("#$name ")
        }
        setSelection(length())
    }

    private fun Editable.lastIndexOf(c: Char): Int = toString().lastIndexOf(c)

    companion object {
        const val MAX_TOPICS = 3
        const val MAX_TOPIC_LENGTH = 12
        private val TOPIC = Regex("#([^#\\s]+) ")
    }
}
