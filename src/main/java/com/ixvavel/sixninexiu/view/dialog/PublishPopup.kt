/*
 * Shows a 122 by 54 dp publish menu whose entries pass a type constant to the optional listener
 * and then close the popup. showAtAnchor first dims the host activity by adding a translucent
 * black drawable to the window root's overlay, then drops the menu below the anchor. The dismiss
 * listener clears that overlay. Calling showAsDropDown directly skips the dim, while dismissal
 * still clears the overlay. At construction the divider and the video entry are passed false
 * through setVisibleOrGoneNonNull.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class PublishPopup(context: Context, var isAnchor: Boolean, listener: ((type: Int) -> Unit)? = null) :
    PopupWindow(context) {

    @SuppressLint("InflateParams")
    var view: View

    private val dynamicTextView: TextView?
    private val videoTextView: TextView?
    private val divider: View?

    @ColorInt
    private val overlayColor = Color.BLACK
    /**
     * 255 times 0.3 is 76.5, which toInt truncates to an alpha of 76.
     */
    private val overlayAlpha = 0.3f

    init {
        view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_publish_pop, null, false)
        dynamicTextView = view.findViewById(R.id.tvPublishDynamic)
        videoTextView = view.findViewById(R.id.tvPublishVideo)
        divider = view.findViewById(cn.sixninexiu.tomatojy.R.id.viewDivider)
        dynamicTextView?.setOnClickListener {
            // The listener runs before dismiss, so the overlay is cleared only after the caller
            // has handled the choice.
            listener?.invoke(TYPE_DYNAMIC)
            dismiss()
        }
        videoTextView?.setOnClickListener {
            listener?.invoke(TYPE_VIDEO)
            dismiss()
        }
        setContentView(view)
        width = context.dpToPxInt(122)
        height = context.dpToPxInt(54)
        divider.setVisibleOrGoneNonNull(false)
        videoTextView.setVisibleOrGoneNonNull(false)
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This runs on every dismissal, whether from a menu tap, an outside touch or a call from
        // code.
        setOnDismissListener {
            dismissDimOverlay()
        }
    }

    // Dims the whole activity window behind the popup through the root view's overlay.
    @RequiresApi(18)
    private fun addDimOverlay(activity: Activity) {
        val decor = activity.window.decorView
        // Without a ViewGroup root there is nothing to draw on, and the popup shows without the
        // dim.
        val parent = decor.rootView as? ViewGroup ?: return

        val dim = ColorDrawable(overlayColor)
        // Bounds come from the root's current size; a root that has not been laid out is 0 by 0,
        // and the drawable does not resize if the window changes size later.
        dim.setBounds(0, 0, parent.width, parent.height)
        dim.alpha = (255 * overlayAlpha).toInt()
        val overlay = parent.overlay ?: return
        overlay.add(dim)
    }

    private fun dismissDimOverlay() {
        // ViewGroup overlays need API 18, so older devices never add or clear the dim.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return
        // The content view was inflated with the constructor's context; if that context is not an
        // Activity, no dim is added or cleared.
        val context = this.contentView?.context ?: return
        if (context is Activity) {
            clearDimOverlay(context)
        }
    }

    @RequiresApi(18)
    private fun clearDimOverlay(activity: Activity) {
        val parent = activity.window.decorView.rootView as? ViewGroup
        // clear removes every drawable on the root overlay, including any added elsewhere, not
        // only the dim added here.
        parent?.overlay?.clear()
    }

    private fun showDimOverlay() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return
        val context = this.contentView?.context ?: return
        if (context is Activity) {
            addDimOverlay(context)
        }
    }

    fun showAtAnchor(anchor: View, offsetX: Int, offsetY: Int) {
        // The dim is added before showing so it is already in place when the popup appears.
        showDimOverlay()
        showAsDropDown(anchor, offsetX, offsetY)
    }

    companion object {
        /**
         * Values passed to the listener: 0 for the dynamic entry and 1 for the video entry.
         */
        const val TYPE_DYNAMIC = 0
        const val TYPE_VIDEO = 1
    }
}
