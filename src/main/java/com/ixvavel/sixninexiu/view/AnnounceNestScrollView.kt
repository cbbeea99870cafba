/*
 * A NestedScrollView whose measured height follows the total measured height of its children,
 * clamped between 129 and 219 dp, while the width comes straight from the width spec. onMeasure
 * measures the children first because measureContentHeight reads their measuredHeight.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.ixvavel.sixninexiu.common.util.LogUtil

class AnnounceNestScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * A sum below the 129 dp value returns that minimum, a sum above the 219 dp value returns that
     * maximum, and anything between is returned as it is; with no children the result is 0.
     */
    private fun measureContentHeight(context: Context): Int {
        if (childCount > 0) {
            // 获取子 view 的计算高度
            var childSumHeight = 0
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                childSumHeight += child.measuredHeight
            }

            // 定义 scrollview 的最小与最大高度，准备对其进行约束
            val scrollViewMinHeight = context.dpToPxInt(129)
            val scrollViewMaxHeight = context.dpToPxInt(219)

            LogUtil.debugWithTag(
                "AnnounceNestScrollView : ",
                "min = $scrollViewMinHeight , max = $scrollViewMaxHeight , sumH = $childSumHeight"
            )

            return when {
                // 内容高度小于最小高度
                childSumHeight < scrollViewMinHeight -> {
                    scrollViewMinHeight
                }
                // 内容高度大于最大高度
                childSumHeight > scrollViewMaxHeight -> {
                    scrollViewMaxHeight
                }
                // 内容高度处于最小高度与最大高度之间
                else -> {
                    childSumHeight
                }
            }
        } else {
            return 0
        }
    }

    /**
     * Heights are set as raw pixels without checking the spec mode, so the clamped height wins
     * even over an exact height from the parent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算内容子 View 的高度
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val contentHeight = measureContentHeight(context)
        // 如果获取不到高度，则以父容器高度为准
        val newHeightMeasureSpec = when (contentHeight) {
            // Reached only when there are no children, since any child makes the result at least
            // the 129 dp minimum.
            0 -> View.MeasureSpec.getSize(heightMeasureSpec)
            else -> contentHeight
        }
        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec), newHeightMeasureSpec
        )
    }
}
