/*
 * A settings row that inflates view_setting into itself, takes its background position and title
 * from the SettingItemView styleable, and lets callers pick which trailing widgets appear for a
 * status code. setStatusVisible first switches off visibility on every status widget and makes
 * both buttons non-clickable, then switches on only the widgets for the given status, so repeated
 * calls leave nothing from an earlier status. setItemData and setTitleStatus both run that reset
 * before they write texts and the dot flag, so showArrow and showDot, applied afterwards, are not
 * undone by it. setBackgroundStatus repeats the background choice made in init for later changes.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

@SuppressLint("Recycle")
class AccountSettingItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Status codes read by setStatusVisible; any value not listed here, STATUS_NONE included,
     * falls to the else branch, which turns on only the arrow.
     */
    companion object {
        const val STATUS_NONE = 0
        const val STATUS_UNIDENTIFIED = 1
        const val STATUS_IDENTIFIED = 2
        const val STATUS_BIND = 3
        const val STATUS_UNBIND = 4
    }

    init {
        // Inflating with this as root attaches the layout's views to this row, which is what lets
        // every later findViewById call here find them.
        LayoutInflater.from(context).inflate(R.layout.view_setting, this)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)

        // Styleable index 0 picks the background by position in a group; the default 0 gives the
        // full background, and a value outside 0..3 leaves the background unchanged.
        when (typedArray.getInt(0, 0)) {
            0 -> setBackgroundResource(R.drawable.bg_item_full)
            1 -> setBackgroundResource(R.drawable.bg_item_top)
            2 -> setBackgroundResource(R.drawable.bg_item_middle)
            3 -> setBackgroundResource(R.drawable.bg_item_bottom)
        }

        // Index 1 is the title; getString gives null when the attribute is absent, which leaves
        // the title empty.
        findViewById<TextView>(R.id.tvTitle).text = typedArray.getString(1)
        // Recycled only after both reads; the typed array must not be read past this point.
        typedArray.recycle()

        // Padding of 14 dp left and right and none vertically. It comes after
        // setBackgroundResource because setting a background drawable that defines its own padding
        // can replace the view's padding.
        setPadding(context.dpToPxInt(14), 0, context.dpToPxInt(14), 0)
    }

    /**
     * Returns this so it can be chained; here it is only called last in setItemData and
     * setTitleStatus.
     */
    private fun setDotVisible(visible: Boolean): AccountSettingItemView {
        findViewById<View>(R.id.viewDot).setVisibleOrGoneNonNull(visible)
        return this
    }

    /**
     * Example: a call with STATUS_UNBIND turns on btUnBind and tvThirdNickName; a later call with
     * STATUS_IDENTIFIED switches both off again in the reset and turns on only tvIdentification.
     */
    private fun setStatusVisible(status: Int) {
        with(R.id.ivArrow) {
            findViewById<ImageView>(this).setVisibleOrGoneNonNull(false)
        }
        with(R.id.tvUnIdentification) {
            findViewById<TextView>(this).setVisibleOrGoneNonNull(false)
        }
        with(R.id.tvIdentification) {
            findViewById<TextView>(this).setVisibleOrGoneNonNull(false)
        }
        with(R.id.btBind) {
            findViewById<Button>(this).setVisibleOrGoneNonNull(false)
        }
        with(R.id.btUnBind) {
            findViewById<Button>(this).setVisibleOrGoneNonNull(false)
        }
        with(R.id.tvThirdNickName) {
            findViewById<TextView>(this).setVisibleOrGoneNonNull(false)
        }
        // No branch below turns clickability back on, so the bind and unbind buttons stay
        // non-clickable even in the statuses that show them.
        with(R.id.btBind) {
            findViewById<Button>(this).isClickable = false
        }
        with(R.id.btUnBind) {
            findViewById<Button>(this).isClickable = false
        }
        when (status) {
            STATUS_UNIDENTIFIED -> {
                with(R.id.ivArrow) {
                    findViewById<ImageView>(this).setVisibleOrGoneNonNull(true)
                }
                with(R.id.tvUnIdentification) {
                    findViewById<TextView>(this).setVisibleOrGoneNonNull(true)
                }
            }
            STATUS_IDENTIFIED -> {
                with(R.id.tvIdentification) {
                    findViewById<TextView>(this).setVisibleOrGoneNonNull(true)
                }
            }
            STATUS_BIND -> {
                with(R.id.btBind) {
                    findViewById<Button>(this).setVisibleOrGoneNonNull(true)
                }
            }
            STATUS_UNBIND -> {
                with(R.id.btUnBind) {
                    findViewById<Button>(this).setVisibleOrGoneNonNull(true)
                }
                with(R.id.tvThirdNickName) {
                    findViewById<TextView>(this).setVisibleOrGoneNonNull(true)
                }
            }
            // STATUS_NONE 及其他值
            else -> {
                with(R.id.ivArrow) {
                    findViewById<ImageView>(this).setVisibleOrGoneNonNull(true)
                }
            }
        }
    }

    fun setItemData(
        status: Int = 0,
        unComplete: String? = null,
        complete: String? = null,
        bind: String? = null,
        unBind: String? = null,
        thirdInfo: String? = null,
        showDot: Boolean = false,
        showArrow: Boolean = false
    ) {
        setStatusVisible(status)
        // Runs after the reset, so showArrow = true adds the arrow to any status, for example
        // STATUS_IDENTIFIED; false never removes an arrow that the status itself turned on.
        if (showArrow) findViewById<ImageView>(R.id.ivArrow).setVisibleOrGoneNonNull(true)
        // All five texts are written whatever the status, so passing null also clears the text of
        // widgets that are currently switched off.
        findViewById<TextView>(R.id.tvUnIdentification).text = unComplete
        findViewById<TextView>(R.id.tvIdentification).text = complete
        findViewById<Button>(R.id.btBind).text = bind
        findViewById<Button>(R.id.btUnBind).text = unBind
        findViewById<TextView>(R.id.tvThirdNickName).text = thirdInfo
        setDotVisible(showDot)
    }

    /**
     * Unlike setItemData, this leaves the four status texts as they were and replaces the title
     * set from XML; a null title clears it.
     */
    fun setTitleStatus(status: Int = 0, title: String? = null, showDot: Boolean = false) {
        setStatusVisible(status)
        findViewById<TextView>(R.id.tvTitle).text = title
        setDotVisible(showDot)
    }

    /**
     * Same 0..3 mapping as in init; any other value keeps the current background.
     */
    fun setBackgroundStatus(item_bg_level: Int) {
        when (item_bg_level) {
            0 -> setBackgroundResource(R.drawable.bg_item_full)
            1 -> setBackgroundResource(R.drawable.bg_item_top)
            2 -> setBackgroundResource(R.drawable.bg_item_middle)
            3 -> setBackgroundResource(R.drawable.bg_item_bottom)
        }
    }
}
