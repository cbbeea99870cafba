/*
 * A draggable overlay that shows a celebration party's progress as a vertical fill bar, a point
 * label and up to six level dots. The layout is inflated into this view itself. The bottom image
 * toggles a group of progress views, and the hide image hands the click to whoever set blockClick.
 * updateProgress must run after layout, because it sizes the fill from the measured height of the
 * background image. Views are looked up by id on every call instead of being cached, so the layout
 * must contain all the ids used here.
 */
package com.ixvavel.sixninexiu.common.party

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.ConstraintDragLayout
import com.ixvavel.sixninexiu.view.RoundCornerImageView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class CelebrationPartyProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintDragLayout(context, attrs) {

    /**
     * Invoked when the hide button is tapped. This view does not hide itself, so the owner decides
     * what happens.
     */
    var blockClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_party_progress_view, this)
        // Flips the progress group between visible and gone. Any state other than VISIBLE counts
        // as hidden, so the group is shown.
        findViewById<ImageView>(R.id.ivBottom).setOnClickListener {
            val group = findViewById<Group>(R.id.groupCelebrationProgress)
            if (group != null && group.visibility == View.VISIBLE) {
                group.setVisibleOrGoneNonNull(false)
            } else {
                group.setVisibleOrGoneNonNull(true)
            }
        }
        // Null means taps on the hide icon do nothing.
        findViewById<ImageView>(R.id.ivHide).setOnClickListener {
            blockClick?.invoke()
        }
    }


    /**
     * percentFloat is a fraction from 0 to 1, not a percentage. point is shown as given, and level
     * colours the dots.
     */
    fun updateProgress(percentFloat: Float, point: String, level: Int?) {
        // A zero percentage is raised to 1% so that a thin sliver of the fill stays visible
        // instead of collapsing to nothing.
        val realPercent = if (percentFloat == 0f) 0.01f else percentFloat
        val height = findViewById<ImageView>(R.id.imageView23).height
        // The empty part is truncated with toInt, which makes the filled part round up. For
        // example, height 100 and percentFloat 0.5 give 100 - 50 = 50 px. Before the first layout
        // the height is 0, so the fill is 0 px.
        val realHeight = height - (height * (1 - realPercent)).toInt()
        val v = findViewById<RoundCornerImageView>(R.id.imageView30)
        // The fill image is resized to the background's width and the computed height. Assigning
        // layoutParams again triggers a new layout pass.
        val params = v.layoutParams as ConstraintLayout.LayoutParams
        params.height = realHeight
        params.width = findViewById<ImageView>(R.id.imageView23).width
        findViewById<RoundCornerImageView>(R.id.imageView30).layoutParams = params
        findViewById<RoundCornerImageView>(R.id.imageView30).postInvalidate()
        findViewById<TextView>(R.id.tvPartyPoint).text = point
        // Dots 1 through level are set to the white point image. Levels outside 1–6, including
        // null, change nothing, and no branch sets a dot back to another image.
        when (level) {
            1 -> {
                findViewById<ImageView>(R.id.ivPoint1).setImageResource(R.drawable.party_progress_white_point)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivPoint1).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint2).setImageResource(R.drawable.party_progress_white_point)
            }
            3 -> {
                findViewById<ImageView>(R.id.ivPoint1).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint2).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint3).setImageResource(R.drawable.party_progress_white_point)
            }
            4 -> {
                findViewById<ImageView>(R.id.ivPoint1).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint2).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint3).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint4).setImageResource(R.drawable.party_progress_white_point)
            }
            5 -> {
                findViewById<ImageView>(R.id.ivPoint1).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint2).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint3).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint4).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint5).setImageResource(R.drawable.party_progress_white_point)
            }
            6 -> {
                findViewById<ImageView>(R.id.ivPoint1).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint2).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint3).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint4).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint5).setImageResource(R.drawable.party_progress_white_point)
                findViewById<ImageView>(R.id.ivPoint6).setImageResource(R.drawable.party_progress_white_point)
            }
        }
    }

}
