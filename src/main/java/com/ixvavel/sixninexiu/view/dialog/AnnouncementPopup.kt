/*
 * Shows a transparent, focusable popup below an anchor view with a title and a text, plus a toggle
 * whose state is kept in AppPreferences, and it can close itself after two seconds. The
 * constructor inflates the layout, reads the stored toggle and wires the click and dismiss
 * listeners. showAnnouncement fills the texts, schedules the timed dismissal and shows the window.
 * The companion's resetWarnIfNewDay clears the stored toggle once per formatted date, so any popup
 * built after that call sees the cleared value.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppPreferences
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.TimeUtil

class AnnouncementPopup(context: Context) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    var rootView: View

    private var titleView: TextView? = null
    private var infoView: TextView? = null
    /**
     * Handler bound to the Looper of the thread that builds the popup; it runs the timed dismissal
     * and is also used to cancel it.
     */
    private var handler = Handler()
    private lateinit var dismissRunnable: Runnable
    private var warnIcon: ImageView? = null
    /**
     * Current toggle state, written to AppPreferences on every click so later popups start from
     * the same value.
     */
    private var warn = false

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_announcement_pop, null, false)
        titleView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tvTitle)
        infoView = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tvInfo)
        val llWarm = rootView.findViewById<LinearLayout>(R.id.llWarm)
        warnIcon = rootView.findViewById(R.id.ivWarm)
        //读取是否需要警告
        warn = AppPreferences.getInstance().isVoiceRoomAnnounceWarned
        // Sets the icon from the stored value before any click, so the popup opens showing the
        // persisted state.
        updateWarnIcon(warn)
        llWarm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Each click flips the flag, saves it and then redraws the icon, which keeps the
                // field, the preferences and the icon in step.
                warn = !warn
                AppPreferences.getInstance().setVoiceRoomAnnounceWarn(warn)
                updateWarnIcon(warn)
            }
        })

        setContentView(rootView)
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Cancels a pending timed dismissal when the window closes some other way; dismissRunnable
        // is only read at dismiss time, after init has assigned it.
        setOnDismissListener(object : OnDismissListener{
            override fun onDismiss() {
                handler.removeCallbacks(dismissRunnable)
            }
        })


        //自动消失任务
        dismissRunnable = Runnable {
            // Dismisses only when the context is an Activity that is not finishing; otherwise the
            // task does nothing.
            if (context != null && context is Activity && !context.isFinishing){
                dismiss()
            }
        }

    }

    /**
     * Picks the confirm drawable for true and the cancel drawable for false, and logs each value
     * it is given.
     */
    private fun updateWarnIcon(warn: Boolean) {
        LogUtil2.debugWithTag("AnnouncementPopWindow : ","warn : $warn")
        if (warn){
            warnIcon?.setImageResource(R.drawable.ic_announce_confirm)
        }else{
            warnIcon?.setImageResource(R.drawable.ic_announce_cancel)
        }
    }

    companion object{

        /**
         * 判断时间是不是新的一天，是的话重置通知警告
         */
        fun resetWarnIfNewDay(){
            // Compares the stored date string with today's TimeUtil.formatDate result; an empty
            // value or any difference clears the toggle and stores today's string, so the reset
            // happens at most once per date string.
            val voiceAnnouncementTime = AppPreferences.getInstance().voiceAnnouncementTime
            val formatDate = TimeUtil.formatDate(System.currentTimeMillis())
            if (TextUtils.isEmpty(voiceAnnouncementTime) || voiceAnnouncementTime != formatDate) {
                AppPreferences.getInstance().setVoiceRoomAnnounceWarn(false)
                AppPreferences.getInstance().setVoiceAnnouncementTime(formatDate)
            }
        }

        /**
         * 旋转数字，逻辑为 3-5, 4-6, 5-3, 6-4
         */
        fun rotateNumber(number: Int): Int {
            // Swaps 3 with 5 and 4 with 6 and returns any other value unchanged: 5 gives 3 and 7
            // gives 7. Applying it twice gives back the input.
            if (number == 3) {
                return 5
            } else if (number == 4) {
                return 6
            } else if (number == 5) {
                return 3
            } else if (number == 6) {
                return 4
            }
            return number
        }
    }

    /**
     * 显示公告
     * @param auto 是否需要自动消失
     */
    fun showAnnouncement(tvAnnouncement: TextView?, title:String?, desc:String?,auto: Boolean){
        titleView?.text = title
        infoView?.text = desc
        if (auto){
            // Removing the old task first leaves a single pending dismissal, so a second call
            // within two seconds restarts the 2000 ms countdown instead of adding a second one.
            handler.removeCallbacks(dismissRunnable)
            handler.postDelayed(dismissRunnable,2 * 1000L)
        }

        // Without an anchor the texts are set but the window is not shown.
        if (tvAnnouncement != null) {
            showAsDropDown(tvAnnouncement)
        }
    }

}
