/*
 * Shows a checkable list of chat conversations with a title, avatar, unread badge and last
 * message, and stores selection in each ConversationInfo's isChecked flag rather than in the
 * adapter. A row tap flips that flag and passes the whole list to listener. It then asks for a
 * partial rebind with a payload, so only the checkbox is refreshed. selectAll sets every flag and
 * redraws all rows, while clearSelection only resets the flags. The list is held by reference, so
 * whoever passed it in sees the same flags.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.ViewUtils
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil

import java.util.ArrayList

class ConversationManagerAdapter(val context: Context, var conversationList: ArrayList<ConversationInfo>): RecyclerView.Adapter<ConversationManagerAdapter.ConversationViewHolder>() {

    /**
     * Receives the full list, not just the changed item, after each tap and after selectAll, so
     * the receiver must scan isChecked itself; null means no callback.
     */
    var listener: ((list: ArrayList<ConversationInfo>) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_conversation_manager, parent, false)
            return ConversationViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return conversationList.size
        }

        override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
            val info = conversationList[position]
            holder.view.findViewById<TextView>(R.id.tv_chat_nickname).text = info.title
            holder.view.findViewById<ConversationIconView>(R.id.iv_chat_avatar).setRadius(ScreenUtil.getPxByDp(5f))
            if (info.iconUrlList != null) {
                holder.view.findViewById<ConversationIconView>(R.id.iv_chat_avatar).setConversation(info)
            }
            // The badge shows the count when unRead is above zero and is hidden otherwise, so a
            // recycled row never keeps an old count.
            if (info.unRead > 0) {
                ViewUtils.show(holder.view.findViewById<RoundTextView>(R.id.tv_chat_unread))
                holder.view.findViewById<RoundTextView>(R.id.tv_chat_unread).text = info.unRead.toString()
            }else {
                ViewUtils.hide(holder.view.findViewById<RoundTextView>(R.id.tv_chat_unread))
            }
            var lastMessage = info.lastMessage
            val lastMessageTextView = holder.view.findViewById<TextView>(R.id.tv_chat_lastmessage)
            showLastMessage(lastMessage, lastMessageTextView)
            var iv_chat_avatar = holder.view.findViewById<ConversationIconView>(R.id.iv_chat_avatar)
            if (iv_chat_avatar != null) {
                // This overrides the 5dp radius set earlier in this method, so the avatar ends up
                // with a 23dp radius.
                iv_chat_avatar.setRadius(context.dpToPxInt(23))
            }
            val cb_chat_check = holder.view.findViewById<CheckBox>(R.id.cb_chat_check)
            cb_chat_check.isChecked = info.isChecked
            holder.view.setOnClickListener {
                info.isChecked = !info.isChecked
                if (listener != null) {
                    listener?.invoke(conversationList)
                }
                // The non-empty payload makes RecyclerView call the three-argument
                // onBindViewHolder, which updates only the checkbox instead of rebinding the whole
                // row.
                notifyItemChanged(position, -1)
            }
        }

    override fun onBindViewHolder(
        holder: ConversationViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind: super forwards to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val cb_chat_check = holder.view.findViewById<CheckBox>(R.id.cb_chat_check)
            val info = conversationList[position]
            cb_chat_check.isChecked = info.isChecked
        }
    }

        private fun showLastMessage(last: MessageInfo?, view: TextView) {
            // Empty extra text clears the view, so a recycled row does not show the previous
            // conversation's message; non-empty text is parsed as HTML.
            if (last == null || TextUtils.isEmpty(last.extra.toString())) {
                view.setText("")
                return
            }
            view.setText(Html.fromHtml(last.extra.toString()))
        }

        class ConversationViewHolder(val view: View): RecyclerView.ViewHolder(view)

        /**
         * Resets the flags only: no notify call and no listener call happen here.
         */
        fun clearSelection() {
            for (item in conversationList) {
                item.isChecked = false
            }
        }
        /**
         * Both branches set every flag to the value of checked, redraw all rows and then report
         * the list once to listener.
         */
        fun selectAll(checked: Boolean) {
            if (checked) {
                for (item in conversationList) {
                    item.isChecked = true
                }
                notifyDataSetChanged()
            } else {
                for (item in conversationList) {
                    item.isChecked = false
                }
                notifyDataSetChanged()
            }
            if (listener != null) {
                listener?.invoke(conversationList)
            }
        }
    }
