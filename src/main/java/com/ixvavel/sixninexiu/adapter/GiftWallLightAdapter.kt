/*
 * Binds each GiftLightBean to a gift wall cell that shows either a lit gift image or a greyed one,
 * plus the gift name. A cell is lit only when type is 1 and forceGrey is false. Otherwise the grey
 * image is shown and the lit image and the head are hidden. isRoom restyles every cell's
 * background, stroke and name color, and isShowNaming adds the user's head image beside lit gifts.
 * Recycled views keep their layout params, so convert rewrites the image constraints, the margins
 * and the name's bottom margin on every bind.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftLightBean
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

/**
 * @des 礼物墙
 */
class GiftWallLightAdapter(
        private val context: Context,
        /**1:点亮，其他置灰*/
        var type:Int,
        /**是否进房调用*/
        private val isRoom:Boolean,
        data:ArrayList<GiftLightBean>?,
        val isShowNaming:Boolean
) : BaseQuickAdapter<GiftLightBean, BaseViewHolder>(R.layout.item_gift_wall_light,data) {

    /**
     * Converted from dp once, at construction. Lit cells use 15dp below the name and grey cells
     * use 19dp.
     */
    private val giftBottomMargin = dpToPx(context,15f)
    private val noGiftBottomMargin = dpToPx(context,19f)

    /**
     * When true it overrides type and greys every cell. Like type, it is read at bind time, so
     * rows must be rebound before a change shows.
     */
    var forceGrey = false

    /**
     * 获取上下文
     */
    fun getAppContext(): Context {
        return context
    }

    override fun convert(viewHolder: BaseViewHolder?, giftLightBean: GiftLightBean?) {
        if (viewHolder == null || giftLightBean == null) {
            return
        }
        val mLayout = viewHolder.getView<RoundConstraintLayout>(R.id.item_gift_wall_light_layout)
        val giftIv = viewHolder.getView<ImageView>(R.id.item_gift_wall_gift_iv)
        val noGistIv = viewHolder.getView<ImageView>(R.id.item_gift_wall_no_gift_iv)
        val userHeadIv = viewHolder.getView<ImageView>(R.id.item_gift_wall_user_head_iv)
        val nameTv = viewHolder.getView<TextView>(R.id.item_gift_wall_name_tv)
        val nameTvLayoutParams = nameTv.layoutParams as ConstraintLayout.LayoutParams
        // isRoom is fixed for each adapter, so this styling is never undone and every cell of an
        // in-room adapter gets it.
        if (isRoom){
            mLayout.delegate.backgroundColor = ContextCompat.getColor(context,R.color.color_f8f8f9)
            mLayout.delegate.strokeWidth = 8
            nameTv.setTextColor(ContextCompat.getColor(context,R.color.black))
        }
        if (type == 1 && !forceGrey){
            setVisibleOrGone(noGistIv,false)
            setVisibleOrGone(giftIv,true)
            if (isShowNaming){
                //展示需要显示命名图片时才显示头像
                if (TextUtils.isEmpty(giftLightBean.headimage)){
                    //没有头像
                    setVisibleOrGone(userHeadIv,false)
                    //把gift居中放置
                    val layoutParams = giftIv.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.startToStart = R.id.item_gift_wall_light_layout
                    layoutParams.endToEnd = R.id.item_gift_wall_light_layout
                    // The gift's original start margin is saved in a view tag the first time the
                    // gift is centered. A later bind of this recycled view with a head image can
                    // then restore that margin.
                    if (giftIv.getTag(R.id.item_gift_wall_gift_iv) == null) giftIv.setTag(R.id.item_gift_wall_gift_iv, layoutParams.marginStart)
                    layoutParams.marginStart = 0
                    giftIv.layoutParams = layoutParams
                }else{
                    //有头像
                    val layoutParams = giftIv.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.startToStart = R.id.item_gift_wall_light_layout
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    (giftIv.getTag(R.id.item_gift_wall_gift_iv) as? Int)?.let { layoutParams.marginStart = it }
                    // If no margin was ever saved, marginStart stays as it is before the params
                    // are reapplied.
                    giftIv.layoutParams = layoutParams
                    setVisibleOrGone(userHeadIv,true)
                    //加载图片
                    GlideImageLoader.loadImageWithFallbackId(mContext,giftLightBean.headimage,userHeadIv,R.drawable.icon_gift_wall_user_default_head)
                }
            }
            nameTvLayoutParams.bottomMargin = giftBottomMargin
            // The URL is the resolved prefix with gid and ".png" appended. For example, gid 105
            // gives a URL ending in "105.png".
            GlideImageLoader.loadCircleImage(
                    mContext,
                    AppConfig.getInstance().resolveUrl("https://img.media-cdn.example/resource/mobile/image/highGift/mgift") +
                            giftLightBean.gid + ".png",
                    giftIv
            )

        }else{
            setVisibleOrGone(noGistIv,true)
            setVisibleOrGone(giftIv,false)
            setVisibleOrGone(userHeadIv,false)
            nameTvLayoutParams.bottomMargin = noGiftBottomMargin
            // Same URL scheme as the lit image, but built from the grey prefix and loaded into the
            // placeholder view.
            GlideImageLoader.loadCircleImage(
                    mContext,
                    AppConfig.getInstance().resolveUrl("https://img.media-cdn.example/resource/mobile/image/greygift/mgift") +
                            giftLightBean.gid + ".png",
                    noGistIv
            )
        }
        // Reassigning the params applies the bottom margin chosen above for either branch.
        nameTv.layoutParams = nameTvLayoutParams
        nameTv.text = giftLightBean.giftname
    }
}
