/*
 * Binds a list of UserBase entries to RecyclerView rows for several live-room user lists, chosen
 * by the constructor's type code. When type is 4 the first three users go into one header row
 * (TYPE_HEAD) and the rest each get a user row, offset by that header. Otherwise every user gets a
 * user row. Each user row sets the nickname, avatar and optional frame, rank or contribution text,
 * gift details for type 5, and an image-span string of badges. Clicks go out through the two
 * listener fields.
 */
package com.ixvavel.sixninexiu.adapter.liveroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.RoomInfoHolder
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.fragment.liveroom.LiveRoomUserFragment
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.TrueLoveFansBadgeLayout
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getDrawableId
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView


/**
 * The constructor values are read on every bind: type picks the layout rules, and anchorId is
 * compared with each user's uid to mark the anchor. userList is a var read directly by
 * getItemCount and onBindViewHolder, so swapping or changing it needs a notify call on the adapter
 * to show.
 */
class LiveRoomUserAdapter(
    val context: Context,
    val anchorId: Long,
    val type: Int,
    var userList: java.util.ArrayList<UserBase>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TYPE_USER and TYPE_HEAD are the view-type codes that getItemViewType returns and
     * onCreateViewHolder switches on. onBindViewHolder casts the holder based on the same codes.
     */
    companion object {
        const val TYPE_USER = 1
        const val TYPE_HEAD = 2

        /**
         * Each badge in the badge line takes up one SPACER. An image span covers its first
         * character and the second stays as a gap, which is why the span cursor moves by 2 per
         * badge.
         */
        const val SPACER = "  "
    }

    /**
     * Only read in the ivWaitPay check near the end of a user row's bind: that icon can appear
     * only while rankOffset is 0.
     */
    var rankOffset = 0
    /**
     * Invoked with no arguments when a user row's tv_reallove view is clicked. That view is only
     * made visible for type 1 on the anchor's own row.
     */
    var emptyClickListener: (() -> Unit)? = null
    /**
     * Receives the UserBase for a tapped user row or header avatar. Calls that
     * AppUtils.isFastDoubleClick reports as fast double clicks are dropped before this is invoked.
     */
    var itemClickListener: ((UserBase) -> Unit)? = null
    /**
     * 根据用户 accountId 返回靓号文本：
     * - 非空白且长度在 1~7 之间时返回"靓号+accountId"
     * - 否则返回 null
     */
    fun formatBeautifulNumber(accountId: String?): String? {
        // isNullOrBlank runs first, so the length test only sees a non-null string. Example:
        // "12345" gives "靓号12345"; "12345678" (8 chars), null and "   " all give null.
        if (accountId.isNullOrBlank() || accountId.length !in 1..7) {
            return null
        }
        return "靓号$accountId"
    }

    /**
     * For type 4, the first three users share one header row and each later user gets its own row.
     * The count is 1 for 1 or 2 users and size - 2 from 3 users on, e.g. 5 users give 1 header + 2
     * rows = 3. An empty list gives 0, so no header is shown.
     */
    override fun getItemCount(): Int {
        if (type == 4) {
            return if (userList.isNotEmpty()) {
                if (userList.size < 3) {
                    1
                } else {
                    // size - 3 users follow the header, plus 1 for the header itself.
                    userList.size - 3 + 1
                }
            } else {
                userList.size
            }
        }
        return userList.size
    }

    /**
     * Only type 4 has a header, and only at position 0; every other position in every type is a
     * plain user row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (type == 4 && position == 0) {
            TYPE_HEAD
        } else {
            TYPE_USER
        }
    }

    /**
     * 给3以后的item，添加padding
     * @param lastView View 列表第3位以后的最后一个view
     * @param isLast Boolean 是否是最后一个item
     */
    fun applyLastItemPadding(position: Int, lastView: View, isLast: Boolean) {
        // The 80dp bottom padding goes only on the last user when its list index is above 2. Every
        // other row is set back to 0, because a recycled container could still have the padding
        // from an earlier last row.
        if (position > 2 && isLast) {
            lastView.setPadding(0, 0, 0, dpToPxInt(context, 80))
        } else {
            lastView.setPadding(0, 0, 0, 0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header branch fills three fixed slots (one, two, three) from userList[0..2], and
        // each slot is guarded by a size check. The user branch maps the adapter position to a
        // list index and builds the whole row.
        if (getItemViewType(position) == TYPE_HEAD) {
            (holder as HeadViewHolder)
            // On large screens the header background is made half the screen width; otherwise it
            // fills the parent. The width is set on every bind, since a recycled header keeps
            // whatever layoutParams it had before.
            if (CommonUtils.isLargeScreen(context as? Activity)) {
                holder.itemView.findViewById<ImageView>(R.id.iv_head_bg).layoutParams.width =
                    ScreenUtil3.getScreenWidth(context) / 2
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_head_bg).layoutParams.width =
                    ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Slot one. Because getItemCount returns 0 for an empty type-4 list, the empty branch
            // below only runs if a bind happens while the list is empty.
            if (userList.isNotEmpty()) {
                GlideImageLoader.loadImageNoTransition(
                    context,
                    userList[0].headimage120,
                    holder.itemView.findViewById(R.id.iv_rank_one),
                    R.drawable.icon_head_default
                )
                // For slot one, a tab_type of 0 shows the formatted totalprice as text. Any other
                // tab_type hides the text and shows the icon RoomInfoHolder.getContributionIcon
                // returns for that tab_type. Slots two and three and the user rows use the same
                // rule.
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_one).text =
                    userList[0].nickname

                // 贡献值
                if (userList[0].tab_type == 0) {
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusOne)
                        .setVisibleOrGoneNonNull(false)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_one)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_one).text =
                        LiveRoomUserFragment.formatCount(userList[0].totalprice)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusOne)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_one)
                        .setVisibleOrGoneNonNull(
                            false
                        )
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusOne)
                        .setImageResource(
                            RoomInfoHolder.getContributionIcon(
                                userList[0].tab_type
                            )
                        )
                }
                // The lambda reads userList[0] when the click happens, not at bind time, so after
                // userList is replaced it reports whichever user is first at that moment.
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_one).setOnClickListener {
                    if (!AppUtils.isFastDoubleClick()) {
                        itemClickListener?.invoke(userList[0])
                    }
                }
            } else {
                // No first user: the avatar, its background, nickname, count and status icon of
                // slot one are all hidden.
                holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_one)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_one)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_one_bg)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_one)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.contributionStatusOne)
                    .setVisibleOrGoneNonNull(false)
            }

            // Slot two needs at least 2 users. Unlike slot one, it sets its avatar, background and
            // nickname visible here, undoing a hide from an earlier bind with fewer users.
            if (userList.size > 1) {
                GlideImageLoader.loadImageNoTransition(
                    context,
                    userList[1].headimage120,
                    holder.itemView.findViewById(R.id.iv_rank_two),
                    R.drawable.icon_head_default
                )
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_two)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_two_bg)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_two)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_two).text =
                    userList[1].nickname
                if (userList[1].tab_type == 0) {
                    // 贡献值
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusTwo)
                        .setVisibleOrGoneNonNull(false)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_two)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_two).text =
                        LiveRoomUserFragment.formatCount(userList[1].totalprice)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusTwo)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_two)
                        .setVisibleOrGoneNonNull(
                            false
                        )
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusTwo)
                        .setImageResource(
                            RoomInfoHolder.getContributionIcon(
                                userList[1].tab_type
                            )
                        )
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_two).setOnClickListener {
                    if (!AppUtils.isFastDoubleClick()) {
                        itemClickListener?.invoke(userList[1])
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_two)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_two)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_two_bg)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_two)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.contributionStatusTwo)
                    .setVisibleOrGoneNonNull(false)
            }

            // Slot three needs at least 3 users and follows the same show, fill and hide pattern
            // as slot two, reading userList[2].
            if (userList.size > 2) {
                GlideImageLoader.loadImageNoTransition(
                    context,
                    userList[2].headimage120,
                    holder.itemView.findViewById(R.id.iv_rank_three),
                    R.drawable.icon_head_default
                )
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_three)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_three_bg)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_three)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_three).text =
                    userList[2].nickname
                if (userList[2].tab_type == 0) {
                    // 贡献值
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusThree)
                        .setVisibleOrGoneNonNull(false)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_three)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_three).text =
                        LiveRoomUserFragment.formatCount(userList[2].totalprice)
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusThree)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_three)
                        .setVisibleOrGoneNonNull(
                            false
                        )
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatusThree)
                        .setImageResource(
                            RoomInfoHolder.getContributionIcon(
                                userList[2].tab_type
                            )
                        )
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_three).setOnClickListener {
                    if (!AppUtils.isFastDoubleClick()) {
                        itemClickListener?.invoke(userList[2])
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_contribution_count_three)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_three)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.iv_rank_three_bg)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<TextView>(R.id.tv_nickname_three)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<ImageView>(R.id.contributionStatusThree)
                    .setVisibleOrGoneNonNull(false)
            }
        } else {
            (holder as UserViewHolder)
            // For type 4, adapter position 0 is the header, so user rows start at list index 3.
            // The index is position + 2, e.g. position 1 reads userList[3]. Padding decisions use
            // that list index, not the adapter position.
            val userBase = if (type == 4) {
                // Example: with 5 users, positions 1 and 2 map to indices 3 and 4, and index 4 ==
                // size - 1 marks the last row for padding.
                val position2 = position + 3 - 1
                val user = userList[position2]
                applyLastItemPadding(
                    position2,
                    holder.itemView.findViewById<RoundConstraintLayout>(R.id.cl_user_container),
                    position2 == userList.size - 1
                )
                user
            } else {
                // Other types show users one to one, so the position is the list index and also
                // feeds the last-row padding check.
                val user = userList[position]
                applyLastItemPadding(
                    position,
                    holder.itemView.findViewById<RoundConstraintLayout>(R.id.cl_user_container),
                    position == userList.size - 1
                )
                user
            }
            // 礼物排行榜，昵称超过7个字符，截取
            if (type == 5) {
                // Nicknames longer than 7 characters keep the first 6 plus an ellipsis, so at most
                // 7 characters are shown. Example: "ABCDEFGH" becomes "ABCDEF…", and a 7-character
                // name is left as is.
                holder.itemView.findViewById<TextView>(R.id.tv_nickname).text =
                    if (userBase.nickname.length > 7) {
                        userBase.nickname.substring(0, 6) + ("…")
                    } else {
                        userBase.nickname
                    }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = userBase.nickname
            }
            //头像
            val ivHeadView = holder.itemView.findViewById<View>(cn.sixninexiu.tomatojy.R.id.iv_avatar)
            // For type 5 with a signed-in user in AppGlobals.userInfo, the avatar and its
            // placeholder are hidden. The avatar loading below still runs on the hidden view.
            val headPlaceholdView = holder.itemView.findViewById<View>(R.id.view_head_placehold)
            if (AppGlobals.userInfo != null && type == 5) {
                ivHeadView.setVisibleOrGoneNonNull(false)
                headPlaceholdView.setVisibleOrGoneNonNull(false)
            }
            // The avatar view may be a plain RoundedImageView, which is wrapped in a new
            // HeadBoxView at scale 1.4, or already a HeadBoxView. Any other view type gives null,
            // and then the null-safe calls below skip the avatar and frame work.
            val headBoxView = when (ivHeadView) {
                is RoundedImageView -> {
                    HeadBoxView(context).apply {
                        setScale(1.4f)
                        setIvHead(ivHeadView)
                    }
                }
                is HeadBoxView -> ivHeadView // 已经是 HeadBoxView
                else -> null // 其他布局，不处理 box
            }
            // A nickname equal to the literal "神秘人" gets the mystery placeholder avatar, and the
            // noble background is hidden. The view's tag holds that same literal, so later binds
            // of such a row skip reloading.
            if (TextUtils.equals(userBase.nickname, "神秘人")) {
                if (headBoxView?.iv_head?.tag == null || headBoxView?.iv_head?.tag != "神秘人"){
                    GlideImageLoader.loadImageNoTransition(
                        context,
                        userBase.headimage120,
                        headBoxView?.iv_head,
                        R.drawable.sendgift_mystery_head_icon_new
                    )
                    headBoxView?.iv_head?.tag = "神秘人"
                }
                holder.itemView.findViewById<ImageView>(R.id.noble_user_bg)?.visibility =
                    View.GONE
            } else {
                // The tag on iv_head stores the last loaded headimage120 URL, so rebinding the
                // same user does not restart the image load. Loading the head frame is tied to
                // this reload path, so the frame is only (re)loaded when the avatar URL changes.
                if (headBoxView?.iv_head?.tag == null || headBoxView?.iv_head?.tag != userBase.headimage120){
                    GlideImageLoader.loadWithPlaceholder(
                        context,
                        userBase.headimage120,
                        headBoxView?.iv_head,
                        R.drawable.icon_head_default
                    )
                    headBoxView?.iv_head?.tag = userBase.headimage120
                    // 设置头像框（如果有）
                    if (!TextUtils.isEmpty(userBase.headframe)) {
                        // When a frame is loaded the holder is marked not recyclable, which keeps
                        // this framed row out of reuse by other positions.
                        headBoxView?.loadBox(userBase.headframe)
                        holder.setIsRecyclable(false)
                    }
                }

                // The noble background appears only when noble_bg_url is non-empty and type is not
                // 5. Otherwise it is set to GONE, so a recycled row cannot keep another user's
                // background.
                if (!TextUtils.isEmpty(userBase.noble_bg_url) && 5 != type) {
                    holder.itemView.findViewById<ImageView>(R.id.noble_user_bg)?.visibility =
                        View.VISIBLE
                    GlideImageLoader.loadImage(
                        context,
                        userBase.noble_bg_url,
                        holder.itemView.findViewById<ImageView>(R.id.noble_user_bg)
                    )
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.noble_user_bg)?.visibility =
                        View.GONE
                }
            }

            // Type 1 hides the rank and contribution views. It shows tv_reallove only on the row
            // whose uid equals anchorId, and shows the pretty-number label when
            // formatBeautifulNumber returns text and the user is not the mystery nickname.
            if (type == 1) {
                if (anchorId == userBase.uid) {
                    holder.itemView.findViewById<TextView>(R.id.tv_reallove)
                        .setVisibleOrGoneNonNull(true)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_reallove)
                        .setVisibleOrGoneNonNull(false)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_rank_count)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<TextView>(R.id.tv_contribution_count)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<TextView>(R.id.txt_contribution)
                    .setVisibleOrGoneNonNull(false)
                val formatBeautifulNumber = formatBeautifulNumber(userBase.accountid)
                if (!formatBeautifulNumber.isNullOrBlank() && !TextUtils.equals(
                        userBase.nickname,
                        "神秘人"
                    )){
                    holder.itemView.findViewById<TextView>(R.id.tvBeautifulNumber)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.tvBeautifulNumber).text =
                        formatBeautifulNumber
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvBeautifulNumber)
                        .setVisibleOrGoneNonNull(false)
                }
            } else {
                // All other types show the rank view and hide the type-1 extras. The contribution
                // area then follows the same tab_type rule as the header slots: text for tab_type
                // 0, a status icon for anything else.
                holder.itemView.findViewById<TextView>(R.id.tv_rank_count)
                    .setVisibleOrGoneNonNull(true)
                holder.itemView.findViewById<TextView>(R.id.tv_reallove)
                    .setVisibleOrGoneNonNull(false)
                holder.itemView.findViewById<TextView>(R.id.tvBeautifulNumber)
                    .setVisibleOrGoneNonNull(false)
                // 普通贡献值
                if (userBase.tab_type == 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count).text =
                        LiveRoomUserFragment.formatCount(userBase.totalprice)
                    // 贡献排名显示
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<TextView>(R.id.txt_contribution)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatus)
                        .setVisibleOrGoneNonNull(false)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_contribution_count)
                        .setVisibleOrGoneNonNull(false)
                    holder.itemView.findViewById<TextView>(R.id.txt_contribution)
                        .setVisibleOrGoneNonNull(false)
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatus)
                        .setVisibleOrGoneNonNull(true)
                    holder.itemView.findViewById<ImageView>(R.id.contributionStatus)
                        .setImageResource(
                            RoomInfoHolder.getContributionIcon(
                                userBase.tab_type
                            )
                        )
                }
                // 前三位显示比较鲜明的背景色
                val rank: Int
                // In types 0 and 2 the first three positions get a 2dp avatar border, a tinted
                // background and a rank drawable looked up by the name "ic_contribute_" plus
                // position + 1. From position 3 on, the border width is 0, the background is reset
                // and the plain number position + 1 is shown.
                if (type == 2 || type == 0) {
                    if (position < 3) {
                        (headBoxView?.iv_head as RoundedImageView).setBorderWidth(dpToPxInt(context, 2).toFloat())
                        holder.itemView.findViewById<RoundConstraintLayout>(R.id.cl_user_container).delegate.setBackgroundColors(
                            ContextCompat.getColor(context, R.color.color_ffeaea),
                            ContextCompat.getColor(context, R.color.white)
                        )
                        // The text is cleared because the drawable background takes the place of
                        // the number for the top three.
                        holder.itemView.findViewById<TextView>(R.id.tv_rank_count).text = ""
                        holder.itemView.findViewById<TextView>(R.id.tv_rank_count)
                            .setBackgroundResource(
                                getDrawableId(
                                    context,
                                    "ic_contribute_${position + 1}"
                                )
                            )
                    } else {
                        (headBoxView?.iv_head as RoundedImageView).setBorderWidth(dpToPxInt(context, 0).toFloat())
                        // Later rows set the text and also null out the background, so a recycled
                        // top-three row does not keep its medal drawable.
                        holder.itemView.findViewById<RoundConstraintLayout>(R.id.cl_user_container)
                            .delegate.setBackgroundColors(-1, -1)
                        holder.itemView.findViewById<TextView>(R.id.tv_rank_count).text =
                            "${position + 1}"
                        holder.itemView.findViewById<TextView>(R.id.tv_rank_count).background = null
                    }
                    // Border colors are set only for positions 0, 1 and 2. Later rows rely on the
                    // border width being set to 0 above.
                    when (position) {
                        0 -> (headBoxView?.iv_head as RoundedImageView).setBorderColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_ffcc00
                            )
                        )

                        1 -> (headBoxView?.iv_head as RoundedImageView).setBorderColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_93cfff
                            )
                        )

                        2 -> (headBoxView?.iv_head as RoundedImageView).setBorderColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_ffae52
                            )
                        )
                    }
                } else {
                    // All remaining types label the row position + 3. For type 4, position 1 shows
                    // 4, which is the 1-based rank of userList[3].
                    rank = position + 3
                    holder.itemView.findViewById<TextView>(R.id.tv_rank_count).text = "$rank"
                }
            }

            // Type 5 shows the send time, recipient nickname, gift count and name, and gift icon.
            // It hides the rank, contribution and pretty-number views that the branches above may
            // have shown.
            if (type == 5) {
                holder.itemView.findViewById<TextView>(R.id.sendGiftTime).visibility = View.VISIBLE
                holder.itemView.findViewById<RoundConstraintLayout>(R.id.sendGiftInfo).visibility = View.VISIBLE
                holder.itemView.findViewById<ConstraintLayout>(R.id.sendGiftName).visibility = View.VISIBLE
                // sendGiftTime is passed to CommonUtils.formatTimeMillisToHourMinute, so it is
                // treated as epoch milliseconds.
                holder.itemView.findViewById<TextView>(R.id.sendGiftTime).text =
                    CommonUtils.formatTimeMillisToHourMinute(userBase.sendGiftTime)
                // The recipient nickname is shortened with the same 7-character rule as the
                // sender's nickname.
                holder.itemView.findViewById<TextView>(R.id.tv_dstnickname).text =
                    if (userBase.dstnickname.length > 7) {
                        userBase.dstnickname.substring(0, 6) + ("…")
                    } else {
                        userBase.dstnickname
                    }
                holder.itemView.findViewById<RoundTextView>(R.id.giftCountTv).text =
                    "${userBase.giftcount}个 ${userBase.giftname}"
                // The icon URL is a base path passed through
                // DoMainConfigManager.resolveResourceUrl, followed by the gift id and ".png". A
                // "v" query parameter set to AppResourceManager's download path for that gift id
                // is added after it.
                val giftIconUrl =
                    "${DoMainConfigManager.getInstance()
                        .resolveResourceUrl("https://img.example/resource/mobile/image/gift/mgift")}" +
                            "${userBase.gid}" +
                            ".png" +
                            "?v=${AppResourceManager.getInstance().getDownloadPath("${userBase.gid}")}"
                GlideImageLoader.loadWithPlaceholder(
                    context,
                    giftIconUrl,
                    holder.itemView.findViewById(R.id.giftIv),
                    R.drawable.icon_gift_default
                )
                //礼物排行榜没有排名/贡献值/贡献值表示
                holder.itemView.findViewById<TextView>(R.id.tv_rank_count).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_contribution_count).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.txt_contribution).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvBeautifulNumber)
                    .setVisibleOrGoneNonNull(false)
            } else {
                // 礼物排行榜不需要
                holder.itemView.findViewById<ConstraintLayout>(R.id.sendGiftName).visibility = View.GONE
                // Non-type-5 rows hide the gift views, so a recycled type-5 row does not leak gift
                // details.
                holder.itemView.findViewById<TextView>(R.id.sendGiftTime).visibility = View.GONE
                holder.itemView.findViewById<RoundConstraintLayout>(R.id.sendGiftInfo).visibility =
                    View.GONE
            }
            //---------------------补充勋章和徽章设置
            val ssb = SpannableStringBuilder("")
            // start is the index where the next badge's span begins. Each badge appends SPACER and
            // moves start by 2. Example: an anchor who is also a room manager gets spans at [0,1)
            // and [2,3), leaving start at 4.
            var start = 0

            // 主播标识
            val isNewSign = TextUtils.equals(userBase.nickname, "神秘人")
            // The anchor tag is always the first badge when present, so its span is fixed at [0,1)
            // and start is set straight to 2.
            if (!isNewSign && anchorId == userBase.uid) {
                ssb.append(SPACER)
                val iconBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ns_live_chat_anchor_tag
                )
                ssb.setSpan(
                    BitmapImageSpan(context, iconBitmap),
                    0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                start = 2
            }
            // 房管标识
            if (!isNewSign && userBase.managerLevel > 0) {
                // The room-manager badge uses the current start, so it lands at 0 or 2 depending
                // on whether the anchor tag came first.
                ssb.append(SPACER)
                val iconBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ns_live_audience_user_manager
                )
                ssb.setSpan(
                    BitmapImageSpan(context, iconBitmap),
                    start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                start += 2
            }

            // 贵族勋章
            if (TextUtils.equals(userBase.nickname, "神秘人")) {
                // The mystery nickname hides the noble badge view. Otherwise the badge image is
                // shown through showImageIfValid, but only if the layout contains a nobleImg view.
                ViewUtils2.hide(holder.itemView.findViewById<ImageView>(R.id.nobleImg))
            } else {
                if (holder.itemView.findViewById<ImageView>(R.id.nobleImg) != null) {
                    CommonUtils.showImageIfValid(
                        context,
                        userBase.noble_badge, holder.itemView.findViewById<ImageView>(R.id.nobleImg)
                    )
                }
            }
            // Only mystery rows get this level icon. The anchor, manager, guard, VIP and
            // level-icon blocks all require !isNewSign, so a mystery row's badge line holds just
            // this one badge.
            if (isNewSign) {
                ssb.append(SPACER)
                val iconBitmap =
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.mystery_level_icon
                    )
                ssb.setSpan(
                    BitmapImageSpan(context, iconBitmap),
                    start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                start += 2
            }

            // 守护等级
            if (!isNewSign && userBase.guardLevel > 0) {
                // A guard icon result of -1 is treated as no icon. The check comes before
                // appending, so no empty spacer is added.
                val guardLevelIcon = CommonUtils.getGuardLevelIcon(userBase.guardId, userBase.guardLevel)
                if (guardLevelIcon != -1) {
                    ssb.append(SPACER)
                    val iconHrf = BitmapFactory.decodeResource(
                        context.resources,
                        guardLevelIcon
                    )
                    ssb.setSpan(
                        BitmapImageSpan(context, iconHrf),
                        start,
                        start + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    start += 2
                }
            }

            // VIP等级
            if (!isNewSign && userBase.viplevel >= 1 && userBase.viplevel <= 4) {
                // viplevel is already limited to 1..4 by the condition above, so the else arm
                // covers exactly level 4.
                ssb.append(SPACER)
                val iconHrf = when (userBase.viplevel) {
                    1 -> BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ns_live_audience_vip_one
                    )

                    2 -> BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ns_live_audience_vip_two
                    )

                    3 -> BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ns_live_audience_vip_three
                    )

                    else -> BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ns_live_audience_vip_four
                    )
                }
                ssb.setSpan(
                    BitmapImageSpan(context, iconHrf),
                    start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                start += 2
            }

            // 最高的等级改变颜色
            if (!isNewSign && userBase.viplevel == 4) {
                // Both branches set the color so a recycled row does not keep the level-4 color
                // for a different user.
                holder.itemView.findViewById<TextView>(R.id.tv_nickname)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_ff567b))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_nickname)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            }

            // 主播等级或用户财富等级
            if (!isNewSign) {
                ssb.append(SPACER)
                val iconHrf: BitmapImageSpan?
                if (userBase.is_anchor == 1) {
                    // Users with is_anchor == 1 get a host-level icon from creditlevel. Others get
                    // a wealth-level bitmap keyed by uid, and that span is null when
                    // getUserLevelBitmap returns null.
                    iconHrf = BitmapImageSpan(
                        context,
                        BitmapFactory.decodeResource(
                            context.resources,
                            CommonUtils.getHostLevelIcon(userBase.creditlevel)
                        )
                    )
                } else {
                    iconHrf = CommonUtils.getUserLevelBitmap(
                        context,
                        userBase.wealthlevel,
                        userBase.uid.toString()
                    )
                        ?.let { BitmapImageSpan(context, it) }
                }
                // The spacer is already appended, but the span is skipped for anchors whose
                // anchor_level_show is 1.
                if (userBase.is_anchor != 1 || userBase.anchor_level_show != 1) {
                    ssb.setSpan(iconHrf, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            ssb.trim()
            // The builder itself, with its image spans, becomes the badge line's text.
            holder.itemView.findViewById<TextView>(R.id.tv_badge_container).text = ssb

            // 真爱等级
            if (!isNewSign && userBase.loveLevel > 0) {
                // The true-love badge is shown with level, title and style-based background only
                // for non-mystery users whose loveLevel is above 0, and hidden otherwise.
                holder.itemView.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank)
                    .setVisibleOrGoneNonNull(true)
                val fansBadgeBg = CommonUtils.getTrueLoveIcon(
                    userBase.loveLevel, 1,
                    false, userBase.loveTagStyle
                )
                holder.itemView.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank)
                    .updateBadge(
                        userBase.loveLevel, userBase.loveTitle, fansBadgeBg
                    )
            } else {
                holder.itemView.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank)
                    .setVisibleOrGoneNonNull(false)
            }
            //---------------------end---------------
            val userInfo = AppGlobals.userInfo
            // The wait-pay icon needs three things at once: this user's first_recharge is 2, the
            // signed-in user in AppGlobals.userInfo has is_anchor 1, and rankOffset is 0. A
            // missing signed-in user hides it.
            if (userBase.first_recharge == 2 && userInfo?.is_anchor == 1 && rankOffset == 0) {
                holder.itemView.findViewById<ImageView>(R.id.ivWaitPay)
                    .setVisibleOrGoneNonNull(true)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.ivWaitPay)
                    .setVisibleOrGoneNonNull(false)
            }

            // The listener is set on every row, but tv_reallove is only made visible for type 1 on
            // the anchor's row.
            holder.itemView.findViewById<TextView>(R.id.tv_reallove).setOnClickListener {
                emptyClickListener?.invoke()
            }
            // The contribution caption is set every bind: "心动值" for type 0 and "贡献值" for all other
            // types.
            if (type == 0) {
                holder.itemView.findViewById<TextView>(R.id.txt_contribution).text = "心动值"
            } else {
                holder.itemView.findViewById<TextView>(R.id.txt_contribution).text = "贡献值"
            }

            // Unlike the header, this lambda captures the userBase resolved at bind time, so a
            // click reports that object even if userList changes later.
            holder.itemView.setOnClickListener {
                if (!AppUtils.isFastDoubleClick()) {
                    itemClickListener?.invoke(userBase)
                }
            }
        }
    }

    /**
     * TYPE_HEAD inflates the header layout and every other view type the user-row layout.
     * onBindViewHolder casts to the matching holder class using getItemViewType, so the two must
     * stay in sync.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_liveroom_user_rank_head,
                parent,
                false
            )
            HeadViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_liveroom_user, parent, false)
            UserViewHolder(view)
        }
    }

    /**
     * The holder adds no cached views; binding looks up each child with findViewById on itemView.
     */
    class HeadViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * The user-row holder adds no cached views either; findViewById runs for every child on each
     * bind.
     */
    class UserViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
}
