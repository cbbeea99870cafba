/*
 * Lays out a horizontal row of overlapping round avatars, adding one per addImage call. Each
 * avatar is pushed right by itemSpacing times the number of children already present. Later
 * children are drawn over earlier ones, so each image after the first gets a coloured border where
 * it covers the one beneath. clearImages empties the row, so offsets start again at zero.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

@SuppressLint("Recycle")
class MultiplyImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    // item 大小
    private val itemSize: Int
    // border 宽度
    private val borderWidth: Int
    // item 间距
    private val itemSpacing: Int
    // border 颜色
    private val borderColor: Int

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MultiplyImageView).apply {
            // 默认 60
            itemSize = getDimension(R.styleable.MultiplyImageView_multiply_item_size, 60.0F).toInt()
            borderWidth = getDimension(R.styleable.MultiplyImageView_multiply_border_width, 2.0F).toInt()
            // 默认 40
            itemSpacing = getDimension(R.styleable.MultiplyImageView_multiple_item_spacing, 40.0F).toInt()
            // 默认白色
            borderColor = getColor(R.styleable.MultiplyImageView_multiply_border_color, Color.WHITE)
            recycle()
        }
    }

    private fun createItemView(): ImageView {
        val imageView: ImageView
        val imageSize: Int
        // The first image gets no border or corner settings and is shrunk by the border width on
        // both sides; later ones are full itemSize circles with the border. With the defaults, the
        // first is 56 px at margin 0, the second 60 px at margin 40, and the third 60 px at margin
        // 80.
        if (childCount == 0) {
            imageView = RoundedImageView(context)
            imageSize = itemSize - borderWidth * 2

        } else {
            imageView = RoundedImageView(context).also {
                it.borderColor = borderColor
                it.borderWidth = borderWidth.toFloat()
                it.cornerRadius = (itemSize / 2).toFloat()
            }
            imageSize = itemSize
        }
        val lp = LayoutParams(
            imageSize,
            imageSize
        ).also {
            it.addRule(CENTER_VERTICAL)
            it.marginStart = itemSpacing * childCount
        }
        imageView.layoutParams = lp
        return imageView
    }

    fun addImage(url: String?) {
        val imageView = createItemView()
        addView(imageView)
        GlideImageLoader.loadRoundedHeadImage(context, url, imageView)
    }

    fun clearImages() {
        removeAllViews()
    }

}
