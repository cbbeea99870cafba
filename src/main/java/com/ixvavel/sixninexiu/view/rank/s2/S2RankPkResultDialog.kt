/*
 * initView builds the title, team lines, activity button and close button in code, then binds any
 * data already set. setDataInfo stores the result and binds at once only when the views exist, so
 * it may be called before or after the views are built. Both buttons report through the inherited
 * onClickCallback.
 */
package com.ixvavel.sixninexiu.view.rank.s2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.bean.RankResultBean
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

/**
 * Result of an S2 rank PK: won or lost and the teams' values. "关闭" reports click type 0; the
 * activity button (only with an activity address) reports type 1.
 */
class S2RankPkResultDialog(context: Context) : BaseDialog(context) {

    private lateinit var titleView: TextView
    private lateinit var teamsView: TextView
    private lateinit var activityButton: TextView
    private var data: RankResultBean? = null

    override fun getContentView(): Int = 0

    override fun setDialogWith(): Float = 0.75f

    override fun initView() {
        super.initView()
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#2B1B4D"))
                cornerRadius = 12 * density
            }
        }
        titleView = TextView(context).apply { textSize = 20f; setTextColor(Color.parseColor("#FFE66E")) }
        teamsView = TextView(context).apply { textSize = 13f; setTextColor(Color.WHITE); setPadding(0, pad / 2, 0, pad / 2) }
        activityButton = TextView(context).apply {
            text = "查看活动"
            setTextColor(Color.parseColor("#FF567B"))
            setPadding(pad, pad / 2, pad, pad / 2)
            // This button reports type 1 but leaves the dialog open; closing it is up to the
            // callback.
            setOnClickListener { onClickCallback?.onClickType(1) }
        }
        val close = TextView(context).apply {
            text = "关闭"
            setTextColor(Color.parseColor("#999999"))
            setPadding(pad, pad / 2, pad, pad / 2)
            setOnClickListener {
                // dismiss is called before type 0 is reported.
                dismiss()
                onClickCallback?.onClickType(0)
            }
        }
        root.addView(titleView)
        root.addView(teamsView)
        root.addView(activityButton)
        root.addView(close)
        setContentView(root)
        bind()
    }

    fun setDataInfo(result: RankResultBean?) {
        data = result
        // The isInitialized check avoids touching the lateinit views before initView has run; the
        // stored data is bound there instead.
        if (::titleView.isInitialized) bind()
    }

    private fun bind() {
        val result = data ?: return
        // succ 1 means won; any other value, including 0 or null, shows lost.
        titleView.text = if (result.succ == 1) "胜利" else "失败"
        // One line per team: two teams give "A  1200" and "B  800" on two lines. Null names show
        // empty, null values show 0, and a null list clears the text.
        teamsView.text = result.pkResult?.joinToString("\n") { "${it.nickname ?: ""}  ${it.totalprice ?: 0L}" } ?: ""
        activityButton.visibility = if (TextUtils.isEmpty(result.activeUrl)) android.view.View.GONE else android.view.View.VISIBLE
    }
}
