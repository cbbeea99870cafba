/*
 * Shows a list of greeting slots taken from greetBean.data.content, drawing each slot as an empty,
 * text or voice row. getItemViewType picks the kind from the slot's content, onCreateViewHolder
 * turns that kind into a layout, and onBindViewHolder fills the row and wires its buttons. The
 * adapter never changes the data itself. Add, edit and clear taps are handed to editListener and
 * clearListener, which get the row position, a kind code and the slot's bean. After the caller
 * changes greetBean or its list, it has to notify the adapter itself, because each call reads
 * greetBean again.
 */
package com.ixvavel.sixninexiu.adapter.tencentIm

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.audio.AudioItemView
import com.ixvavel.sixninexiu.bean.CustomGreetBean
import com.ixvavel.sixninexiu.view.shape.RoundFrameLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 用途：文字和语音问候语列表适配器
 */
class CustomGreetAdapter(val context: Context?, var greetBean: CustomGreetBean?) :
    RecyclerView.Adapter<CustomGreetAdapter.CustomGreetViewHolder>() {
    /**
     * Called by the add, edit and tap-on-text controls. The second argument is 1 from text
     * controls and 2 from voice controls. While this is null, those taps do nothing.
     */
    var editListener: ((position: Int, sayType: Int, contentBean: CustomGreetBean.DataBean.ContentBean) -> Unit?)? =
        null//编辑

    /**
     * Called by the clear buttons. The last argument is the row's AudioItemView for voice rows and
     * null for text rows.
     */
    var clearListener: ((position: Int, sayType: Int, contentBean: CustomGreetBean.DataBean.ContentBean, audioView: AudioItemView?) -> Unit?)? =
        null//清空

    /**
     * Row kinds returned by getItemViewType and turned into layouts by onCreateViewHolder.
     */
    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_TEXT = 1
        const val TYPE_VOICE = 2
    }

    class CustomGreetViewHolder(val view: View) : RecyclerView.ViewHolder(view)


    /**
     * The !! throws when greetBean or its content list is null. getItemCount returns 0 for a null
     * greetBean, so binding only happens once it is set. Holders are reused, so every bind
     * attaches new click handlers that capture this bind's position and bean.
     */
    override fun onBindViewHolder(holder: CustomGreetViewHolder, position: Int) {
        val contentBean = greetBean?.data?.content!![position]
        /**
         * The kind is worked out again from the same bean, so the branch matches the layout
         * inflated for this holder.
         */
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            TYPE_EMPTY -> {
                // Slots are numbered from one, so position 0 shows "1".
                holder.view.findViewById<TextView>(R.id.tv_content_empty_name).text =
                    "${position + 1}"
                //添加文字问候
                holder.view.findViewById<RoundFrameLayout>(R.id.fl_content_add_text)
                    .setOnClickListener {
                        // An empty slot lets the user choose either kind: 1 asks for text, 2 asks
                        // for voice.
                        editListener?.invoke(
                            position,
                            1,
                            contentBean
                        )
                    }
                //添加语音问候
                holder.view.findViewById<RoundFrameLayout>(R.id.rl_content_add_voice)
                    .setOnClickListener {
                        editListener?.invoke(
                            position,
                            2,
                            contentBean
                        )
                    }
            }
            TYPE_TEXT -> {
                holder.view.findViewById<TextView>(R.id.tv_content_text_name).text = "${position + 1}"
                //编辑文字
                holder.view.findViewById<ImageView>(R.id.iv_content_text_edit)
                    .setOnClickListener {
                        editListener?.invoke(
                            position,
                            1,
                            contentBean
                        )
                    }
                // Tapping the shown text opens editing as well, the same as the edit icon.
                holder.view.findViewById<RoundTextView>(R.id.tv_content_text)
                    ?.setOnClickListener {
                        editListener?.invoke(
                            position,
                            1,
                            contentBean
                        )
                    }
                //清空文字
                holder.view.findViewById<ImageView>(R.id.iv_content_text_clear)
                    .setOnClickListener {
                        // Text rows have no player view, so null goes in the audio slot.
                        clearListener?.invoke(
                            position, 1, contentBean, null
                        )

                    }
                holder.view.findViewById<RoundTextView>(R.id.tv_content_text).text =
                    contentBean?.say_content
            }
            TYPE_VOICE -> {
                holder.view.findViewById<TextView>(R.id.tv_content_voice_name).text = "${position + 1}"
                //编辑语音
                holder.view.findViewById<ImageView>(R.id.iv_content_voice_edit)
                    .setOnClickListener {
                        editListener?.invoke(
                            position, 2, contentBean
                        )
                    }
                // The AudioItemView is looked up at tap time from this holder's view and passed to
                // clearListener.
                holder.view.findViewById<ImageView>(R.id.iv_content_voice_clear)
                    .setOnClickListener {//清空语音
                        clearListener?.invoke(
                            position,
                            2,
                            contentBean,
                            holder.view.findViewById<AudioItemView>(R.id.avi_content_voice)
                        )
                    }
                // For voice rows, say_content and speech_tm are passed to the player view.
                holder.view.findViewById<AudioItemView>(R.id.avi_content_voice)
                    .setAudio(contentBean.say_content, contentBean.speech_tm)

            }

        }


    }

    /**
     * The inner return leaves the function straight away with the list size, so the elvis 0 is
     * only reached when greetBean is null.
     */
    override fun getItemCount(): Int {
        return greetBean?.let {
            return it.data.content.size
        } ?: 0
    }

    /**
     * Null or empty say_content always gives TYPE_EMPTY, whatever say_type is. Otherwise say_type
     * 1 gives TYPE_VOICE and any other value gives TYPE_TEXT. For example, say_type 1 with ""
     * gives TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        greetBean?.let {
            val contentBean = it.data.content[position]
            if (TextUtils.isEmpty(contentBean.say_content)) return TYPE_EMPTY
            return if (contentBean.say_type == 1) TYPE_VOICE else TYPE_TEXT
        }
        return TYPE_EMPTY
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomGreetViewHolder {

        // Any kind other than text or voice uses the empty-slot layout.
        val layoutId = when (viewType) {
            TYPE_TEXT -> R.layout.item_follow_hello_content_text
            TYPE_VOICE -> R.layout.item_follow_hello_content_voice
            else -> R.layout.item_follow_hello_content_empty
        }

        // attachToRoot is false because the RecyclerView adds the view itself. The parent is
        // passed so the item's layout params get resolved.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return CustomGreetViewHolder(view)
    }

}
