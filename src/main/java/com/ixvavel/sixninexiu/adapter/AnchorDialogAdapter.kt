/*
 * Binds one recommended-anchor row: the avatar, user count and nickname, then one of three tag
 * displays, then the identity label. The ViewHolder subclass looks up the row's views once, so
 * convert only reads its fields. The whole bind runs inside runCatching. Any exception thrown
 * while binding is dropped, and the row keeps whatever it showed up to that point, including state
 * left from a recycled item.
 */
package com.ixvavel.sixninexiu.adapter

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class AnchorDialogAdapter(data: List<AdviseAnchorInfo>) :
    BaseQuickAdapter<AdviseAnchorInfo, AnchorDialogAdapter.ViewHolder>(
        R.layout.adapter_anchor_dialog,
        data
    ) {
    /**
     * A null helper or item is tolerated. With a null item nothing is bound, and with a null
     * helper every view access is skipped through the safe calls.
     */
    override fun convert(helper: ViewHolder?, item: AdviseAnchorInfo?) {
        //套上runCatching，出错时不抛出
        kotlin.runCatching {
            item?.run {
                //加载主播头像
                GlideImageLoader.loadCircleImage(
                    mContext,
                    phonehallposter,
                    helper?.icon
                )
                helper?.anchorCount?.text = "${usercount}"
                helper?.anchorName?.text = nickname
                val mainTag = mainTag
                val tagName = mainTag?.name
                val tagIcon = mainTag?.tagImg
                val hasTagImage = !tagIcon.isNullOrBlank()
                // Clears any view animation left on the reused tag image whenever the item has a
                // main tag.
                if (mainTag != null) {
                    helper?.roomTag?.clearAnimation()
                }
                val hasTagName = !tagName.isNullOrBlank()

                // An image tag wins over a text tag. When both an icon URL and a name exist, only
                // the image is shown and the text tag is hidden.
                if (hasTagImage) {
                    helper?.roomTag?.setVisibleOrGoneNonNull(true)
                    helper?.leftName?.setVisibleOrGoneNonNull(false)
                    // Tag id 2 shows a local frame animation as the background instead of a
                    // downloaded icon, and the foreground drawable is cleared so the two do not
                    // overlap.
                    if (tagId == 2) {
                        helper?.roomTag?.setImageDrawable(null)
                        helper?.roomTag?.setBackgroundResource(R.drawable.animation_week_star)
                        (helper?.roomTag?.background as? AnimationDrawable)?.start()
                    } else {
                        // The background is cleared so an animation set on a recycled row does not
                        // show behind the loaded icon.
                        helper?.roomTag?.background = null
                        GlideImageLoader.loadUrlImage(mContext, tagIcon, helper?.roomTag)
                    }
                } else if (hasTagName) {
                    helper?.leftName?.text = tagName
                    // An unparseable color string is ignored, so the text tag keeps the background
                    // color it had before.
                    kotlin.runCatching { Color.parseColor(mainTag.color) }.onSuccess {
                        helper?.leftName?.delegate?.setBackgroundColor(it)
                    }
                    helper?.roomTag?.setVisibleOrGoneNonNull(false)
                    helper?.leftName?.setVisibleOrGoneNonNull(true)
                } else {
                    helper?.roomTag?.setVisibleOrGoneNonNull(false)
                    helper?.leftName?.setVisibleOrGoneNonNull(false)
                }

                // A non-blank cover image on the main tag hides the identity label. Otherwise the
                // label shows only when identityLabelName is non-empty.
                if (item.mainTag != null && !item.mainTag?.coverImg.isNullOrBlank()) {
                    helper?.coverLabel?.visibility = View.GONE
                } else {
                    // 身份标签
                    if (!TextUtils.isEmpty(item.identityLabelName)) {
                        helper?.coverLabel?.visibility = View.VISIBLE
                        helper?.coverLabel?.text = item.identityLabelName
                    } else {
                        helper?.coverLabel?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Each view is looked up once when the holder is created. Because the fields are non-null
     * types, a layout missing any of the six ids makes construction throw.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        var icon: ImageView = view.findViewById(R.id.icon)
        val anchorCount: TextView = view.findViewById(R.id.anchor_count)//用户数
        val anchorName: TextView = view.findViewById(R.id.anchor_name)//昵称
        val coverLabel: TextView = view.findViewById(R.id.coverLabelTv)//身份标签
        val roomTag: ImageView = view.findViewById(R.id.iv_room_Tag)//标签
        val leftName: RoundTextView = view.findViewById(R.id.tv_left_name)
    }
}
