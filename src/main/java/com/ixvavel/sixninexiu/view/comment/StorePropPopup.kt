/*
 * Popup created only through Factory.create; it shows the popwindow_store_prop_yinshen layout with
 * focus and outside touches enabled. The constructor passes its context to BasePopup in init.
 * initViews looks up the close icon by an id from another package's R class and, when the icon is
 * found, makes it dismiss the popup.
 */
package com.ixvavel.sixninexiu.view.comment

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.ixvavel.sixninexiu.R

class StorePropPopup private constructor(private val context: Context) :
    BasePopup<StorePropPopup>() {
    companion object Factory {
        fun create(context: Context): StorePropPopup {
            return StorePropPopup(context)
        }
    }

    init {
        setContext(context)
    }

    override fun initContentView() {
        setContentView(R.layout.popwindow_store_prop_yinshen)
        setFocusAndOutsideEnable(true)
    }

    override fun onRelease() {
        super.onRelease()
    }

    protected override fun initViews(contentView: View?, popup: StorePropPopup?) {
        if (contentView != null) {
            val iv_close = contentView.findViewById<ImageView>(cn.sixninexiu.tomatojy.R.id.iv_close)
            if (iv_close != null) {
                iv_close.setOnClickListener { dismiss() }
            }
        }
    }
}
