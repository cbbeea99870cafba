/*
 * Shows a row of daily sign-in rewards, each with a day title, a reward icon, reward text and a
 * state taken from a status map. Each status is looked up by the 1-based day number, and a missing
 * status counts as 2. The status chooses the result button image and whether the icon background
 * keeps rotating. Only the item at the status map's last index can show the highlight and the SVGA
 * stroke animation. updateData replaces both sources without notifying the adapter.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.viewholder.SignDayViewHolder
import com.ixvavel.sixninexiu.bean.SignGiftData
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.view.VoiceSouceSVGView

class SignDayAdapter(
    private var context: Context,
    signGiftInfo: ArrayList<SignGiftData>?,
    list: Map<String, Int>?,
    onRecyclerViewItemClick: OnItemClickListener
) : RecyclerView.Adapter<SignDayViewHolder>(){
    private var signDatas: List<SignGiftData>? = signGiftInfo
    private var statusMap: Map<String, Int>? = list
    private var onItemClickListener: OnItemClickListener? = onRecyclerViewItemClick

    /**
     * The array is indexed by digit value, so only day numbers 0 to 9 map to a title; any other
     * number indexes outside the array and throws.
     */
    var chineseDigits = charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九')
    private fun formatDayTitle(number: Int): String {
        return String.format("第%c天", chineseDigits[number])
    }

    /**
     * A null map and a missing key both give defaultValue.
     */
    private fun getStatusOrDefault(map: Map<String, Int>?, key: String, defaultValue: Int): Int {
        return if (map == null) defaultValue else map.getOrElse(key) { defaultValue }
    }

    private fun applyLeftMargin(position: Int, holder: SignDayViewHolder) {
        holder.view?.let { view ->
            val params = view.layoutParams as RecyclerView.LayoutParams
            // Position 4 gets a left margin of half the item width plus 2dp, e.g. a width of 200px
            // gives 100px plus 2dp in px; every other position is reset to 0 because holders are
            // recycled.
            if (position == 4) {
                params.leftMargin = params.width / 2 + AppUtils.dpToPxOrDefault(context, 2f)
            } else {
                params.leftMargin = 0
            }
        }
    }


    override fun onBindViewHolder(holder: SignDayViewHolder, position: Int) {
        // Binding stops when there is no data or the position lies past its end.
        signDatas?.let { signGiftDatas ->
            if(position >= signGiftDatas.size){
                return
            }
        } ?: return
        val signGiftData = signDatas?.get(position)
        applyLeftMargin(position, holder)
        // A null item or day falls back to 0.
        holder.dayIdText?.text = formatDayTitle(signGiftData?.day ?: 0)
        BitmapLoader.loadImageDefaultCache(context, signGiftData?.pic, holder.awardIcon)
        // A gift shows its num with the count suffix; otherwise a non-empty days shows with the
        // day suffix, then a non-empty unit is appended to num, and otherwise num is shown alone.
        var signAwardText = if (TextUtils.equals(
                signGiftData?.type,
                "gift"
            )
        ) signGiftData?.num + "个" else if (!TextUtils.isEmpty(
                signGiftData?.days
            )
        ) signGiftData?.days + "天" else if (!TextUtils.isEmpty(
                signGiftData?.unit
            )
        ) signGiftData?.num?.toString() + signGiftData?.unit else signGiftData?.num?.toString()
        holder.awardText?.text = signAwardText

        // Position 0 reads key "1"; a missing key or a null map gives 2.
        val status = getStatusOrDefault(statusMap, (position + 1).toString(), 2)

        // Only index statusMap.size - 1 can be highlighted, and only with status 2; e.g. a map of
        // 3 entries highlights position 2, and a null map highlights position 0.
        if (position == (statusMap?.size ?: 1) - 1) {
            if (status == 2) {
                holder.selectBg?.visibility = View.VISIBLE
                holder.strokeView?.visibility = View.VISIBLE
                holder.strokeView?.setLoop(0)
                startStrokeAnimation(holder.strokeView)
            } else {
                holder.selectBg?.visibility = View.GONE
                holder.strokeView?.visibility = View.GONE
                stopStrokeAnimation(holder.strokeView)
            }
        } else {
            holder.selectBg?.visibility = View.GONE
            holder.strokeView?.visibility = View.GONE
            stopStrokeAnimation(holder.strokeView)
        }

        // Status 1 or -1 shows the over-sign image, 0 shows the buy-day image, and any other value
        // hides the button.
        if (status == 1 || status == -1) {
            holder.signResultButton?.visibility = View.VISIBLE
            holder.signResultButton?.setImageResource(R.drawable.ic_sign_over_sign)
        } else if (status == 0) {
            holder.signResultButton?.visibility = View.VISIBLE
            holder.signResultButton?.setImageResource(R.drawable.ic_sign_buy_day)
        } else {
            holder.signResultButton?.visibility = View.GONE
        }

        // Statuses other than 1 and -1 start a new endless rotation of the icon background about
        // its centre, one turn per 8000 ms at constant speed.
        if (status == 1 || status == -1) {
            holder.awardIconBg?.clearAnimation()
        } else {
            var animation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            animation.duration = 8000
            animation.fillAfter = false
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.RESTART
            animation.interpolator = LinearInterpolator()
            holder.awardIconBg?.startAnimation(animation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignDayViewHolder {
        // The click listener is handed to each holder, which handles item clicks.
        return SignDayViewHolder(
            LayoutInflater.from(context).inflate(R.layout.sign_day_new_cell, parent, false),
            onItemClickListener
        )

    }

    override fun getItemCount(): Int {
        return signDatas?.size ?: 0
    }

    /**
     * Only the data and status references are swapped; nothing redraws until the caller notifies
     * the adapter.
     */
    fun updateData(mSignDatas: List<SignGiftData>?, map: Map<String, Int>?) {
        signDatas = mSignDatas
        statusMap = map
    }

    /**
     * Plays the sign_new_stroke.svga asset on the stroke view; a null view does nothing.
     */
    fun startStrokeAnimation(svgSign: VoiceSouceSVGView?) {
        svgSign?.startPlay("sign_new_stroke.svga")
    }

    fun stopStrokeAnimation(svgSign: VoiceSouceSVGView?) {
        svgSign?.stopPlay()
    }
}
