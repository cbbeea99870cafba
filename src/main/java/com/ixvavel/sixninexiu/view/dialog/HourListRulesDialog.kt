/*
 * Shows a fixed rules layout centred on screen at five eighths of the display width. Both the
 * close icon and the acknowledge text simply dismiss it.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class HourListRulesDialog : Dialog {

    constructor(context: Context) : this(context, 0)

    constructor(context: Context, themeResId: Int) : super(context, R.style.AlertDialogStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_hourlist_rules, null)  //这里设置你dialog界面的布局
        setContentView(view)
        // Both click targets do the same thing, so either one closes the dialog.
        findViewById<ImageView>(R.id.dialog_iv_hourlist_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@HourListRulesDialog.dismiss()
            }
        })
        findViewById<TextView>(R.id.dialog_tv_hourlist_know).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@HourListRulesDialog.dismiss()
            }
        })

        setContentView(view)      //自定义dialog大小，通过获取window属性
        val window = this.window
        window?.setGravity(Gravity.CENTER)       //这里可以设置dialog所在位置
        // Integer division runs before multiplying, so a 1080 px display gives 1080 / 8 = 135,
        // then 135 * 5 = 675 px wide, with wrap-content height.
        window?.setLayout(this.width / 8 * 5, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    //获取屏幕值
    val width: Int
        get() {
            // Reads the default display width again on every access rather than caching it.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            return display.width
        }
}
