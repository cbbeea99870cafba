/*
 * Binds each LiaoLiaoBean to an item_liao_liao row: an avatar with or without a frame, the
 * nickname, live or online badges, an age and sex chip, a row of tag views, a text or voice
 * signature, a strip of dynamic images and greeting icons. convert does all the binding. It clears
 * the tag LinearLayout, then calls addLabelView, addVipIcon and addLevelIcon, which append views
 * and set the bean's isShowLabel flag; convert then reads that flag to decide whether the layout
 * is shown. Much of the row depends on whether AppGlobals.userInfo has is_anchor == 1. Voice play
 * state comes back from AudioItemView through setItemPlayAudio, and image taps go through
 * startPhotoAlbum.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PhotoAlbumActivity
import com.ixvavel.sixninexiu.audio.AudioItemView
import com.ixvavel.sixninexiu.bean.LiaoLiaoBean
import com.ixvavel.sixninexiu.bean.LiaoLiaoDynamic
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * dataList may be null and is handed to BaseQuickAdapter as is; the context property is used for
 * avatar loading and the inner image adapter.
 */
class LiaoLiaoAdapter(val context: Context, dataList: ArrayList<LiaoLiaoBean>?) :
    BaseQuickAdapter<LiaoLiaoBean, BaseViewHolder>(R.layout.item_liao_liao, dataList) {

    /**
     * Appends one rounded tag to layout and marks the bean at position as having tags. For
     * example, tag 1 with text "C" gets a 4dp start margin, 8dp side padding, 1dp top and bottom
     * padding and the location colours. A tag outside 0..3 keeps RoundTextView's default colours.
     */
    private fun addLabelView(tag: Int, string: String?, layout: LinearLayout, position: Int) {
        val view = RoundTextView(mContext)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Only tag 0 starts flush; convert passes only 1, 2 or 3, so each tag it adds has the 4dp
        // gap.
        if (tag != 0) {
            params.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_4)
        }
        view.layoutParams = params
        val padding = mContext.resources.getDimensionPixelOffset(R.dimen.dp_8)
        val smallPadding = mContext.resources.getDimensionPixelOffset(R.dimen.dp_1)
        view.setPadding(padding, smallPadding, padding, smallPadding)
        view.delegate.setCornerRadius(8)
        view.text = string
        view.textSize = 12f
        view.includeFontPadding = false
        when (tag) {
            0 -> {
                view.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_CCF2F6FD))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_7CA4EC))
            }
            1 -> {//地理位置
                view.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_CCEAF4FF))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_4D9FFA))
            }
            2 -> {//星座
                view.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_CCF1F1FF))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_A19FED))
            }
            3 -> {//自定义
                view.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_CCF1FFFC))
                view.setTextColor(ContextCompat.getColor(mContext, R.color.color_8ADAC8))
            }
        }
        view.gravity = Gravity.CENTER
        layout.addView(view)
        // The flag is only ever set to true here and in the icon methods and never cleared, so
        // once a bean has shown a tag its layout stays visible on later binds.
        mData[position].isShowLabel = true
    }

    /**
     * 展示等级
     */
    fun addLevelIcon(level: Int, uid: String, layout: LinearLayout, position: Int) {
        // Always appends the icon and sets the flag, whatever the level; what is drawn is left to
        // CommonUtils.setLevelIcon.
        val view = ImageView(mContext)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_4)
        view.layoutParams = params
        CommonUtils.setLevelIcon(level.toString() + "", view, uid, mContext)
        layout.addView(view)
        mData[position].isShowLabel = true
    }

    /**
     * 展示vip图标
     */
    fun addVipIcon(level: Int, layout: LinearLayout, position: Int) {
        // Level 0 returns before any view is created. Levels outside 1..4 build the view but skip
        // adding it and leave the flag alone; for example, level 5 adds nothing.
        if (level == 0) {
            return
        }
        val view = ImageView(mContext)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_4)
        view.layoutParams = params
        var needShow = true
        when (level) {
            1 -> view.setImageResource(R.drawable.ns_live_audience_vip_one)
            2 -> view.setImageResource(R.drawable.ns_live_audience_vip_two)
            3 -> view.setImageResource(R.drawable.ns_live_audience_vip_three)
            4 -> view.setImageResource(R.drawable.ns_live_audience_vip_four)
            else -> needShow = false
        }
        if (needShow) {
            layout.addView(view)
            mData[position].isShowLabel = true
        }
    }

    /**
     * In BRVAH, setGone(id, true) makes the view VISIBLE and setGone(id, false) makes it GONE. The
     * boolean means "shown" throughout this method.
     */
    override fun convert(holder: BaseViewHolder?, item: LiaoLiaoBean?) {

        if (holder == null || item == null) return

        // With neither frame field set, the plain avatar view is shown and the framed one hidden.
        // Otherwise the reverse happens and the avatar loads into the HeadBoxView's head image.
        if (TextUtils.isEmpty(item.headframe) && TextUtils.isEmpty(item.headframeFullUrl)) {
            holder.setGone(R.id.item_liao_liao_user_head_iv, true)
            holder.setGone(R.id.item_liao_liao_user_head_iv_frame, false)
            GlideImageLoader.loadDefaultHeadImage(
                context,
                item.headimage,
                holder.getView(R.id.item_liao_liao_user_head_iv)
            )
        } else {
            holder.setGone(R.id.item_liao_liao_user_head_iv, false)
            holder.setGone(R.id.item_liao_liao_user_head_iv_frame, true)
            val headBoxView = HeadBoxView(context)
            headBoxView.setIvHead(holder.getView(R.id.item_liao_liao_user_head_iv_frame))
            GlideImageLoader.loadDefaultHeadImage(
                context,
                item.headimage,
                headBoxView.iv_head
            )
            headBoxView.setScale(1.4f)
            // headframeFullUrl wins when both frame fields are set.
            if (TextUtils.isEmpty(item.headframeFullUrl)) {
                headBoxView.loadBox(item.headframe)
            } else {
                headBoxView.loadBox(item.headframeFullUrl)
            }
            // Keeps a framed row's holder out of the recycle pool, so its frame view is not reused
            // for another bean.
            holder.setIsRecyclable(false)
        }
        item.nickname?.apply {
            // Names are cut to their first 9 characters with no ellipsis; a 12-character name
            // shows its first 9.
            if (this.length > 9) {
                holder.setText(R.id.item_liao_liao_nickname_tv, this.substring(0, 9))
            } else {
                holder.setText(R.id.item_liao_liao_nickname_tv, item.nickname)
            }
        }

        // A null headimgAuth, or any value other than 1, hides the verified icon.
        if (item.headimgAuth != null && item.headimgAuth == 1) {
            holder.setVisible(R.id.item_liao_liao_vip_iv, true)
        } else {
            holder.setGone(R.id.item_liao_liao_vip_iv, false)
        }

        val labelLayout = holder.getView<LinearLayout>(R.id.item_liaoliao_label_layout)
        // Holders are reused and tags are appended on every bind, so without this clear the tags
        // from earlier beans would pile up.
        labelLayout.removeAllViews()

        // A row counts as live if isplay is 1 or at_room is above 0. Otherwise the online text
        // shows only when online_status is above 0, and null is treated as 0.
        if ((item.isplay != null && item.isplay!! == 1) || (item.at_room != null && item.at_room!! > 0)) {

             Glide.with(mContext).load(R.drawable.gif_dynamic_liveing)
                 .apply(RequestOptions().priority(Priority.NORMAL).centerCrop())
                 .into(holder.getView<ImageView>(R.id.item_liao_liao_liveing_gif_iv))

            holder.setVisible(R.id.tv_liao_liao_liveing, true).setVisible(R.id.item_liao_liao_liveing_gif_iv, true)
            holder.setGone(R.id.item_liaoliao_online_tv, false)
        } else {
            if ((item.online_status ?: 0) > 0) {
                holder.setGone(R.id.item_liaoliao_online_tv, true)
            } else {
                holder.setGone(R.id.item_liaoliao_online_tv, false)
            }
            holder.setGone(R.id.tv_liao_liao_liveing, false).setGone(R.id.item_liao_liao_liveing_gif_iv, false)
        }

        val sexLayout = holder.getView<LinearLayout>(R.id.item_liao_liao_sex_ll)
        val ageTv = holder.getView<TextView>(R.id.item_liao_liao_age_tv)
        val sexIv = holder.getView<ImageView>(R.id.item_liao_liao_sex_iv)
        // A null age becomes -1, so a null or 0 age hides the age text.
        if ((item.age ?: -1) > 0) {
            ageTv.setVisibleOrGone(true)
            ageTv.text = "${item.age ?: -1}"
        } else {
            ageTv.setVisibleOrGone(false)
        }

        // Only the string "2" picks the woman styling; null or any other value gets the man
        // styling. The age text is white either way.
        if (TextUtils.equals(item.sex, "2")) {
            sexIv.setImageResource(R.drawable.icon_personal_woman)
            sexLayout.setBackgroundResource(R.drawable.shape_gradient_woman)
            ageTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            sexIv.setImageResource(R.drawable.icon_personal_man)
            sexLayout.setBackgroundResource(R.drawable.shape_gradient_man)
            ageTv.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }

        // 展示地区
        item.city?.apply {
            if (!TextUtils.isEmpty(item.city)) {
                val userInfo = AppGlobals.userInfo
                var str: String? = item.city
                // Anchor viewers see "province city", for example "P C"; everyone else sees the
                // city alone.
                if (null != userInfo && userInfo.is_anchor == 1 && !TextUtils.isEmpty(item.province)) {
                    str = item.province + " " + item.city
                }
                addLabelView(1, str, labelLayout, holder.adapterPosition)
            }
        }
        // 展示星座
        item.constellat?.apply {
            if (!TextUtils.isEmpty(item.constellat)) {
                val str = item.constellat
                addLabelView(2, str, labelLayout, holder.adapterPosition)
            }
        }
        // 用户自定义label
        item.label?.apply {
            if (!this.isEmpty()) {
                // Only the label at index 0 can be added. If its name is null or empty, nothing is
                // added, even when later labels have names.
                this.forEachIndexed { index, label ->
                    if (label.name != null && !TextUtils.isEmpty(label.name) && index == 0) {
                        val item1Name = label.name
                        addLabelView(3, item1Name, labelLayout, holder.adapterPosition)
                    }
                }
            }
        }

        // 是否显示label
        if (item.isShowLabel || (null != AppGlobals.userInfo && AppGlobals.userInfo!!.is_anchor == 1)) {
            // Anchor viewers always get a visible layout, because their VIP and level icons are
            // appended only at the end of convert, after this check. The start margin collapses to
            // 0 when the sex chip is not visible.
            val layoutParams = labelLayout.layoutParams as ConstraintLayout.LayoutParams
            if (sexLayout.visibility != View.VISIBLE) {
                layoutParams.marginStart = 0
            } else {
                layoutParams.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_4)
            }
            labelLayout.setVisibleOrGone(true)
        } else {
            labelLayout.setVisibleOrGone(false)
        }

        // With no voice URL, the text signature is shown and the audio view hidden. An empty
        // signature shows a fixed fallback text.
        if (TextUtils.isEmpty(item.voice_signature_url)) {
            holder.setGone(R.id.item_liao_liao_content_audio, false)
            holder.setGone(R.id.item_liao_liao_content_tv, true)
            (item.signature ?: "").apply {
                if (TextUtils.isEmpty(this)) {
                    holder.setText(R.id.item_liao_liao_content_tv, "靓得忘记签名~")
                } else {
                    // Non-anchors see long signatures cut to 20 characters plus "...", so a
                    // 25-character signature becomes 20 characters and "...". Anchors always see
                    // the full text.
                    if (this.length > 20) {
                        val userInfo = AppGlobals.userInfo
                        if (null != userInfo && userInfo.is_anchor == 1) {
                            holder.setText(R.id.item_liao_liao_content_tv, this)
                        } else {
                            holder.setText(
                                R.id.item_liao_liao_content_tv,
                                "${this.substring(0, 20)}..."
                            )
                        }
                    } else {
                        holder.setText(R.id.item_liao_liao_content_tv, this)
                    }
                }
            }
        } else {
            holder.setGone(R.id.item_liao_liao_content_tv, false)
            holder.addOnClickListener(R.id.item_liao_liao_content_audio)
            val itemView = holder.getView<AudioItemView>(R.id.item_liao_liao_content_audio)
            // A null duration is parsed as "0".
            itemView.setAudio(item.voice_signature_url ?: "", (item.voice_duration ?: "0").toInt())
            itemView.setVisibleOrGone(true)
            itemView.setIsDynamic(false)
            // The callback looks up the holder's position when it fires, so the play state lands
            // on whichever bean the row shows at that time.
            itemView.audioPlayStatus = {
                setItemPlayAudio(it, holder.adapterPosition)
            }

            // isPlayAudio, kept by setItemPlayAudio, decides on rebind whether showDuration is
            // called for this row.
            if (!item.isPlayAudio) {
                itemView.showDuration()
            }
        }

        // Each bind builds a new horizontal layout manager and a LiaoLiaoDynamicAdapter for this
        // bean's images. A tap passes the tapped index and the same list to startPhotoAlbum.
        if (item.dynamicImg != null && item.dynamicImg!!.isNotEmpty()) {
            holder.setGone(R.id.item_liao_liao_image_rv, true)
            val rv = holder.getView<RecyclerView>(R.id.item_liao_liao_image_rv)
            rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val adapter = LiaoLiaoDynamicAdapter(this.context, item.dynamicImg)
            adapter.bindToRecyclerView(rv)
            rv.adapter = adapter
            adapter.setOnItemClickListener { adapter1, _, position ->
                startPhotoAlbum(position, item.dynamicImg, adapter1 as LiaoLiaoDynamicAdapter)
            }
        } else {
            holder.setGone(R.id.item_liao_liao_image_rv, false)
        }

        //获取自己的uid
        val mUid = AppGlobals.userInfo?.let { it.uid.toString() }
        //判断两者相等则不显示
        if (TextUtils.equals(mUid, item.uid)) {
            holder.setGone(R.id.item_liao_liao_hello_iv, false)
        } else {
            holder.setGone(R.id.item_liao_liao_hello_iv, true)
        }
        //判断是否是最后一个，最后一个不显示分割线
        if (holder.adapterPosition == data.size - 1) {
            holder.setGone(R.id.item_liao_liao_line, false)
        } else {
            holder.setGone(R.id.item_liao_liao_line, true)
        }

        // Taps on these views reach the item child click listener of BaseQuickAdapter.
        holder.addOnClickListener(
            R.id.item_liao_liao_hello_iv,
            R.id.item_liao_liao_hello_iv_anchor,
            R.id.tv_liao_liao_liveing,
            R.id.item_liao_liao_user_head_iv_layout,
            R.id.item_liao_liao_nickname_tv,
            R.id.item_liao_liao_sex_ll,
            R.id.item_liaoliao_label_layout,
            R.id.item_liao_liao_content_audio
        )

        val tvBeautifulNumber = holder.getView<TextView>(cn.sixninexiu.tomatojy.R.id.tvBeautifulNumber)
        // The anchor branch runs after the tag layout's visibility was decided, and it appends the
        // VIP and level icons to that layout.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo!!.is_anchor == 1) {
            addVipIcon(item.viplevel, labelLayout, holder.adapterPosition)
            item.uid?.let {
                addLevelIcon(item.level, it, labelLayout, holder.adapterPosition)
            }
            // A null, empty or "0" accountid hides the number; any other value is shown after a
            // fixed prefix.
            if (item.accountid.isNullOrEmpty() || TextUtils.equals(item.accountid,"0")) {
                tvBeautifulNumber.visibility = View.GONE
            } else {
                tvBeautifulNumber.visibility = View.VISIBLE
                tvBeautifulNumber.text = "靓号${item.accountid}"
            }
            // These calls run after the own-uid check above and repeat it, so they decide the final
            // visibility of both greeting icons. Anchor viewers get the anchor icon and everyone else
            // gets the normal one.
            holder.setGone(R.id.item_liao_liao_hello_iv, false)
            holder.setGone(R.id.item_liao_liao_hello_iv_anchor, !TextUtils.equals(mUid, item.uid))

            // isOnline drives only the anchor online text; the other online text uses
            // online_status, set further up.
            if (item.isOnline == 1) {
                holder.setGone(R.id.item_liaoliao_online_anchor_tv, true)
            } else {
                holder.setGone(R.id.item_liaoliao_online_anchor_tv, false)
            }
        } else {
            // Non-anchors get the normal greeting icon unless the row is their own. The
            // anchor-only views are hidden explicitly, since a reused holder may have shown them
            // for an anchor.
            holder.setGone(R.id.item_liao_liao_hello_iv, !TextUtils.equals(mUid, item.uid))
            holder.setGone(R.id.item_liao_liao_hello_iv_anchor, false)
            holder.setGone(R.id.item_liaoliao_online_anchor_tv, false)

            tvBeautifulNumber.visibility = View.GONE
        }
    }

    private fun setItemPlayAudio(isPlay: Boolean, pos: Int) {
        // The bounds check rejects RecyclerView.NO_POSITION (-1) and any index past the list. For
        // example, a callback from a row that is no longer bound changes nothing.
        if (mData != null && mData.isNotEmpty() && pos >= 0 && pos < mData.size) {
            mData[pos].isPlayAudio = isPlay
        }
    }

    /**
     * Logs the event, then opens PhotoAlbumActivity with the tapped index, the isvideo value as
     * isTransition (null gives 0) and the full list. Everything after the log runs inside
     * runCatching, so any exception there means nothing opens and no error is raised.
     */
    private fun startPhotoAlbum(pos: Int, photoInfos: List<LiaoLiaoDynamic>, adapter: LiaoLiaoDynamicAdapter) {
        StatisticsUtil.onEventLogged("999190")
        kotlin.runCatching {
            val intent = Intent(mContext, PhotoAlbumActivity::class.java)
            val mBundle = Bundle()
            mBundle.putInt("position", pos)
            mBundle.putInt("isTransition", photoInfos[pos].isvideo ?: 0)
            mBundle.putParcelableArrayList("photoInfos", photoInfos as ArrayList<LiaoLiaoDynamic>)
            intent.putExtras(mBundle)
            // The thumbnail is looked up in the inner adapter and given the transition name that
            // the scene animation pairs it with.
            val imageView = adapter.getViewByPosition(pos, R.id.img_personal_item_icon) as ImageView
            imageView.transitionName = "to_photo"
            // Videos open without a shared-element animation. Images animate from the thumbnail,
            // which needs mContext to be an Activity for makeSceneTransitionAnimation.
            if (photoInfos[pos].isvideo != null && photoInfos[pos].isvideo == 1) {
                mContext.startActivity(intent)
            } else {
                val pair = Pair<View, String>(imageView, "to_photo")
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(mContext as Activity, pair)
                ContextCompat.startActivity(mContext, intent, options.toBundle())
            }
        }
    }
}
