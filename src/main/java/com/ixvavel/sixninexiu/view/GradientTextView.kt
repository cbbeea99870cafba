/*
 * Draws TextView text with a two-colour linear gradient shader. The gradient is used only when
 * both colour attributes are present and the view is selected; otherwise the text is drawn
 * plainly. Attributes are read once at construction. applySelectedState switches the state, sets
 * the fallback text colour and requests a redraw. onDraw rebuilds the gradient on every pass from
 * the measured size.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R

@SuppressLint("Recycle")
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var gradient: LinearGradient? = null
    /**
     * Places the start colour at the beginning of the gradient line and the end colour at its end.
     */
    val position = floatArrayOf(0f, 1f)
    private var lastText: String? = ""
    private var startColor = 0
    private var endColor = 0
    private var selected = true
    /**
     * Resolved on first use, after the context is available.
     */
    val blackColor by lazy { ContextCompat.getColor(context, R.color.black) }
    var normalColor = 0
    private var gradientDirection = 0
    var leftTopIsTrue = false

    init {
        // Styleable attributes are read by index
        context.obtainStyledAttributes(attrs, R.styleable.GradientTextView).apply {
            // -1 is the marker for a missing colour, which onDraw checks before building a
            // gradient.
            startColor = getColor(5, -1)
            endColor = getColor(1, -1)
            selected = getBoolean(3, true)
            normalColor = getColor(4,
                ContextCompat.getColor(context, R.color.color_white_66ffffff))
            gradientDirection = getInt(0, 0)
            leftTopIsTrue = getBoolean(2, false)
        }.recycle()
    }

    fun applySelectedState(isSelect: Boolean) {
        selected = isSelect
        if (isSelect) {
            // While a gradient is drawn, the shader replaces this colour. It shows only when a
            // colour attribute is missing.
            setTextColor(blackColor)
        } else {
            setTextColor(normalColor)
        }
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        lastText = text?.toString()
        if (startColor != -1 && endColor != -1 && null != lastText && selected) {
            // With width 200 and height 40: leftTopIsTrue draws the diagonal (0,0)-(200,40),
            // direction 0 draws (0,0)-(200,0), direction 1 draws (0,0)-(0,40), and any other
            // direction gives the zero-length line (0,0)-(0,0).
            gradient = when {
                leftTopIsTrue -> {
                    LinearGradient(
                        0f, 0f,
                        measuredWidth.toFloat(), measuredHeight.toFloat(),
                        intArrayOf(startColor, endColor),
                        position,
                        Shader.TileMode.CLAMP
                    )
                }
                else -> {
                    LinearGradient(
                        0f, 0f,
                        if (gradientDirection == 0) measuredWidth.toFloat() else 0f,
                        if (gradientDirection == 1) measuredHeight.toFloat() else 0f,
                        intArrayOf(startColor, endColor),
                        position,
                        Shader.TileMode.CLAMP
                    )
                }
            }
            paint.shader = gradient
            super.onDraw(canvas)
        } else {
            // Clearing the shader stops a gradient left from an earlier selected draw from staying
            // on after deselection.
            paint.shader = null
            super.onDraw(canvas)
        }
    }
}
