/*
 * Builds a banner that starts hidden, slides in from the left edge on demand and hides itself
 * after a delay, while its receive button opens a game-center entry for the current room. Callers
 * set roomInfo before a click can act, and may set goneListener to hear when the delayed hide
 * runs. startSlideIn makes the view visible and schedules HideRunnable.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.game.GameCenterHelper
import com.ixvavel.sixninexiu.game.Version
import java.lang.ref.SoftReference
import kotlin.jvm.JvmOverloads

class TaskCenterLivingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var roomInfo: RoomInfo? = null
    var goneListener: (() -> Unit)? = null
    val mRunnable: HideRunnable

    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_task_center_living, this)

        findViewById<ImageView>(R.id.receive).setOnClickListener { v ->
            try {
                val gameVersions = GameCenterHelper.getRoomVersionListData()
                val dailyTasks = Version()
                dailyTasks.gameId = "9999"
                // The entry is found with indexOf on a probe Version carrying only the gameId, so
                // matching depends on Version's equality. With no match the index is -1, the
                // access throws, and the empty catch drops the click, which skips the event log
                // too.
                val versionData = gameVersions[gameVersions.indexOf(dailyTasks)]
                roomInfo?.let { info ->
                    (context as? Activity)?.let { activity ->
                        GameCenterHelper.onClick(activity, versionData, info, GameCenterHelper.GAME_TYPE_LIVE, true)
                    }
                }
                StatisticsUtil.onEventLogged("999186")
            } catch (e: Exception) {
            }
        }

        mRunnable = HideRunnable(this)
    }

    /**
     *
     * 显示布局
     */
    fun startSlideIn() {
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationX",
            -AppGlobals.getScreenMinSide(AppGlobals.context).toFloat(), 0f
        )
        animator.duration = 1000
        animator.start()
        visibility = View.VISIBLE
        // Each call posts another hide without removing earlier ones, so a second call made before
        // 6000 ms have passed still hides the view at the first call's deadline.
        postDelayed(mRunnable, 6000L)
    }

    // Notifies the listener and hides the view without keeping it alive
    class HideRunnable(taskCenterLivingView: TaskCenterLivingView) : Runnable {
        private val viewRef = SoftReference(taskCenterLivingView)

        override fun run() {
            viewRef.get()?.goneListener?.invoke()
            viewRef.get()?.visibility = View.GONE
        }
    }
}
