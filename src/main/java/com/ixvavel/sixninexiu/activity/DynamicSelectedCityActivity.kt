/*
 * Shows a city picker by putting a CityPickerFragment, tagged dynamic_selected_city, into a frame.
 * After the first layout pass, the frame is resized to the full screen width and 81.6% of the
 * screen height; on a 2000-pixel-tall screen it becomes 1632 pixels tall.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.fragment.CityPickerFragment
import com.ixvavel.sixninexiu.view.getScreenHeight
import com.ixvavel.sixninexiu.view.getScreenWidth

class DynamicSelectedCityActivity : BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_dynamic_selected_city)
    }

    override fun initViews() {
        super.initViews()
        // Posted so it runs after the view is attached and its layoutParams exist; toInt truncates
        // the fractional height.
        findViewById<FrameLayout>(R.id.frameLayoutDynamic).post {
            findViewById<FrameLayout>(R.id.frameLayoutDynamic).let {
                it.layoutParams = it.layoutParams.apply {
                    width = getScreenWidth(this@DynamicSelectedCityActivity)
                    height = (getScreenHeight(this@DynamicSelectedCityActivity) * 0.816).toInt()
                }
            }
        }

        supportFragmentManager
            .beginTransaction()
            .replace(cn.sixninexiu.tomatojy.R.id.frameLayoutDynamic, CityPickerFragment(), FRAGMENT_TAG).commit()
    }

    companion object {

        /**
         * Tag under which the picker fragment is added, so it can be looked up through the
         * fragment manager.
         */
        const val FRAGMENT_TAG = "dynamic_selected_city"

        fun startActivity(context: Context) {
            val intent = Intent(context, DynamicSelectedCityActivity::class.java)
            context.startActivity(intent)
        }
    }
}
