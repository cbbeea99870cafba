/*
 * Shows a list of DressUpGoods as cards in a three-column grid, and tabId decides how each card's
 * preview is drawn: an avatar with an SVGA frame, a bitmap sized by its aspect ratio, chat-bubble
 * images, a nameplate, an SVGA animation fetched by URL, or a plain image. onCreateViewHolder
 * computes the shared itemWidth, and onBindViewHolder applies it to each card, fills in the name,
 * price, label and lock icon, then starts Glide or SVGA loads. Each holder keeps its Glide targets
 * so a later bind can cancel loads still in flight before starting new ones. Clicks go to the
 * optional listener, and refreshItemWidth recomputes the width and rebinds every card.
 */
package com.ixvavel.sixninexiu.adapter.beautynumber

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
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
import android.view.ViewGroup.MarginLayoutParams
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
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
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
 * tabId is fixed for the adapter's lifetime, so every card uses the same preview branch.
 * dressUpList is only read by position and is never changed here.
 */
class DressUpAdapter(
    val context: Context,
    val tabId: Int,
    val dressUpList: List<DressUpGoods>
) : RecyclerView.Adapter<DressUpAdapter.DressUpViewHolder>() {

    /**
     * Each card's click handler calls this with the bound item and its position. While it is null,
     * clicks do nothing.
     */
    var listener: ((DressUpGoods, Int) -> Unit)? = null

    /**
     * Used only by the tab 6 branch, which decodes SVGA animations straight from a URL.
     */
    val svgaParser: SVGAParser = SVGAParser.shareParser()
    /**
     * Replaced by onCreateViewHolder and refreshItemWidth. Every card takes this same width, a
     * third of the value computed from the context.
     */
    var itemWidth = -10

    /**
     * Holds the Glide targets of its last bind so the next bind on this recycled view can clear
     * them first.
     */
    class DressUpViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Target for the card's background load. It stays null when the item has no background.
         */
        var coverTarget: CoverDrawableTarget? = null
        /**
         * Holds either the tab 3 bitmap load or the first bubble file load, whichever branch last
         * ran on this holder.
         */
        var imageTarget: Target<*>? = null
    }

    /**
     * The shared width is recomputed on every create, so any change in the computed value reaches
     * later binds without a call to refreshItemWidth.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DressUpViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_dress_up, parent, false)
        itemWidth = CommonUtils.computeThirdWidth(context)

        return DressUpViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dressUpList.size
    }

    /**
     * Bind order is: width, then text, price, label, cover background, the tab-specific preview,
     * last-row margin, lock icon and click. The last-row test puts a 12dp bottom margin on, for
     * example, positions 6 and up with 7 items, and positions 3 to 5 with 6 items.
     */
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: DressUpViewHolder, position: Int) {
        val mContainer = holder.view.findViewById<CardView>(R.id.cl_dressup_container)
        mContainer.layoutParams.width = itemWidth

        holder.view.findViewById<TextView>(R.id.tv_bubble_content).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)

        val dressUpGoods = dressUpList[position]
        holder.view.findViewById<TextView>(R.id.tv_dressup_name).text = dressUpGoods.name

        // Price is shown only for states 4 and 5, and only when it is non-empty. A price of "30"
        // shows as "30币"; every other state hides the price.
        if (dressUpGoods.state == 4 || dressUpGoods.state == 5) {
            if (!TextUtils.isEmpty(dressUpGoods.price)) {
                holder.view.findViewById<TextView>(R.id.tv_dressup_price).text = dressUpGoods.price + "币"
                holder.view.findViewById<TextView>(R.id.tv_dressup_price).setVisibleOrGoneNonNull(true)

            }else{
                holder.view.findViewById<TextView>(R.id.tv_dressup_price).setVisibleOrGoneNonNull(false)
            }
        } else {
            holder.view.findViewById<TextView>(R.id.tv_dressup_price).setVisibleOrGoneNonNull(false)
        }


        // labelstr is set first, but is_new_status of 1 or more overrides it with "上新" and a pink
        // gradient whatever labelstr holds. Otherwise the three known labels each get their own
        // gradient, and an empty or unknown label is hidden.
        val labelRTV = holder.view.findViewById<RoundTextView>(R.id.tv_dressup_state)
        labelRTV.text = dressUpGoods.labelstr
        if (dressUpGoods.is_new_status >= 1) {
            labelRTV.text = "上新"
            labelRTV.delegate
                    .setGradientColors(
                            ContextCompat.getColor(context, R.color.color_ff97ae),
                            ContextCompat.getColor(context, R.color.color_ff567b)
                    )
            labelRTV.setVisibleOrGoneNonNull(true)
        } else if (TextUtils.isEmpty(dressUpGoods.labelstr)) {
            labelRTV.setVisibleOrGoneNonNull(false)
        } else if (TextUtils.equals(dressUpGoods.labelstr, "推荐")) {
            labelRTV.delegate
                    .setGradientColors(
                            ContextCompat.getColor(context, R.color.color_b08aff),
                            ContextCompat.getColor(context, R.color.color_9a62e9)
                    )
            labelRTV.setVisibleOrGoneNonNull(true)
        } else if (TextUtils.equals(dressUpGoods.labelstr, "特价")) {
            labelRTV.delegate
                    .setGradientColors(
                            ContextCompat.getColor(context, R.color.color_b4de2b),
                            ContextCompat.getColor(context, R.color.color_8ac11f)
                    )
            labelRTV.setVisibleOrGoneNonNull(true)
        } else if (TextUtils.equals(dressUpGoods.labelstr, "热门")) {
            labelRTV.delegate
                    .setGradientColors(
                            ContextCompat.getColor(context, R.color.color_ff8071),
                            ContextCompat.getColor(context, R.color.color_f54f43)
                    )
            labelRTV.setVisibleOrGoneNonNull(true)
        } else {
            labelRTV.setVisibleOrGoneNonNull(false)
        }

        // A missing or empty background falls back to a flat colour. Otherwise the cover
        // background is replaced only when the Glide load succeeds. A recycled holder's earlier
        // cover, image and first bubble loads are cancelled first, so their late results cannot
        // replace this item's.
        holder.coverTarget?.let { Glide.with(context).clear(it) }
        holder.imageTarget?.let { Glide.with(context).clear(it) }
        // Reset before the background check, so a card without a background holds no stale target
        // for the next bind to clear.
        holder.coverTarget = null
        if (dressUpGoods.background == null || TextUtils.isEmpty(dressUpGoods.background)) {
            holder.view.findViewById<ConstraintLayout>(R.id.cl_dressup_cover)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.color_e9eaeb))
        } else {
            // The "_s" suffix goes before the file name's last dot, so "cover.png" is loaded as
            // "cover_s.png"; a file name without a dot is loaded as it is. The result is logged and
            // then handed to Glide.
            val index = dressUpGoods.background.lastIndexOf(".")
            val s = if (index <= dressUpGoods.background.lastIndexOf("/")) dressUpGoods.background else dressUpGoods.background.replaceRange(
                    index,
                    (index + 1),
                    "_s."
            )
            LogUtil2.error("dressup  背景url$s")
            holder.coverTarget = Glide.with(context)
                    .load(s)
                    .into(
                            CoverDrawableTarget(
                                    holder
                            )
                    )
        }

        // Tab 1 shows the signed-in user's avatar at 52dp under the item's SVGA frame.
        // headframeFullUrl is used when present, otherwise frame_id is passed to the same loader.
        if (tabId == 1) {
            holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width =
                    dpToPxInt(context, 52)
            holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.height =
                    dpToPxInt(context, 52)

            if (TextUtils.isEmpty(dressUpGoods.headframeFullUrl)) {
                SvgaAnimationLoader.getInstance().playSvgaAsync(
                        holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame),
                        dressUpGoods.frame_id
                )
            } else {
                SvgaAnimationLoader.getInstance().playSvgaAsync(
                        holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame),
                        dressUpGoods.headframeFullUrl
                )
            }

            // With no signed-in user the avatar load is skipped, and the view keeps whatever it
            // last showed.
            AppGlobals.userInfo?.let {
                GlideImageLoader.loadImageNoTransition(
                        context,
                        it.avatarUrl120,
                        holder.view.findViewById(R.id.iv_dressup_cover),
                        R.drawable.badge_placeholder
                )
            }

        } else if (tabId == 3) {

            // imgurl is preferred over url. The target is stored so the next bind can cancel this
            // load.
            holder.imageTarget = Glide.with(context).asBitmap()
                    .load(
                            if (TextUtils.isEmpty(dressUpGoods.imgurl)) dressUpGoods.url
                            else dressUpGoods.imgurl
                    )
                    .placeholder(R.drawable.badge_placeholder)
                    .error(R.drawable.badge_placeholder)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            // Wide images get the wider slot: a 300x150 bitmap has a ratio of 2.0
                            // and gets 74dp, while a 150x150 bitmap gets 54dp. Only the width
                            // changes; the height comes from the layout.
                            if (resource.width > (resource.height * 1.5)) {
                                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width =
                                        dpToPxInt(context, 74)
                            } else {
                                holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width =
                                        dpToPxInt(context, 54)
                            }
                            holder.view.findViewById<ImageView>(R.id.iv_dressup_cover)
                                    .setImageBitmap(resource)
                        }

                        // Nothing is released here, so the bitmap stays on the view after the load
                        // is cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })

        } else if (tabId == 4) {
            // Tab 4 swaps the nickname for the bubble layout, which bindBubble then fills.
            holder.view.findViewById<TextView>(R.id.tv_nickname).setVisibleOrGoneNonNull(false)
            holder.view.findViewById<View>(R.id.layout_bubble).setVisibleOrGoneNonNull(true)

            bindBubble(dressUpGoods, holder)
        } else if (tabId == 5) {
            // Tab 5 widens the cover to 95dp for the nameplate image, shrinks the frame view to
            // 54dp, and pushes the cover down 12dp. The nameplate frame and image are loaded
            // through Glide into those two views.
            holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width =
                    dpToPxInt(context, 95)
            holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.width =
                    dpToPxInt(context, 54)
            holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.height =
                    dpToPxInt(context, 54)
            (holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams as MarginLayoutParams).topMargin =
                    dpToPxInt(context, 12)

            AppGlobals.userInfo?.let {
                GlideImageLoader.loadDefaultHeadImage(context, it.avatarUrl120, holder.view.findViewById(R.id.iv_dressup_infocard_circle))
            }

            GlideImageLoader.loadUrlImage(
                    context,
                    dressUpGoods.nameplate_frame,
                    holder.view.findViewById(R.id.svga_dressup_frame)
            )

            GlideImageLoader.loadUrlImage(
                    context,
                    dressUpGoods.nameplate_img,
                    holder.view.findViewById(R.id.iv_dressup_cover)
            )
        } else if (tabId == 6) {
            // Tab 6 plays an SVGA animation decoded from imgurl at 60dp. clearsAfterDetached lets
            // the view drop its animation once it leaves the window.
            holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.width =
                    dpToPxInt(context, 60)
            holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame).layoutParams.height =
                    dpToPxInt(context, 60)

            val svgaImageView = holder.view.findViewById<SVGAImageView>(R.id.svga_dressup_frame)
            if (null != svgaImageView) {
                svgaImageView.visibility = View.VISIBLE
                svgaImageView.clearsAfterDetached = true
            }
            val url = dressUpGoods.imgurl
            if (!url.isNullOrEmpty()) {
                // The callback holds the view only through a SoftReference, so a pending decode
                // does not keep a recycled card alive.
                svgaParser.decodeFromURL(
                        URL(dressUpGoods.imgurl),
                        SvgaImageViewCallback(
                                SoftReference<SVGAImageView>(holder.view.findViewById(R.id.svga_dressup_frame))
                        ), null
                )
            }

            AppGlobals.userInfo?.let {
                GlideImageLoader.loadImageNoTransition(
                        context,
                        it.avatarUrl120,
                        holder.view.findViewById(R.id.iv_dressup_infocard_circle),
                        R.drawable.badge_placeholder
                )
            }

        } else {
            // Every other tab shows a 74dp image, with imgurl preferred over url and the
            // placeholder as fallback.
            holder.view.findViewById<ImageView>(R.id.iv_dressup_cover).layoutParams.width =
                    dpToPxInt(context, 74)

            GlideImageLoader.loadImageWithFallbackId(
                    context,
                    if (TextUtils.isEmpty(dressUpGoods.imgurl)) dressUpGoods.url
                    else dressUpGoods.imgurl,
                    holder.view.findViewById(R.id.iv_dressup_cover),
                    R.drawable.badge_placeholder
            )
        }

        // items in the last row of the three-column grid get a bottom margin
        if (position >= if (itemCount % 3 == 0) itemCount - 3 else itemCount - itemCount % 3) {
            (holder.view.layoutParams as MarginLayoutParams).bottomMargin =
                    dpToPxInt(context, 12)
        } else {
            (holder.view.layoutParams as MarginLayoutParams).bottomMargin = 0
        }

        // The lock icon shows for states 0 and 2 and is hidden for every other state.
        holder.view.findViewById<ImageView>(R.id.iv_dressup_locked)
                .setVisibleOrGoneNonNull(dressUpGoods.state == 2 || dressUpGoods.state == 0)

        // position is captured at bind time, so the listener gets the position from the last bind
        // of this view.
        holder.view.setOnClickListener {
            listener?.invoke(dressUpGoods, position)
        }
    }

    /**
     * Bubbles load only when chat_path has at least 5 entries, and entry i goes to child i of the
     * bubble container. An entry is skipped when it is empty or when that child is not an
     * ImageView. Entry 0 is downloaded as a file so BubbleImageTarget can detect a nine-patch, and
     * its target is stored in imageTarget. The other entries load at their original size directly
     * into their ImageView.
     */
    private fun bindBubble(dressUpGoods: DressUpGoods, holder: DressUpViewHolder) {
        dressUpGoods.chat_path?.let { chatPathList ->
            if (chatPathList.size >= 5) {

                chatPathList.forEachIndexed { index, imgUrl ->
                    if (!TextUtils.isEmpty(imgUrl) && holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index) is ImageView) {
                        val mTarget = BubbleImageTarget(
                                index,this@DressUpAdapter,holder
                        )
                        if (index == 0) {
                            holder.imageTarget = Glide.with(context).asFile()
                                    .load(imgUrl)
                                    .placeholder(R.drawable.badge_placeholder)
                                    .error(R.drawable.badge_placeholder)
                                    .into(mTarget)
                        } else {
                            Glide.with(context)
                                    .load(imgUrl)
                                    .override(
                                            Target.SIZE_ORIGINAL,
                                            Target.SIZE_ORIGINAL
                                    )
                                    .placeholder(R.drawable.badge_placeholder)
                                    .error(R.drawable.badge_placeholder)
                                    .into(holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index) as ImageView)
                        }

                    }
                }
            }
        }
    }

    /**
     * Receives the downloaded first bubble file for child index of the bubble container, through
     * the holder that started the load.
     */
    class BubbleImageTarget(private val index: Int, private val adapter: DressUpAdapter, private val holder: DressUpViewHolder) : CustomTarget<File>() {

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            try {
                // use closes the stream once decoding returns. A file that cannot be decoded gives
                // null, which falls through to the else branch and sets a null bitmap.
                val bitmap = FileInputStream(resource).use { BitmapFactory.decodeStream(it) }

                // A bitmap carrying a valid nine-patch chunk becomes a stretchable background.
                // Both the child and the container are set to 78dp wide, and the container to 38dp
                // high, so the bubble shape has room to stretch.
                if (bitmap != null && bitmap.ninePatchChunk != null && NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
                    holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index).layoutParams.width =
                            dpToPxInt(adapter.context, 78)
                    holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).layoutParams.width =
                            dpToPxInt(adapter.context, 78)
                    holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).layoutParams.height =
                            dpToPxInt(adapter.context, 38)
                    // The empty Rect gives the drawable zero padding, so the child's content is
                    // not pushed inward.
                    val draw = NinePatchDrawable(
                            adapter.context.resources,
                            bitmap,
                            bitmap.ninePatchChunk,
                            Rect(),
                            null
                    )
                    holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index).background =
                            draw

                } else {
                    (holder.view.findViewById<ConstraintLayout>(R.id.cl_bubble_container).getChildAt(index) as ImageView).setImageBitmap(
                            bitmap
                    )
                }

            } catch (e: Exception) {
            }
        }

        /**
         * Nothing is undone when the load is cleared; the child keeps its last background or
         * image.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * Sets the downloaded drawable as the card's cover background. onLoadCleared leaves that
     * background in place.
     */
    class CoverDrawableTarget(val holder: DressUpViewHolder) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.view.findViewById<ConstraintLayout>(R.id.cl_dressup_cover)
                    .background = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * Recomputes the shared card width, then rebinds every card so each one takes the new width.
     */
    fun refreshItemWidth() {
        if (context == null) {
            return
        }
        itemWidth = CommonUtils.computeThirdWidth(context)
        notifyDataSetChanged()
    }
}
