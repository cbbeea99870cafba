/*
 * PopupStateBuilder gathers settings through plain setters, and applyTo pushes them into a
 * PopupState, whose setters write straight onto the shared PopupWindow; PopupState keeps only the
 * content view, for callers that look up children in it. applyTo sets the view, size, optional
 * animation, optional dim, focus and touch in that order. The dim changes the host activity's
 * window, not the popup.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The content and window settings of an AnchoredPopup, filled from a PopupStateBuilder: the
 * content view (given or inflated from a layout), size, animation, focus and touch, and the dim
 * of the activity behind it.
 */
class PopupState(private val context: Context, private val popupWindow: PopupWindow) {

    private var popupView: View? = null

    fun getPopupView(): View? = popupView

    fun setView(layoutResId: Int) {
        // 0 means no layout, so the current view stays.
        if (layoutResId == 0) return
        // Inflated with no parent, so the layout root's own size params are not applied; setSize
        // sets the window size.
        setView(LayoutInflater.from(context).inflate(layoutResId, null))
    }

    fun setView(view: View?) {
        popupView = view
        popupWindow.contentView = view
    }

    fun setSize(width: Int, height: Int) {
        // 0 means wrap content: setSize(0, 400) gives a wrap-content width and a height of 400px.
        popupWindow.width = if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width
        popupWindow.height = if (height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else height
    }

    fun setAnimationStyle(animationStyle: Int) {
        popupWindow.animationStyle = animationStyle
    }

    /**
     * Alpha of the activity window behind the popup: 1.0 clear, lower is darker.
     */
    fun setBackgroundAlpha(alpha: Float) {
        // Does nothing when the context is not an Activity; the alpha stays on the activity window
        // until something sets it again.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }

    fun setTouchable(touchable: Boolean) {
        popupWindow.isTouchable = touchable
    }

    fun setFocusable(focusable: Boolean) {
        popupWindow.isFocusable = focusable
        // Focus and outside touch are set together, and a transparent background drawable is set
        // with them on each call.
        popupWindow.isOutsideTouchable = focusable
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    class PopupStateBuilder(private val context: Context) {
        private var layoutResId = 0
        private var view: View? = null
        private var width = 0
        private var height = 0
        /**
         * When false, applyTo leaves the window's animation style as it was.
         */
        private var showAnimation = false
        private var animationStyle = 0
        private var showBackground = false
        /**
         * Used only when showBackground is true; 1.0 leaves the activity undimmed.
         */
        private var backgroundLevel = 1.0f
        private var focusable = true
        private var touchable = true

        fun getContext(): Context = context

        fun getLayoutResId(): Int = layoutResId

        fun setLayoutResId(layoutResId: Int) {
            this.layoutResId = layoutResId
        }

        fun setView(view: View?) {
            this.view = view
        }

        fun setWidth(width: Int) {
            this.width = width
        }

        fun setHeight(height: Int) {
            this.height = height
        }

        fun setShowAnimation(showAnimation: Boolean) {
            this.showAnimation = showAnimation
        }

        fun setAnimationStyle(animationStyle: Int) {
            this.animationStyle = animationStyle
        }

        fun setShowBackground(showBackground: Boolean) {
            this.showBackground = showBackground
        }

        fun setBackgroundLevel(backgroundLevel: Float) {
            this.backgroundLevel = backgroundLevel
        }

        fun setFocusable(focusable: Boolean) {
            this.focusable = focusable
        }

        fun setTouchable(touchable: Boolean) {
            this.touchable = touchable
        }

        fun applyTo(state: PopupState) {
            // A given view wins over the layout id.
            if (view != null) state.setView(view) else state.setView(layoutResId)
            state.setSize(width, height)
            if (showAnimation) state.setAnimationStyle(animationStyle)
            if (showBackground) state.setBackgroundAlpha(backgroundLevel)
            state.setFocusable(focusable)
            state.setTouchable(touchable)
        }
    }
}
