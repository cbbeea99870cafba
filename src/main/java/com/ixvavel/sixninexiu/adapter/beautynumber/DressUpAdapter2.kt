/*
 * Binds a fixed list of dress-up goods into a three-column RecyclerView grid, where the
 * constructor's tab id picks one layout branch for every cell. Each bind resets the shared card
 * parts (size, name, wear state, expiry text and cover background) and then loads tab-specific
 * media through Glide, the SVGA loader or the shared SVGA parser. Cover and first-bubble loads go
 * through the nested CustomTarget classes, which write the result into the holder's views when
 * Glide delivers it. Clicks are passed to the optional listener with the bound item and position.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.SvgaAnimationLoader
import com.ixvavel.sixninexiu.common.util.SvgaImageViewCallback
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.net.URL

/**
 * Because tabId is a constructor val, every holder of one adapter goes through the same branch
 * below, so sizes set on layout params in one branch are never undone by another.
 */
class DressUpAdapter2(val context: Context, val tabId: Int, val dressUpList: List<DressUpGoods>) : RecyclerView.Adapter<DressUpAdapter2.ViewHolder>() {
    /**
     * Called from the item click with the bound goods and the adapter position captured at bind
     * time; null means clicks are ignored.
     */
    var listener: ((DressUpGoods, Int) -> Unit)? = null
    /**
     * Shared parser used only by tab 6 to decode SVGA files from a URL.
     */
    val svgaParser: SVGAParser = SVGAParser.shareParser()

