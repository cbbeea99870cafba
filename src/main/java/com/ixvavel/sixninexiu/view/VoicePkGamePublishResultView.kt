/*
 * A PK result panel for voice-room play that inflates its own layout and is driven entirely by its
 * three setters: one shows the publish text and toggles the icon, one picks win/lose images for
 * the left and right sides from a result code, and one sets the name text. The setters keep no
 * state, so they can be called in any order.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.view_voice_game_pk_publish_result.view.*
import kotlin.jvm.JvmOverloads

/** 语音房玩法 PK：结果展示  */
class VoicePkGamePublishResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_voice_game_pk_publish_result, this)
    }


    /** 播放完成以发布中  */
    fun showPublishState(svgSuccess: Boolean) {
        tvPkGamePublish?.setVisibleOrGoneNonNull(true)
        if (svgSuccess) {
            // A successful animation hides the icon with INVISIBLE rather than GONE, so it keeps
            // its space in the constraint layout.
            ivIcon?.visibility = View.INVISIBLE
        } else {
            ivIcon?.visibility = View.VISIBLE
        }
    }

    /** 设置玩法结果  */
    fun setPkGameResult(result: Int) {
        ivLeftResult?.setVisibleOrGoneNonNull(true)
        ivRightResult?.setVisibleOrGoneNonNull(true)
        // Result 1 means left wins and right loses, 2 means the reverse, and any other code, such
        // as 0, hides both result images again.
        when (result) {
            1 -> {
                ivIcon?.setVisibleOrGoneNonNull(true)
                ivLeftResult?.setImageResource(R.drawable.ic_voice_game_pk_left_win)
                ivRightResult?.setImageResource(R.drawable.ic_voice_game_pk_right_lose)
            }
            2 -> {
                ivIcon?.setVisibleOrGoneNonNull(true)
                ivLeftResult?.setImageResource(R.drawable.ic_voice_game_pk_left_lose)
                ivRightResult?.setImageResource(R.drawable.ic_voice_game_pk_right_win)
            }
            else -> {
                ivLeftResult.setVisibleOrGoneNonNull(false)
                ivRightResult.setVisibleOrGoneNonNull(false)
            }
        }
    }

    /** 设置玩法名称  */
    fun setPkPublish(publish: String?) {
        tvPkGamePublish.text = publish
    }


}
