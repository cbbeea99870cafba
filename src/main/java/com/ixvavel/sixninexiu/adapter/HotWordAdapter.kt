/*
 * Binds each HotWord to an inflated item_hotword_room row, showing either its chatWord text or an
 * image that Glide fetches from imgsrc. For images, the row's view tag holds the requested URL, so
 * a late bitmap for a row that has since been rebound is ignored. Spacing depends on position: the
 * first row gets a wider start margin and the last row gets end padding, and these are set again
 * on every bind because rows are reused. Clicks are forwarded to itemClickListener, which callers
 * assign after construction.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.HotWord
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class HotWordAdapter(val context: Context, val type: Int, val hotwordList: ArrayList<HotWord>):
        RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder>() {
    /**
     * Receives the position captured when the row was bound, together with its HotWord; while it
     * is null, clicks do nothing.
     */
    var itemClickListener:((position: Int , word: HotWord)->Unit)? = null
    override fun onBindViewHolder(holder: HotWordViewHolder, position: Int) {
        val hotWord = hotwordList[position]
        // Only types 0 and 1 are handled, so any other value leaves the text, image and tag as the
        // recycled view last had them.
        when(hotWord.type){
            0->{//热词，不是图片
                holder.view.findViewById<RoundTextView>(R.id.tv_hot_word)?.setVisibleOrGoneNonNull(true)
                holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.setVisibleOrGoneNonNull(false)
                holder.view.findViewById<RoundTextView>(R.id.tv_hot_word)?.text = hotWord.chatWord
                // Clearing the tag means a Glide load still pending from an earlier image binding
                // of this recycled view fails the check in onResourceReady and drops its bitmap.
                holder.view.tag = null
            }
            1->{//图片
                holder.view.findViewById<RoundTextView>(R.id.tv_hot_word)?.setVisibleOrGoneNonNull(false)
                holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.setVisibleOrGoneNonNull(true)
                // The tag records which image this view now wants, so a late callback for an older
                // URL can tell that it is stale.
                holder.view.tag = hotWord.imgsrc
                Glide.with(holder.view).asBitmap().load(hotWord.imgsrc).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (holder.view.tag != hotWord.imgsrc) return
                        // Height is fixed at 30dp and width keeps the bitmap's aspect ratio: a
                        // 120x60 bitmap, with 30dp as 90px, gives 90*120/60 = 180px wide.
                        val width = context.dpToPxInt(30).toDouble() * resource.width / resource.height
                        holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.layoutParams?.width = width.toInt()
                        holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.layoutParams?.height = context.dpToPxInt(30)
                        holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.setImageBitmap(resource)
                    }
                })
            }
        }
        // Reset first, because a recycled view may still carry the 12dp end padding given to the
        // last row.
        holder.view.setPadding(0,0,0,0)
        // The first row gets a 12dp start margin and later rows get 4dp, so the lead-in is wider
        // than the gaps between items.
        if (position == 0){
            holder.view.findViewById<RoundTextView>(R.id.tv_hot_word)?.let{
                // If the layout params are not ConstraintLayout params, the cast fails inside
                // runCatching and the margin is left unchanged.
                runCatching {
                    (it.layoutParams as ConstraintLayout.LayoutParams).marginStart = it.context.dpToPxInt(12)
                }
            }
            holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.let{
                runCatching {
                    (it.layoutParams as ConstraintLayout.LayoutParams).marginStart = it.context.dpToPxInt(12)
                }
            }
        }else{
            // Only the last row gets 12dp end padding; with a single item, the position 0 branch
            // wins and no end padding is applied.
            if (position == hotwordList.size-1){
                runCatching {
                    holder.view.setPadding(0,0,holder.view.context.dpToPxInt(12),0)
                }
            }
            holder.view.findViewById<RoundTextView>(R.id.tv_hot_word)?.let{
                runCatching {
                    (it.layoutParams as ConstraintLayout.LayoutParams).marginStart = it.context.dpToPxInt(4)
                    (it.layoutParams as ConstraintLayout.LayoutParams).marginEnd = it.context.dpToPxInt(0)
                }
            }
            holder.view.findViewById<ImageView>(R.id.iv_hot_word)?.let{
                runCatching {
                    (it.layoutParams as ConstraintLayout.LayoutParams).marginStart = it.context.dpToPxInt(4)
                    (it.layoutParams as ConstraintLayout.LayoutParams).marginEnd = it.context.dpToPxInt(0)
                }
            }
        }
        holder.view.setOnClickListener {
            itemClickListener?.invoke(position,hotWord)
        }


    }

    override fun getItemCount(): Int {
        return hotwordList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordViewHolder {
        return HotWordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hotword_room, parent, false))
    }


    class HotWordViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
