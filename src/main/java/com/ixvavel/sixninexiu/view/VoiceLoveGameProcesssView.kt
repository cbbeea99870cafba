/*
 * A ConstraintLayout that inflates view_voice_love_game_process and shows three step images:
 * ivStepOne, ivStepTwo and ivStepThree. setStep gives the active step its "ing" drawable and the
 * other two their plain drawables. It then calls updateStepMargins, which sets the active image's
 * bottom margin to 0 and the other two to 4 dp.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.view_voice_love_game_process.view.*

class VoiceLoveGameProcesssView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Values accepted by setStep; STEP_ONE has no branch of its own and is handled by the else
    // case.
    companion object {
        const val STEP_ONE = 0
        const val STEP_TWO = 1
        const val STEP_THREE = 2
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_love_game_process, this)
    }

    /**
     * 更新步骤标记的边距
     */
    private fun updateStepMargins(
        currentStepView: View,
        unSelectedView1: View,
        unSelectedView2: View
    ) {
        (currentStepView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The first argument is the active step and gets no bottom margin; the order of the
            // other two does not matter, because both get the same 4 dp.
            bottomMargin = 0
        }
        // Assigning the params back applies the changed margin, since View.setLayoutParams
        // requests a layout.
        currentStepView.layoutParams = (currentStepView.layoutParams as? ViewGroup.MarginLayoutParams)
        (unSelectedView1.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = context.dpToPxInt(4)
        }
        unSelectedView1.layoutParams = (unSelectedView1.layoutParams as? ViewGroup.MarginLayoutParams)
        (unSelectedView2.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = context.dpToPxInt(4)
        }
        unSelectedView2.layoutParams = (unSelectedView2.layoutParams as? ViewGroup.MarginLayoutParams)
    }

    // Any value other than STEP_TWO or STEP_THREE, including STEP_ONE and out-of-range numbers,
    // shows step one as active.
    fun setStep(step: Int) {
        when (step) {
            STEP_TWO -> {
                ivStepOne.setImageResource(R.drawable.ic_voice_game_step_one)
                ivStepTwo.setImageResource(R.drawable.ic_voice_game_step_twoing)
                ivStepThree.setImageResource(R.drawable.ic_voice_game_step_three)
                updateStepMargins(
                    ivStepTwo,//第一个参数需要带入当前选中的对象
                    ivStepOne,
                    ivStepThree
                )
            }

            STEP_THREE -> {
                ivStepOne.setImageResource(R.drawable.ic_voice_game_step_one)
                ivStepTwo.setImageResource(R.drawable.ic_voice_game_step_two)
                ivStepThree.setImageResource(R.drawable.ic_voice_game_step_threeing)
                // With step three active, ivStepThree goes first, and ivStepTwo and ivStepOne both
                // get 4 dp.
                updateStepMargins(
                    ivStepThree,
                    ivStepTwo,
                    ivStepOne
                )
            }

            else -> {
                ivStepOne.setImageResource(R.drawable.ic_voice_game_step_oneing)
                ivStepTwo.setImageResource(R.drawable.ic_voice_game_step_two)
                ivStepThree.setImageResource(R.drawable.ic_voice_game_step_three)
                updateStepMargins(
                    ivStepOne,
                    ivStepTwo,
                    ivStepThree
                )
            }
        }
    }
}
