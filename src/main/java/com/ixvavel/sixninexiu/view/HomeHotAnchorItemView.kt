/*
 * Shows an anchor card in the item_cow_live layout. bindData forwards a non-null AnchorInfo to
 * bindAnchor. bindAnchor wires a click on the whole view to the callback, then fills the text and
 * cover through setAnchorInfo.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import kotlinx.android.synthetic.main.item_cow_live.view.*
import kotlin.random.Random

class HomeHotAnchorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 初始化布局
    init {
        LayoutInflater.from(context).inflate(R.layout.item_cow_live, this)
    }

    private fun bindAnchor(data: AnchorInfo, onClick: ((AnchorInfo) -> Unit)? = null) {
        // Each bind replaces the previous listener. A null callback leaves the view clickable, but
        // a tap does nothing.
        setOnClickListener {
            onClick?.invoke(data)
        }

        setAnchorInfo(data)
    }

    @SuppressLint("SetTextI18n")
    private fun setAnchorInfo(anchor: AnchorInfo){
        // A new random count between 5000 and 9000 inclusive is drawn on every bind, so rebinding
        // the same anchor shows a different number.
        tv_cow_live_count.text = (5000..9000).random(Random).toString()
        // A null city or nickname is shown as empty text.
        tv_home_sign.text = anchor.city.orEmpty()
        tv_cow_name.text = anchor.nickname.orEmpty()
        GlideImageLoader.loadRoundedAdvertiseBanner(
            context,
            anchor.phonehallposter,
            18,
            iv_cow_cover
        )
    }

    /**
     * Only info and onClick are used. A null info leaves the previous content and click listener
     * in place.
     */
    fun bindData(info: AnchorInfo?, index: Int, imageViewHeight: Int, isAnchorBanner: Boolean = false, isShowRedPack: Boolean = true, onClick: ((AnchorInfo) -> Unit)? = null){
        info?.let {
            bindAnchor(it, onClick)
        }
    }
}
