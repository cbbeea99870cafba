/*
 * Builds one share option from an inflated layout holding an image and a label, filled from XML
 * attributes or from the setters.
 */
package com.ixvavel.sixninexiu.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.dpToPxInt

class DynamicShareItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    var shareType = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_dynamic_share, this)
        context.obtainStyledAttributes(attrs, R.styleable.DynamicShareItemView).apply {
            // Styleable indices used: 0 image resource, 1 height, 2 width, 3 text; the values are
            // copied into locals, so recycle can run before they are applied.
            val imageWidth = getInt(2, 0)
            val imageHeight = getInt(1, 0)
            val image = getResourceId(0, -1)
            val shareText = getString(3)
            recycle()

            if (image != -1){
                findViewById<ImageView>(R.id.shareIv).setImageResource(image)
            }

            if (shareText != null) {
                findViewById<TextView>(R.id.shareTv).text = shareText
            }

            // The image size is applied in a posted task; a missing width or height defaults to 0
            // and is still applied after passing through dpToPxInt.
            post {
                findViewById<ImageView>(R.id.shareIv).apply {
                    val layoutParam = layoutParams.apply {
                        width = context.dpToPxInt(imageWidth)
                        height = context.dpToPxInt(imageHeight)
                    }
                    layoutParams = layoutParam
                }

            }
        }
    }

    fun setShareImage(res: Int){
        findViewById<ImageView>(R.id.shareIv)?.apply {
            setImageResource(res)
        }
    }

    fun setContentText(content: String){
        findViewById<TextView>(R.id.shareTv).apply {
            text = content
        }
    }
}
