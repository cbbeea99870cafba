/*
 * Binds a list of DynamicNoticeInfo notices into RecyclerView rows that are inflated from
 * ns_dynamic_notice_item. For each row, onBindViewHolder fills the sender avatar, name and time,
 * then styles the main text according to acttype. It then calls bindContent to fill the preview
 * area from extra (a voice cover, an image or video thumbnail, or excerpt text) and
 * bindItemClickListener to attach the row click. The listener stored by setOnItemClickListener is
 * read when a row is tapped, not when it is bound, so setting it later still reaches rows that are
 * already bound.
 */
package com.ixvavel.sixninexiu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.DynamicNoticeInfo
import com.ixvavel.sixninexiu.common.callback.ItemClickListener
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.SmileyParser
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.qcloud.tim.uikit.utils.TimeUtils

/**
 * dynamicList is a var, but the adapter never calls a notify method itself, so whoever replaces
 * the list must notify the adapter.
 */
class DynamicNoticeAdapter(val context: Context, var dynamicList: List<DynamicNoticeInfo>) : RecyclerView.Adapter<DynamicNoticeAdapter.ViewHolder>() {
    /**
     * acttype selects how the main text is styled in onBindViewHolder, while extra.type selects
     * the preview layout in bindContent. The two fields share numeric values, so 5 means
     * ACT_TYPE_TEXT_5 in one field and DYNAMIC_TYPE_VOICE in the other.
     */
    companion object {
        // values of DynamicNoticeInfo.acttype and DynamicNoticeInfo.extra.type
        val ACT_TYPE_COMMENT = 1
        val ACT_TYPE_TEXT_3 = 3
        val ACT_TYPE_TEXT_2 = 2
        val DYNAMIC_TYPE_VOICE = 5
        val DYNAMIC_TYPE_NORMAL = 1
        val ACT_TYPE_REPLY = 4
        val ACT_TYPE_TEXT_5 = 5
        /**
         * bindContent compares against the literal 10 rather than this constant, so changing the
         * value here does not change the preview branch.
         */
        val DYNAMIC_TYPE_VIDEO_SHARE = 10
    }

    /**
     * A shared parser turns emoticon codes in the main and excerpt texts into image spans.
     */
    private val smileyParser = SmileyParser.getInstance()
    /**
     * This stays null until setOnItemClickListener is called, and taps are ignored while it is
     * null.
     */
    private var itemClickListener: ItemClickListener<DynamicNoticeInfo>? = null

