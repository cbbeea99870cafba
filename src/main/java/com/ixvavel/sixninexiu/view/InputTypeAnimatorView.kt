/*
 * A compact selector that shows one of three labelled input types and, when tapped, slides the
 * other two labels open by animating their widths from zero. The collapsed state keeps the
 * unselected labels in the layout at width zero rather than hiding them. The shared `expanded`
 * flag decides what a tap means: while collapsed, any tap only expands; while expanded, a tap
 * records the type, recolours the labels, notifies `choseTypeCallback` and collapses. `selectType`
 * sets the state directly with no animation and no callback.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class InputTypeAnimatorView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Invoked only from a user tap while expanded, before the collapse animation starts;
     * `selectType` never calls it.
     */
    var choseTypeCallback: ((type: Int)->Unit)? = null
    /**
     * Written by `selectType` and `chooseType`. `collapse` and `expand` read it to pick which two
     * labels to animate.
     */
    var currentType: Int = TYPE_PUBLIC
        private set
    private var expanded = false

    /**
     * Label width of 51 dp converted to pixels, e.g. density 3.0 gives 153 px. Both the static
     * layout and the expand animation target this value.
     */
    private val viewWidth by lazy {
        (51 * context.resources.displayMetrics.density).toInt()
    }

    init {
        // Attaching to `this` makes the inflated labels and arrow children of this layout, so the
        // later `findViewById` calls resolve.
        LayoutInflater.from(context).inflate(R.layout.view_input_type, this, true)
    }

    private val titles = arrayOf("公屏", "飞屏", "广播")

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.tv1).text = titles[0]
        findViewById<TextView>(R.id.tv2).text = titles[1]
        findViewById<TextView>(R.id.tv3).text = titles[2]

        findViewById<TextView>(R.id.tv1).setOnClickListener { chooseType(TYPE_PUBLIC) }
        findViewById<TextView>(R.id.tv2).setOnClickListener { chooseType(TYPE_FLY) }
        findViewById<TextView>(R.id.tv3).setOnClickListener { chooseType(TYPE_BROADCAST) }
        // Starts collapsed on `TYPE_PUBLIC` with the spread arrow.
        selectType()
    }

    /**
     * Widths change at once rather than animating. A value outside the three constants still sets
     * `currentType` but leaves widths unchanged.
     */
    fun selectType(type: Int = TYPE_PUBLIC) {
        currentType = type
        when (type) {
            TYPE_BROADCAST -> showOnly(findViewById(R.id.tv3), findViewById(R.id.tv2), findViewById(R.id.tv1))
            TYPE_FLY -> showOnly(findViewById(R.id.tv2), findViewById(R.id.tv3), findViewById(R.id.tv1))
            TYPE_PUBLIC -> showOnly(findViewById(R.id.tv1), findViewById(R.id.tv3), findViewById(R.id.tv2))
        }
        findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_spread)
        expanded = false
    }

    private fun chooseType(choseType: Int) {
        // While collapsed, only the selected label has width, so this branch is reached by tapping
        // it.
        if(expanded) {
            currentType = choseType
            highlightSelected()
            choseTypeCallback?.invoke(currentType)
            // `collapse` runs after `currentType` changes. Example: expanded on PUBLIC, the user
            // taps `tv2`. FLY becomes current, `tv3` and `tv1` shrink, and `tv2` keeps
            // `viewWidth`.
            collapse()
        } else {
            expand()
        }
    }

    /**
     * The current label is white and the other two use `color_999999`.
     */
    private fun highlightSelected() {
        when (currentType) {
            TYPE_BROADCAST -> {
                findViewById<TextView>(R.id.tv3).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<TextView>(R.id.tv2).setTextColor(resources.getColor(R.color.color_999999))
            }
            TYPE_FLY -> {
                findViewById<TextView>(R.id.tv2).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<TextView>(R.id.tv3).setTextColor(resources.getColor(R.color.color_999999))
            }
            TYPE_PUBLIC -> {
                findViewById<TextView>(R.id.tv1).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv2).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<TextView>(R.id.tv3).setTextColor(resources.getColor(R.color.color_999999))
            }
        }
    }

    private fun showOnly(viewVisible: TextView, view1: TextView, view2: TextView) {
        highlightSelected()
        setViewShown(viewVisible,true)
        setViewShown(view1, false)
        setViewShown(view2, false)
    }

    private fun setViewShown(view: View, isShow: Boolean) {
        // Reassigning the params object makes the view lay out again with the new width.
        val param = view.layoutParams
        param.width = if (isShow) viewWidth else 0
        view.layoutParams = param
    }

    /**
     * Animates away the two labels that differ from the current type. It can also be called from
     * outside to close the selector.
     */
    fun collapse() {
        when(currentType) {
            TYPE_BROADCAST -> collapseViews(findViewById<TextView>(R.id.tv2), findViewById<TextView>(R.id.tv1))
            TYPE_FLY -> collapseViews(findViewById<TextView>(R.id.tv3), findViewById<TextView>(R.id.tv1))
            TYPE_PUBLIC -> collapseViews(findViewById<TextView>(R.id.tv3), findViewById<TextView>(R.id.tv2))
        }
        expanded = false
    }

    private fun expand() {
        when(currentType) {
            TYPE_BROADCAST -> expandViews(findViewById<TextView>(R.id.tv2), findViewById<TextView>(R.id.tv1))
            TYPE_FLY ->  expandViews(findViewById<TextView>(R.id.tv3), findViewById<TextView>(R.id.tv1))
            TYPE_PUBLIC -> expandViews(findViewById<TextView>(R.id.tv3), findViewById<TextView>(R.id.tv2))
        }
        expanded = true
    }

    private fun collapseViews(view1: View, view2: View){
        shrinkView(view1)
        shrinkView(view2)
        updateArrow(false)
    }

    private fun expandViews(view1: View, view2: View){
        expandView(view1)
        expandView(view2)
        updateArrow(true)
    }

    private fun updateArrow(isSpread: Boolean) {
        if (isSpread) {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_shrink)
        } else {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_spread)
        }
    }

    private fun shrinkView(view: View, end: ((view: View)->Unit)? = null) {
        // Starting from the present width lets a label that is still opening shrink from where it
        // is.
        val valueAnimator = ValueAnimator.ofInt(view.layoutParams.width, 0)
        valueAnimator.addUpdateListener(WidthUpdateListener(valueAnimator, view, end))
        with(valueAnimator) {
            interpolator = AccelerateDecelerateInterpolator()
            duration = InputTypeAnimatorView.DURATION
            setTarget(view)
            start()
        }
    }

    private fun expandView(view: View, end: ((view: View)->Unit)? = null) {
        // Always starts at 0, even if the label is partly visible.
        val valueAnimator = ValueAnimator.ofInt(0, viewWidth)
        valueAnimator.addUpdateListener {
            val value = valueAnimator.animatedValue as? Int ?: 0
            with(view.layoutParams) {
                width = value
                view.layoutParams = this
            }
            // `end` fires once the final frame equals `viewWidth`. Every shown call passes no
            // `end`.
            if (value == viewWidth) {
                end?.invoke(view)
            }
        }
        with(valueAnimator) {
            interpolator = AccelerateDecelerateInterpolator()
            duration = InputTypeAnimatorView.DURATION
            setTarget(view)
            start()
        }
    }

    /**
     * Reads the value from the animator captured at construction, which is the same one it is
     * registered on.
     */
    private class WidthUpdateListener(
            private val valueAnimator: ValueAnimator,
            private val view: View,
            private val end: ((view: View)->Unit)?
    ) :ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val value = valueAnimator.animatedValue as? Int ?: 0
            with(view.layoutParams) {
                width = value
                view.layoutParams = this
            }
            // Mirrors `expandView`: the finish hook fires when the width reaches 0.
            if(value == 0) {
                end?.invoke(view)
            }
        }
    }

    companion object {
        /**
         * Animation length in milliseconds.
         */
        const val DURATION = 200L

        /**
         * The three values match `tv1`, `tv2`, `tv3` and the `titles` indices 0 to 2.
         */
        const val TYPE_PUBLIC = 0
        const val TYPE_FLY = 1
        const val TYPE_BROADCAST = 2
    }
}
