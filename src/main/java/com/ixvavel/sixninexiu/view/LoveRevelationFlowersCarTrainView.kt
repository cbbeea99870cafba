/*
 * Shows one entry of the flowers car train: the anchor's circular head and name, plus the head of
 * the first knight if there is one. A null entry changes nothing, and missing fields leave their
 * views as they were.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LoveRevelationFlowersCar
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class LoveRevelationFlowersCarTrainView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(mContext).inflate(R.layout.view_love_revelation_flowers_car_train, this)
    }

    fun setData(loveRevelationFlowersCar: LoveRevelationFlowersCar?) {
        if(loveRevelationFlowersCar != null) {
            // Only knight[0] is used, so an empty or null list leaves the user head image as it
            // was.
            if(loveRevelationFlowersCar.knight != null && loveRevelationFlowersCar.knight!!.isNotEmpty()) {
                GlideImageLoader.loadCircleImage(mContext, loveRevelationFlowersCar.knight!!.get(0)?.userHead, findViewById<CircleImageFrameView>(R.id.userhead))
            }
            GlideImageLoader.loadCircleImage(mContext, loveRevelationFlowersCar.anchorHead, findViewById<CircleImageFrameView>(R.id.anchorHead))
            findViewById<TextView>(R.id.anchorheadName).text = loveRevelationFlowersCar.anchorName
        }
    }
}