    fun setOnItemClickListener(onItemClickListener: ItemClickListener<DynamicNoticeInfo>) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ns_dynamic_notice_item, parent, false))
    }

    override fun getItemCount(): Int {
        return dynamicList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so every view that one branch changes has to be set again on each
        // bind, or the values from an earlier row would show through.
        val dynamicInfo = dynamicList[position]
        val friendshipManager = TIMFriendshipManager.getInstance()
        // When the IM SDK has a cached profile for fromuid, its face URL and nickname take
        // precedence over the fromname and fromheadimage fields stored in the notice.
        val userProfile = friendshipManager.queryUserProfile(dynamicInfo.extra.fromuid)
        if (userProfile != null) {
            // prefer the profile cached by the IM SDK
            BitmapLoader.loadImage(context, userProfile.faceUrl, holder.view.findViewById(R.id.iv_user_avatar))
            holder.view.findViewById<TextView>(R.id.tv_user_name).text = userProfile.nickName
        } else {
            holder.view.findViewById<TextView>(R.id.tv_user_name).text = dynamicInfo.extra.fromname
            BitmapLoader.loadImage(context, dynamicInfo.extra.fromheadimage, holder.view.findViewById(R.id.iv_user_avatar))
        }
        // send_time is multiplied by 1000 to turn seconds into milliseconds, so 1_000 becomes
        // 1_000_000 ms.
        holder.view.findViewById<TextView>(R.id.tv_dynamic_sendTime).text = TimeUtils.getChatTime(false, dynamicInfo.send_time * 1000L)
        holder.view.findViewById<ImageView>(R.id.iv_user_avatar).setOnClickListener {
            // The avatar click opens the sender's profile and passes whether extra.isAnchor equals
            // 1.
            PersonalInforActivity.start(context, dynamicInfo.extra.isAnchor == 1, dynamicInfo.extra.fromuid)
        }
        // Acttypes 2, 3 and 5 show the notice's own content in grey. Any acttype outside the three
        // branches sets neither the content nor a row click listener.
        if ((dynamicInfo.acttype == ACT_TYPE_TEXT_3) || dynamicInfo.acttype == ACT_TYPE_TEXT_2 || dynamicInfo.acttype == ACT_TYPE_TEXT_5) {
            holder.view.findViewById<TextView>(R.id.tv_dynamic_content).setTextColor(context.resources.getColor(R.color.color_666666))
            if (!TextUtils.isEmpty(dynamicInfo.push_source)) {
                // When a push_source is present, it is appended after a middle dot and shown
                // smaller and lighter.
                val content = dynamicInfo.content + "·" + dynamicInfo.push_source
                val spannedContent = SpannableStringBuilder(content)
                val startPositionContent = dynamicInfo.content.length
                // With content "abc" and push_source "xy", the text is "abc·xy", the start is 3
                // and the end is 3+2+1=6. The span therefore covers the dot and the source, up to
                // the end of the string.
                val endPositionContent = dynamicInfo.content.length + dynamicInfo.push_source.length + 1
                spannedContent.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)), startPositionContent, endPositionContent, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannedContent.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(13f)), startPositionContent, endPositionContent, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                holder.view.findViewById<TextView>(R.id.tv_dynamic_content).text = spannedContent
            } else {
                holder.view.findViewById<TextView>(R.id.tv_dynamic_content).text = dynamicInfo.content
            }

            bindContent(position, holder, dynamicInfo)
            bindItemClickListener(position, holder, dynamicInfo)
        } else if (dynamicInfo.acttype == ACT_TYPE_COMMENT) {
            // Prefixing an empty string turns a null msgContent into the text "null" instead of
            // passing null on.
            val contentStr = "" + dynamicInfo.extra.msgContent
            val contentSpann = SpannableStringBuilder(contentStr)
            holder.view.findViewById<TextView>(R.id.tv_dynamic_content).text = smileyParser.applyEmoticonSpansWithText(contentSpann)
            val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.color_333333))
            // The colour span runs from 0 to length−1, so a one-character message gets no span at
            // all.
            if (contentSpann.length - 1 > 0) {
                contentSpann.setSpan(colorSpan, 0, contentSpann.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            bindContent(position, holder, dynamicInfo)
            bindItemClickListener(position, holder, dynamicInfo)
        } else if (dynamicInfo.acttype == ACT_TYPE_REPLY) {
            // A reply aimed at the current user reads as a reply to "我". The null-safe uid turns
            // into the string "null" when no user is logged in.
            if (dynamicInfo.extra.uid == AppGlobals.userInfo?.uid.toString()) {
                val contentStr = "回复  我：" + dynamicInfo.extra.msgContent
                val contentSpann = SpannableStringBuilder(contentStr)
                val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.c_999999))
                // The prefix "回复  我：" is 6 characters long, so the span from 0 to 6 greys out the
                // whole prefix, colon included.
                contentSpann.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.view.findViewById<TextView>(R.id.tv_dynamic_content).text = smileyParser.applyEmoticonSpansWithText(contentSpann)
            } else {
                val contentStr = "回复  " + dynamicInfo.extra.name + "：" + dynamicInfo.extra.msgContent
                val contentSpann = SpannableStringBuilder(contentStr)
                val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.c_999999))
                // "回复  " is 4 characters long, so name.length+4 covers the prefix and the name but
                // stops before the "：" colon. For a 3-character name the span runs from 0 to 7.
                contentSpann.setSpan(colorSpan, 0, dynamicInfo.extra.name.length + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.view.findViewById<TextView>(R.id.tv_dynamic_content).text = smileyParser.applyEmoticonSpansWithText(contentSpann)
            }
            bindContent(position, holder, dynamicInfo)
            bindItemClickListener(position, holder, dynamicInfo)
        }
        // The divider is hidden on the last row only. The else branch is needed because a recycled
        // last-row holder may have it hidden.
        if (position == itemCount - 1) {
            holder.view.findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            holder.view.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }
    }

    /**
     * The position captured here is the one at bind time, and it is passed back with the notice
     * when the row is clicked.
     */
    private fun bindItemClickListener(position: Int, holder: ViewHolder, dynamicInfo: DynamicNoticeInfo) {
        holder.view.setOnClickListener {
            itemClickListener?.onItemClick(position, dynamicInfo)
        }
    }

    /**
     * A voice type or a non-empty extra.image shows the picture preview and hides the excerpt
     * text. Otherwise the picture views are hidden and extra.dynamicContent is shown as text.
     */
    @SuppressLint("SetTextI18n")
    private fun bindContent(position: Int, holder: ViewHolder, dynamicInfo: DynamicNoticeInfo) {
        if (dynamicInfo.extra.type == DYNAMIC_TYPE_VOICE || !TextUtils.isEmpty(dynamicInfo.extra.image)) {
            holder.view.findViewById<TextView>(R.id.tv_dynamic).visibility = View.GONE
            holder.view.findViewById<RoundTextView>(R.id.tv_pic_number).setVisibleOrGoneNonNull(false)
            holder.view.findViewById<ImageView>(R.id.iv_dynamic_pic).setVisibleOrGone(true)
            // Voice items draw a circular overlay with a voice icon on the portrait image. Types 3
            // and 10 draw a rounded overlay with a play icon on the extra.image. All other types
            // show a plain rounded image.
            if (dynamicInfo.extra.type == DYNAMIC_TYPE_VOICE) {
                holder.view.findViewById<LinearLayout>(R.id.ll_dynamic_video).setVisibleOrGone(true)
                holder.view.findViewById<LinearLayout>(R.id.ll_dynamic_video).setBackgroundResource(R.drawable.shape_dynamic_share_circle)
                holder.view.findViewById<ImageView>(R.id.iv_dynamic_video).setImageResource(R.drawable.ic_dynamic_voice_icon)
                BitmapLoader.loadImageWithPlaceholder(context, dynamicInfo.extra.portrait, holder.view.findViewById<ImageView>(R.id.iv_dynamic_pic), R.drawable.icon_personal_default_bg)
            } else if (dynamicInfo.extra.type == 3 || dynamicInfo.extra.type == 10) {
                holder.view.findViewById<LinearLayout>(R.id.ll_dynamic_video).setVisibleOrGone(true)
                holder.view.findViewById<LinearLayout>(R.id.ll_dynamic_video).setBackgroundResource(R.drawable.shape_dynamic_share_round)
                holder.view.findViewById<ImageView>(R.id.iv_dynamic_video).setImageResource(R.drawable.ic_dynamic_share_video_play)
                BitmapLoader.loadRoundedImage(context, dynamicInfo.extra.image, holder.view.findViewById<ImageView>(R.id.iv_dynamic_pic), R.drawable.icon_personal_default_bg, SizeUtils.dp2px(8f))
            } else {
                holder.view.findViewById<LinearLayout>(R.id.ll_dynamic_video).setVisibleOrGone(false)
                BitmapLoader.loadRoundedImage(context, dynamicInfo.extra.image, holder.view.findViewById<ImageView>(R.id.iv_dynamic_pic), R.drawable.icon_personal_default_bg, SizeUtils.dp2px(8f))
                // The counter appears only for more than one photo. For example, a photo_num of 4
                // shows "+4".
                if (dynamicInfo.extra.photo_num > 1) {
                    holder.view.findViewById<RoundTextView>(R.id.tv_pic_number).setVisibleOrGoneNonNull(true)
                    holder.view.findViewById<RoundTextView>(R.id.tv_pic_number).text = "+" + dynamicInfo.extra.photo_num
                } else {
                    holder.view.findViewById<RoundTextView>(R.id.tv_pic_number).setVisibleOrGoneNonNull(false)
                }
            }
        } else {
            holder.view.findViewById<RoundTextView>(R.id.tv_pic_number).setVisibleOrGoneNonNull(false)
            holder.view.findViewById<ImageView>(R.id.iv_dynamic_pic).setVisibleOrGone(false)
            holder.view.findViewById<LinearLayout>(R.id.ll_dynamic_video).setVisibleOrGone(false)
            if (!TextUtils.isEmpty(dynamicInfo.extra.dynamicContent)) {
                holder.view.findViewById<TextView>(R.id.tv_dynamic).visibility = View.VISIBLE
                val spannedContent = SpannableStringBuilder("" + dynamicInfo.extra.dynamicContent)
                // Text that contains emoticons is limited to 2 lines instead of 3. The check runs
                // before the spans are applied, on the raw text.
                if (smileyParser.containsEmoticon(spannedContent)) {
                    holder.view.findViewById<TextView>(R.id.tv_dynamic).maxLines = 2
                } else {
                    holder.view.findViewById<TextView>(R.id.tv_dynamic).maxLines = 3
                }
                holder.view.findViewById<TextView>(R.id.tv_dynamic).text = smileyParser.applyEmoticonSpansWithText(spannedContent)
            } else {
                holder.view.findViewById<TextView>(R.id.tv_dynamic).visibility = View.GONE
            }
        }
    }

    /**
     * The holder keeps only the root view, so every bind looks its children up again with
     * findViewById.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

}
