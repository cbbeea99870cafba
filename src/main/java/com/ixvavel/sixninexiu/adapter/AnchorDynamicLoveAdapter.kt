/*
 * Binds comment rows under an anchor's dynamic post: the avatar, the nickname with an optional
 * level badge, an optional quoted reply, the action views, and the content text. How the content
 * text is shown depends on the constructor's type. Badges are image spans set into
 * SpannableStringBuilder text, with levels worked out from the guard id and owner flags of either
 * the sender or the replied-to user. The isAnchor flag and the logged-in user from AppGlobals
 * together decide the flags passed for the reply and delete views. Every clickable child is
 * registered with the adapter, so click handling belongs to whoever listens to it.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.CommentData
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DateTimeUtils
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.BitmapImageSpan

class AnchorDynamicLoveAdapter(
    val context: Context,
    data: List<CommentData>?,
    val mSmileyParser: EmoticonSpanBuilder,
    val type: Int,
    val isAnchor: Boolean
) :
    BaseQuickAdapter<CommentData, BaseViewHolder>(
        R.layout.item_anchor_dynamic_comment_whitebg,
        data
    ) {

    /**
     * These are placeholder markers. setToTagSpan finds toManageLevelTag in a text and either
     * covers it with a badge span or removes it.
     */
    private val manageLevelTag = "[managelevel]"
    private val toManageLevelTag = "[tomanagelevel]"
    private val toManageLevelTagLength = toManageLevelTag.length

    /**
     * Returns 1 when the sender has a non-zero guardgid, else 2 when isowner is 1, else 0. The
     * guard check comes first, so guardgid 5 with isowner 1 gives 1. A null comment gives 0.
     */
    private fun getSenderTagLevel(dyComment: CommentData?): Int {
        if (dyComment == null) {
            return 0
        }
        if (dyComment.guardgid == 0 && dyComment.isowner != 1) {
            return 0
        }
        if (dyComment.guardgid != 0) {
            return 1
        }
        return if (dyComment.isowner == 1) {
            2
        } else 0
    }

    /**
     * Expects content to contain the marker and builder to hold content's characters at the same
     * positions. At level 0 the marker is deleted and its start index is returned. Otherwise a
     * badge span covers the marker's 15 characters, and the return value is start plus 15 plus 2.
     * For example, a marker at index 2 returns 19.
     */
    private fun setToTagSpan(
        content: String,
        dyComment: CommentData?,
        builder: SpannableStringBuilder
    ): Int {
        val toManageLevelStartIndex = content.indexOf(toManageLevelTag)
        var replyInfoContentStartIndex = 0
        replyInfoContentStartIndex = toManageLevelStartIndex + toManageLevelTagLength
        if (getToTagLevel(dyComment) == 0) {
            builder.replace(toManageLevelStartIndex, replyInfoContentStartIndex, "")
            return toManageLevelStartIndex
        }

        val replaceDrawable = CommonUtils.getManageLevelIcon(getToTagLevel(dyComment))
        val span = BitmapImageSpan(context, replaceDrawable, DynamicDrawableSpan.ALIGN_BOTTOM)
        builder.setSpan(
            span,
            toManageLevelStartIndex,
            replyInfoContentStartIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        replyInfoContentStartIndex += 2;
        return replyInfoContentStartIndex
    }


    /**
     * Uses the same rule as getSenderTagLevel, but reads the replied-to user's toguardgid and
     * toisowner.
     */
    private fun getToTagLevel(dyComment: CommentData?): Int {
        if (dyComment == null) {
            return 0
        }
        if (dyComment.toguardgid == 0 && dyComment.toisowner != 1) {
            return 0
        }
        if (dyComment.toguardgid != 0) {
            return 1
        }
        return if (dyComment.toisowner == 1) {
            2
        } else 0
    }

    override fun convert(viewHolder: BaseViewHolder?, commentData: CommentData?) {

        // Nothing is bound unless both a holder and data are present.
        if (viewHolder == null || commentData == null) return;

        GlideImageLoader.loadImageWithFallbackId(
            context,
            commentData.headimage,
            viewHolder.getView<ImageView>(
                R.id.iv_header
            ),
            R.drawable.icon_head_default
        );

        // The reply block is used only when replyInfo exists with a non-empty commetid. Status 2
        // puts a deleted-comment notice in place of the quoted text.
        if (commentData.replyInfo != null && !TextUtils.isEmpty(
                commentData.replyInfo.commetid
            )
        ) {
            if (commentData.replyInfo.status == 2) {
                viewHolder?.setGone(R.id.item_comment_line_view, true)
                viewHolder?.setGone(R.id.item_comment_name_tv, true)
                var tvReplyContent = viewHolder?.getView<TextView>(R.id.item_comment_name_tv)
                tvReplyContent?.text = "该评论已删除"
            } else {
                viewHolder?.setGone(R.id.item_comment_line_view, true)
                viewHolder?.setGone(R.id.item_comment_name_tv, true)

                var builder: SpannableStringBuilder? = null
                // The badge level comes from the replied-to fields. Level 0 shows
                // replyInfo.nickname as plain text, while a non-zero level builds badge text from
                // tonickname.
                val toLevel = getToTagLevel(commentData)
                if (toLevel == 0) {
                    builder = SpannableStringBuilder(commentData.replyInfo.nickname)
                } else {
                    builder = buildNickNameSpan(
                        commentData.tonickname,
                        toLevel
                    )
                }
                builder?.append("  ");
                if (commentData.replyInfo.isowner == 1) { //作者
                    builder?.append("[作者标识]")
                    // The placeholder "[作者标识]" is six characters long, so length minus 6 is its
                    // start and the author icon span covers it exactly.
                    val index = builder.length - 6;
                    val replaceDrawable = R.drawable.icon_video_comments_anchor
                    val span = BitmapImageSpan(
                        mContext,
                        replaceDrawable,
                        DynamicDrawableSpan.ALIGN_BASELINE
                    )
                    builder.setSpan(
                        span, index, builder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    );
                    builder?.append("  ")
                }

                builder?.append(":  ")
                // Emoticon spans are applied to the reply content, which is appended after the
                // name and the separator.
                builder?.append(mSmileyParser.applyEmoticonSpansWithText(commentData.replyInfo.content))

                var tvReplyContent = viewHolder?.getView<TextView>(R.id.item_comment_name_tv)
                tvReplyContent?.text = builder
            }
        } else {
            // Without a reply, the reply line and reply text get the opposite flags from the reply
            // case.
            viewHolder?.setGone(R.id.item_comment_line_view, false)
            viewHolder?.setGone(R.id.item_comment_name_tv, false)
        }

        // The sender's author tag view is toggled only by isowner, separately from the guard
        // badge.
        if (commentData?.isowner == 1) {
            viewHolder?.setGone(R.id.send_anchor_tag_tv, true)
        } else {
            viewHolder?.setGone(R.id.send_anchor_tag_tv, false)
        }

        // For the anchor, the delete view always gets flag true, and the reply view gets false on
        // the logged-in user's own comments. With no logged-in user the reply view keeps its
        // previous state. For others, own comments get reply false and delete true, other comments
        // get the reverse, and with no logged-in user both get false.
        if (isAnchor) {
            AppGlobals.userInfo?.let { t ->
                if (TextUtils.equals(commentData.uid.toString(), t.uid.toString())) {
                    viewHolder?.setGone(R.id.item_comment_back_tv, false)
                } else {
                    viewHolder?.setGone(R.id.item_comment_back_tv, true)
                }
            }
            viewHolder?.setGone(R.id.item_comment_delete_tv, true)
        } else {
            AppGlobals.userInfo?.let { t ->
                if (TextUtils.equals(commentData.uid.toString(), t.uid.toString())) {
                    viewHolder?.setGone(R.id.item_comment_back_tv, false)
                    viewHolder?.setGone(R.id.item_comment_delete_tv, true)
                } else {
                    viewHolder?.setGone(R.id.item_comment_back_tv, true)
                    viewHolder?.setGone(R.id.item_comment_delete_tv, false)
                }
            } ?: run {
                viewHolder?.setGone(R.id.item_comment_back_tv, false)
                viewHolder?.setGone(R.id.item_comment_delete_tv, false)
            }
        }

        val senderTagLevel = getSenderTagLevel(commentData)
        if (senderTagLevel == 0) {
            viewHolder?.setText(R.id.send_name, commentData.nickname)
        } else {
            viewHolder?.setText(
                R.id.send_name,
                buildNickNameSpan(commentData.nickname, senderTagLevel)
            )
        }

        // Type 0 shows the content, or a liked-this-post message when the content is empty, with a
        // relative time from addtime. Type 1 shows the content with emoticon spans and addtime as
        // raw text. Any other type sets neither the content nor the time.
        when (type) {
            0 -> {
                if (!TextUtils.isEmpty(commentData.content)) {
                    viewHolder?.setText(R.id.send_content, commentData.content)
                } else {
                    viewHolder?.setText(
                        R.id.send_content,
                        "喜欢了这条动态"
                    )
                }

                val timeStamp = commentData.addtime
                viewHolder?.setText(R.id.receive_time, DateTimeUtils.formatTimeAgo(timeStamp.toLong()))
            }
            1 -> {
                setContentText(
                    commentData, viewHolder.getView(
                        R.id.send_content
                    )
                )
                viewHolder?.setText(R.id.receive_time, "" + commentData.addtime)
            }
        }

        // Registers click ids for these child views. Only the whole row layout also gets a
        // long-click.
        viewHolder?.addOnClickListener(
            R.id.iv_header,
            R.id.send_name,
            R.id.send_anchor_tag_tv,
            R.id.item_comment_back_tv,
            R.id.item_comment_delete_tv,
            R.id.item_comment_name_tv,
            R.id.send_content,
            R.id.item_anchor_dynamic_comment_layout
        )

        viewHolder?.addOnLongClickListener(R.id.item_anchor_dynamic_comment_layout)

    }

    /**
     * Appends three spaces and puts the badge span over the third one only. For example, "Ann"
     * becomes "Ann   " with the span on index 5 to 6, leaving two plain spaces as a gap before the
     * icon.
     */
    fun buildNickNameSpan(nickName: String, nickNameTagLevel: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder("$nickName   ")
        val replaceDrawable = CommonUtils.getManageLevelIcon(nickNameTagLevel)
        val span = BitmapImageSpan(context, replaceDrawable, DynamicDrawableSpan.ALIGN_BOTTOM)
        builder.setSpan(
            span,
            nickName.length + 2,
            nickName.length + 3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * The content goes through the emoticon parser so that emoticon codes render as images.
     */
    private fun setContentText(dyComment: CommentData, textview: TextView) {
        val content = dyComment.content
        val builder = SpannableStringBuilder(content)
        textview.text = mSmileyParser.applyEmoticonSpansWithText(builder)
    }
}
