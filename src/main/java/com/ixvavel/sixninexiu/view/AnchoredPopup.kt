/*
 * Shows a PopupWindow whose content view and settings are held by a PopupState helper created with
 * the popup. The nested Builder records options in a PopupStateBuilder. build copies those options
 * onto the helper, passes the view to an optional listener and measures it. Width and height come
 * from that measured size, and the show methods use them to place the popup against an anchor's
 * screen position.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

class AnchoredPopup(context: Context) : PopupWindow(context) {
    val context: Context
    var helper: PopupState? = null

    fun showAboveAnchor(anchor: View) {

        var loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        // x puts the popup's center on the anchor's left edge, and y puts its bottom on the
        // anchor's top. For example, an anchor at (300, 800) with a 200x100 view gives (200, 700).
        // An unmeasured view gives 0 for both sizes.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] - width / 2, loc[1] - height)
    }

    override fun dismiss() {
        super.dismiss()
        if (helper != null) {
            helper!!.setBackgroundAlpha(1.0f)
        }
    }


    interface ContentViewListener {
        fun onContentViewReady(v: View?, layoutResId: Int)
    }

    fun showAboveAnchorWithOffset(anchor: View) {
        var loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        showAtLocation(
            anchor,
            Gravity.NO_GRAVITY,
            loc[0] - dpToPxInt(context, 7),
            loc[1] - dpToPxInt(context, 35)
        )
    }

    /**
     * Returns 0 when there is no helper or popup view; otherwise it returns the view's measured
     * height.
     */
    override fun getHeight(): Int {
        return if (helper == null || helper!!.getPopupView() == null) 0 else helper!!.getPopupView()!!.measuredHeight
    }

    override fun getWidth(): Int {
        return if (helper == null || helper!!.getPopupView() == null) 0 else helper!!.getPopupView()!!.measuredWidth
    }

    class Builder(context: Context) {
        private val helperBuilder: PopupState.PopupStateBuilder
        private var listener: ContentViewListener? = null
        /**
         * Options are applied before the listener sees the view, and the view is measured last, so
         * changes the listener makes are included.
         */
        fun build(): AnchoredPopup {
            val popup = AnchoredPopup(helperBuilder.getContext())
            if (popup.helper != null) {
                helperBuilder.applyTo(popup.helper!!)
            }
            // The listener runs only for a layout resource: setContentView resets the id to 0.
            if (listener != null && helperBuilder.getLayoutResId() != 0) {
                listener!!.onContentViewReady(popup.helper?.getPopupView(), helperBuilder.getLayoutResId())
            }
            if (popup.helper?.getPopupView() != null) {
                measureUnspecified(popup.helper!!.getPopupView()!!)
            }
            return popup
        }

        fun setAnimationStyle(animationStyle: Int): Builder {
            helperBuilder.setShowAnimation(true)
            helperBuilder.setAnimationStyle(animationStyle)
            return this
        }

        fun setDimLevel(dimLevel: Float): Builder {
            helperBuilder.setShowBackground(true)
            helperBuilder.setBackgroundLevel(dimLevel)
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            helperBuilder.setFocusable(focusable)
            return this
        }

        fun setTouchable(touchable: Boolean): Builder {
            helperBuilder.setTouchable(touchable)
            return this
        }

        /**
         * setContentLayout and setContentView clear each other, so the last one called decides the
         * content.
         */
        fun setContentLayout(layout: Int): Builder {
            helperBuilder.setView(null)
            helperBuilder.setLayoutResId(layout)
            return this
        }

        fun setContentView(v: View): Builder {
            helperBuilder.setView(v)
            helperBuilder.setLayoutResId(0)
            return this
        }

        fun setOnContentViewListener(listener: ContentViewListener?): Builder {
            this.listener = listener
            return this
        }

        fun setSize(width: Int, height: Int): Builder {
            helperBuilder.setWidth(width)
            helperBuilder.setHeight(height)
            return this
        }

        init {
            helperBuilder = PopupState.PopupStateBuilder(context)
        }
    }

    init {
        this.context = context
        helper = PopupState(context, this)
    }
}