    override fun getItemCount(): Int {
        return dressUpList.size
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemLayout = holder.view.findViewById<CardView>(R.id.cl_dressup_container)
        // Splits the screen width, minus 44dp of spacing, into three equal cells, e.g. 1080px at
        // density 3 gives (1080 - 132) / 3 = 316px.
        itemLayout.layoutParams.width = (ScreenUtil3.getScreenWidth(context) - dpToPxInt(context, 44)) / 3
        holder.view.findViewById<TextView>(R.id.tv_bubble_content).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        val dressUpGoods = dressUpList[position]
        holder.view.findViewById<TextView>(R.id.tv_dressup_name).text = dressUpGoods.name
        holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state).setVisibleOrGoneNonNull(!TextUtils.isEmpty(dressUpGoods.getLabelstr()))
        holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state).text = dressUpGoods.getLabelstr()
        val coverLayout = holder.view.findViewById<ConstraintLayout>(R.id.cl_dressup_cover)
        (coverLayout.getTag(R.id.cl_dressup_cover) as? CoverTarget)?.let { Glide.with(context).clear(it) }
        coverLayout.setTag(R.id.cl_dressup_cover, null)
        // The Glide target is kept as a view tag so the next bind of this holder can find and
        // cancel it; with no background URL a flat grey is used instead.
        if (!TextUtils.isEmpty(dressUpGoods.getBackground())) {
            val coverTarget = Glide.with(context)
                    .load(dressUpGoods.getBackground())
                    .into(CoverTarget(holder))
            coverLayout.setTag(R.id.cl_dressup_cover, coverTarget)
        }else{
            holder.view.findViewById<ConstraintLayout>(R.id.cl_dressup_cover).setBackgroundColor(ContextCompat.getColor(context, R.color.color_e9eaeb))
        }
        // The state badge set above is hidden again unless isactive is 1, in which case it gets a
        // gradient and a fixed label in place of the goods label.
        if (dressUpGoods.isactive == 1) {
            holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state).delegate.setGradientColors(ContextCompat.getColor(context, R.color.color_ff97ae), ContextCompat.getColor(context, R.color.color_ff567b))
            holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state).text = "穿戴中"
            holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state).setVisibleOrGoneNonNull(true)
        } else {
            holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state).setVisibleOrGoneNonNull(false)
        }
        holder.view.findViewById<TextView>(R.id.tv_dressup_price).setVisibleOrGoneNonNull(true)
        // When is_fast_expiration is 1 the deadline is shown in a highlight color behind a fixed
        // prefix; otherwise it is shown plainly in grey.
        if (dressUpGoods.is_fast_expiration == 1) {
            holder.view.findViewById<TextView>(R.id.tv_dressup_price).setTextColor(ContextCompat.getColor(context, R.color.color_fd638a))
            holder.view.findViewById<TextView>(R.id.tv_dressup_price).text = "即将到期  ${dressUpGoods.deadLine}"
        } else {
            holder.view.findViewById<TextView>(R.id.tv_dressup_price).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            holder.view.findViewById<TextView>(R.id.tv_dressup_price).text = dressUpGoods.deadLine
        }
        when (tabId) {
            1 -> {
                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width = dpToPxInt(context, 52)
                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.height = dpToPxInt(context, 52)
                // Falls back to frame_id when no full head-frame URL is given; the user's avatar
                // sits under the frame in a 52dp square.
                if (TextUtils.isEmpty(dressUpGoods.headframeFullUrl)) {
                    SvgaAnimationLoader.getInstance().playSvga(holder.view.findViewById(R.id.svga_dressup_frame), dressUpGoods.frame_id)
                }else{
                    SvgaAnimationLoader.getInstance().playSvga(holder.view.findViewById(R.id.svga_dressup_frame), dressUpGoods.headframeFullUrl)
                }
                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadAvatar(context, it.avatarUrl120, holder.view.findViewById(R.id.iv_dressup_cover))
                }
            }
            3 -> {
                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width = dpToPxInt(context, 74)
                // Prefers imgurl and falls back to url when it is empty, with a default gift icon
                // as placeholder.
                GlideImageLoader.loadImageWithPlaceholder(context, if (TextUtils.isEmpty(dressUpGoods.imgurl)) dressUpGoods.url else dressUpGoods.imgurl, holder.view.findViewById(R.id.iv_dressup_cover), R.drawable.icon_gift_default)
            }
            // Bubble tab hides the nickname and shows the bubble layout, whose images are filled
            // by bindBubbleImages.
            4 -> {
                holder.view.findViewById<TextView>(R.id.tv_nickname).setVisibleOrGoneNonNull(false)
                holder.view.findViewById<View>(R.id.layout_bubble).setVisibleOrGoneNonNull(true)
                bindBubbleImages(dressUpGoods, holder)
            }
            5 -> {
                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width = dpToPxInt(context, 95)
                holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.width = dpToPxInt(context, 54)
                holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.height = dpToPxInt(context, 54)
                holder.view.findViewById<ImageView>(R.id.iv_dressup_infocard_circle).layoutParams.width = dpToPxInt(context, 35)
                holder.view.findViewById<ImageView>(R.id.iv_dressup_infocard_circle).layoutParams.height = dpToPxInt(context, 35)
                (holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams as ViewGroup.MarginLayoutParams).topMargin = dpToPxInt(context, 12)
                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadAvatar(context, it.avatarUrl120, holder.view.findViewById(R.id.iv_dressup_infocard_circle))
                }
                // Nameplate tab loads the frame image into the SVGA view as a plain image, the
                // plate into the cover and the avatar into the small circle.
                GlideImageLoader.loadImage(context, dressUpGoods.nameplate_frame, holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame))
                GlideImageLoader.loadImage(context, dressUpGoods.nameplate_img, holder.view.findViewById(R.id.iv_dressup_cover))
            }
            6 -> {
                holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.width = dpToPxInt(context, 60)
                holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.height = dpToPxInt(context, 60)
                if (holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame) != null) {
                    holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).visibility = View.VISIBLE
                    // Clearing after detach lets the animation release its frames when the view
                    // leaves the window.
                    holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).setClearsAfterDetached(true)
                }
                if (!dressUpGoods.imgurl.isNullOrEmpty()) {
                    // The callback holds the view through a SoftReference, so a pending decode
                    // does not keep a recycled view strongly reachable.
                    svgaParser.decodeFromURL(URL(dressUpGoods.imgurl), SvgaImageViewCallback(SoftReference(holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame))), null);
                }
                AppGlobals.userInfo?.let {
                    GlideImageLoader.loadAvatar(context, it.avatarUrl120, holder.view.findViewById(R.id.iv_dressup_infocard_circle))
                }
            }
            else -> {
                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width = dpToPxInt(context, 74)
                GlideImageLoader.loadImageWithPlaceholder(context, if (TextUtils.isEmpty(dressUpGoods.imgurl)) dressUpGoods.url else dressUpGoods.imgurl, holder.view.findViewById(R.id.iv_dressup_cover), R.drawable.icon_gift_default)
            }
        }
        // Gives only the last grid row a 12dp bottom margin. With 7 items, 7 % 3 = 1, so positions
        // from 6 up qualify; with 9 items the threshold is 9 - 3 = 6, so positions 6 to 8 qualify.
        if (position >= if (itemCount % 3 == 0) itemCount - 3 else itemCount - itemCount % 3) {
            (holder.view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = dpToPxInt(context, 12)
        } else {
            (holder.view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }
        holder.view.setOnClickListener {
            // Rapid repeat taps are dropped before reaching the listener.
            if (!AppUtils.isFastDoubleClick()) {
                listener?.invoke(dressUpGoods, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without attaching, since the RecyclerView adds the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_dress_up, parent, false)
        return ViewHolder(view)
    }

    /**
     * Maps each chat_path entry to the child of the bubble container at the same index, and skips
     * binding entirely when fewer than 5 entries exist. Empty entries clear that child's image,
     * and the index advances for every entry so later paths stay aligned with their views.
     */
    private fun bindBubbleImages(dressUpGoods: DressUpGoods, holder: ViewHolder) {
        val chatPath = dressUpGoods.getChat_path()
        // 确保 chatPath 不为 null 且长度足够
        if (chatPath != null && chatPath.size >= 5) {
            var position = 0

            for (dressUp in chatPath) {
                if (!TextUtils.isEmpty(dressUp)) {
                    // Only ImageView children are loaded; other children at that index are
                    // skipped.
                    if (holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position) is ImageView) {
                        // Entries after the first load at original size straight into their
                        // ImageView. The first is fetched as a file so BubbleImageTarget can check
                        // it for nine-patch data.
                        if (position != 0) {
                            Glide.with(context)
                                .load(dressUp)
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .into(holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position) as ImageView)
                        } else {
                            // 使用 asFile() 和 CustomTarget 加载第一张图片
                            Glide.with(context)
                                .asFile() // 使用 asFile() 转为文件对象

                                .load(dressUp)
                                .into(BubbleImageTarget(position, this, holder))
                        }
                    }
                } else {
                    (holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position) as ImageView).setImageDrawable(null)
                }
                position++
            }
        }
    }

    // 自定义 CustomTarget 类
    class BubbleImageTarget(
        private val position: Int,
        private val adapter: DressUpAdapter2,
        private val holder: ViewHolder
    ) : CustomTarget<File>() {
        /**
         * Decodes the downloaded file; if decoding yields null the views are left untouched.
         */
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            val bitmap = FileInputStream(resource).use { BitmapFactory.decodeStream(it) } ?: return
            // A valid nine-patch chunk means the image is a stretchable bubble, so the child and
            // container get fixed sizes of 78dp by 38dp and the image is set as a background that
            // stretches; a plain bitmap is set as the ImageView content instead.
            if (bitmap.ninePatchChunk != null && NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
                holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position).layoutParams.width = dpToPxInt(adapter.context, 78)
                holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).layoutParams.width = dpToPxInt(adapter.context, 78)
                holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).layoutParams.height = dpToPxInt(adapter.context, 38)
                val ninePatchDrawable = NinePatchDrawable(
                    adapter.context.resources,
                    bitmap,
                    bitmap.ninePatchChunk,
                    Rect(),
                    null
                )
                holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position).background = ninePatchDrawable
            } else {
                (holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(position) as ImageView).setImageBitmap(bitmap)
            }
        }
        override fun onLoadCleared(placeholder: Drawable?) {
            // 清理逻辑（可选）
        }
    }

    /**
     * Holds only the inflated item view; every bind looks up its children by id.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    // 自定义 CustomTarget 类
    class CoverTarget(private val holder: ViewHolder) : CustomTarget<Drawable>() {
        /**
         * Shows the loaded drawable as the background of the cover container.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.view.findViewById<ConstraintLayout>(R.id.cl_dressup_cover).background = resource
        }
        /**
         * Replaces the background with Glide's placeholder when the load is cleared, which happens
         * when the next bind cancels this target.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            // 清理逻辑（可选）
            holder.view.findViewById<ConstraintLayout>(R.id.cl_dressup_cover).background = placeholder
        }
    }

    /**
     * On tab 1 an animation that stopped when the view was detached is restarted on reattach, but
     * only if the SVGA view already holds a drawable.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (tabId == 1) {
            if (holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).getDrawable() != null) {
                holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).startAnimation()
            }
        }
    }
}
